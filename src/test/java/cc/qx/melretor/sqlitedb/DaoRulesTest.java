/*
 * Checks how the DAOs keep one user's rows apart from another's, reading the SQLite tables back
 * directly after each save or delete. Saving a car barn, points or notice road for a user replaces
 * that user's row and leaves other users' rows alone. Violation caches are looked up by car, date
 * and user, and a newer day's save drops the user's entry for an earlier day. Deleting a road
 * status removes only that user's road.
 */
package cc.qx.melretor.sqlitedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.qx.melretor.sqlitedb.bean.LCarBarn;
import cc.qx.melretor.sqlitedb.bean.LNoticeRoad;
import cc.qx.melretor.sqlitedb.bean.LPoints;
import cc.qx.melretor.sqlitedb.bean.LWz;
import cc.qx.melretor.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

	/**
	 * Robolectric's application context; every DAO and manager in these tests opens the same
	 * database through it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The values of one column, "username|value" per row, in row order. */
	private List<String> rows(String table, String column) {
		SqliteManager manager = new SqliteManager(context);
		List<String> result = new ArrayList<String>();
		// Ordering by rowid lists rows in insertion order, which shows whether a save updated a
		// row in place or deleted and re-inserted it.
		Cursor cursor = manager.getReadableDb().query(table,
				new String[] { "username", column }, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0) + "|" + cursor.getString(1));
		}
		cursor.close();
		manager.close();
		return result;
	}

	@Test
	public void saveReplacesOnlyThatUsersRow() {
		CarBarnDao carBarnDao = new CarBarnDao(context);
		LCarBarn barn = new LCarBarn();
		barn.setCarbarninfo("A");
		assertTrue(carBarnDao.saveCarBarn(barn, "u1"));
		barn.setCarbarninfo("B");
		assertTrue(carBarnDao.saveCarBarn(barn, "u2"));
		barn.setCarbarninfo("C");
		assertTrue(carBarnDao.saveCarBarn(barn, "u1"));
		// u1's second save comes after u2's row, so the save deletes u1's old row and inserts a
		// new one: "u2|B", then "u1|C".
		assertEquals(List.of("u2|B", "u1|C"), rows("carbarn", "carbarninfo"));

		PointsDao pointsDao = new PointsDao(context);
		LPoints points = new LPoints();
		points.setCitycode("0536");
		points.setPointsinfo("home");
		points.setDatetime(AppUtil.currentDateTime());
		pointsDao.savePoints(points, "u1");
		points.setPointsinfo("home+company");
		pointsDao.savePoints(points, "u1");
		// Saving twice for the same user leaves a single row holding the later value.
		assertEquals(List.of("u1|home+company"), rows("points", "pointsinfo"));
		// A null save still clears the user's row.
		assertFalse(pointsDao.savePoints(null, "u1"));
		assertEquals(List.of(), rows("points", "pointsinfo"));
	}

	@Test
	public void daysWzCacheKeepsTodayAndSavePurgesEarlierDays() {
		String today = AppUtil.getCurrentDate();
		// The date that getCutoffDate derives from today, held as yesterday for the older cache
		// entries.
		String yesterday = AppUtil.getCutoffDate(today);
		WzDao wzDao = new WzDao(context);
		assertTrue(wzDao.saveWz(wz("A1", yesterday, "1"), "u1"));
		assertEquals("1", wzDao.queryWz("A1", yesterday, "u1").getWznum());

		assertTrue(wzDao.saveWz(wz("A1", today, "2"), "u1"));
		assertTrue(wzDao.saveWz(wz("B2", today, "3"), "u1"));
		assertTrue(wzDao.saveWz(wz("B2", yesterday, "4"), "u2"));
		// u1's saves for today dropped u1's entry from the earlier day, while u2's earlier-day
		// entry, saved afterwards, is kept.
		assertNull(wzDao.queryWz("A1", yesterday, "u1"));
		assertEquals("2", wzDao.queryWz("A1", today, "u1").getWznum());
		assertEquals("3", wzDao.queryWz("B2", today, "u1").getWznum());
		// Each entry is keyed by date and user as well as car, so u2 finds nothing under today's
		// date.
		assertNull(wzDao.queryWz("B2", today, "u2"));
		assertEquals("4", wzDao.queryWz("B2", yesterday, "u2").getWznum());

		NoticeRoadDao noticeRoadDao = new NoticeRoadDao(context);
		LNoticeRoad road = new LNoticeRoad();
		road.setCitycode("0536");
		road.setNoticeRoadinfo("old");
		road.setDatetime(yesterday);
		noticeRoadDao.saveNoticeRoad(road, "u1");
		road.setNoticeRoadinfo("new");
		road.setDatetime(today);
		noticeRoadDao.saveNoticeRoad(road, "u1");
		// The older notice road is gone after the newer save; only one row per user remains.
		assertEquals(List.of("u1|new"), rows("noticeroad", "noticeroadinfo"));
	}

	@Test
	public void deleteRoadStatusRemovesOnlyThatUsersRoad() {
		// Rows are written straight into the table, without the DAO, so the delete is tested on
		// its own.
		SQLiteDatabase db = new SqliteManager(context).getWritableDb();
		insertRoadStatus(db, "R1", "u1");
		insertRoadStatus(db, "R1", "u2");
		insertRoadStatus(db, "R2", "u1");
		// Closed before the DAO's manager opens the same database.
		db.close();
		SqliteManager manager = new RoadStatusDao(context).dbManager;
		assertTrue(manager.deleteRoadStatus("R1", "u1"));
		// A second delete finds no matching row and reports false.
		assertFalse(manager.deleteRoadStatus("R1", "u1"));
		assertEquals(List.of("u2|R1", "u1|R2"), rows("roadstatus", "roadcode"));
	}

	private static LWz wz(String carno, String datetime, String wznum) {
		LWz wz = new LWz();
		wz.setCarno(carno);
		wz.setDatetime(datetime);
		wz.setWzinfo("{}");
		wz.setWznum(wznum);
		return wz;
	}

	private static void insertRoadStatus(SQLiteDatabase db, String roadcode, String username) {
		ContentValues values = new ContentValues();
		// Each row gets a fresh random id, so the same road can be stored for two users.
		values.put("id", AppUtil.randomString());
		values.put("roadcode", roadcode);
		values.put("username", username);
		db.insert("roadstatus", "id", values);
	}
}

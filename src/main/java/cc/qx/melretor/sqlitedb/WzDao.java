/*
 * Reads and writes wz rows for one user, looked up by car number and datetime. queryWz opens the
 * readable database, maps the first matching row into an LWz, and closes the cursor and then the
 * database. saveWz prunes the user's rows dated at or before AppUtil's cutoff, then inserts the
 * new row under a random id.
 */
package cc.qx.melretor.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cc.qx.melretor.sqlitedb.bean.LWz;
import cc.qx.melretor.util.AppUtil;

/**
 * Dao for wz
 * 
 */
public final class WzDao {

	/** Db manager */
	private SqliteManager dbManager = null;

	public WzDao(final Context context) {
		dbManager = new SqliteManager(context);
	}

	/**
	 * query wz
	 * 
	 * @param carno
	 * @param datetime
	 * @param username
	 * @return the first matching row, or null
	 */
	public final LWz queryWz(String carno, String datetime, String username) {
		LWz result = null;
		if (dbManager.getReadableDb() != null) {
			final String[] columns = new String[] { "wzinfo", "carno",
					"datetime", "wzkf", "wzfk", "wznum" };
			// Matching uses exact string equality, so datetime must be passed in the same form it
			// was saved with.
			final String selection = "carno=? and datetime=? and username=?";
			final String[] selectionArgs = new String[] { carno, datetime,
					username };
			final Cursor cursor = dbManager
					.getReadableDb()
					.query("wz", columns, selection, selectionArgs,
							null, null, null);

			if (cursor != null) {
				// With no match the cursor is still closed and null is returned. With several
				// matches only the first is read, in no set order, because the query gives no
				// ordering.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Indexes are looked up by name, so the order of the columns array does not
					// matter.
					final int wzinfoIndex = cursor.getColumnIndex("wzinfo");
					final int carnoIndex = cursor.getColumnIndex("carno");
					final int datetimeIndex = cursor.getColumnIndex("datetime");
					final int wzkfIndex = cursor.getColumnIndex("wzkf");
					final int wzfkIndex = cursor.getColumnIndex("wzfk");
					final int wznumIndex = cursor.getColumnIndex("wznum");

					result = new LWz();
					result.setCarno(cursor.getString(carnoIndex));
					result.setWzinfo(cursor.getString(wzinfoIndex));
					result.setDatetime(cursor.getString(datetimeIndex));
					result.setWzfk(cursor.getString(wzfkIndex));
					result.setWzkf(cursor.getString(wzkfIndex));
					result.setWznum(cursor.getString(wznumIndex));
				}
				// The cursor is closed before the database, so it is never read after its
				// connection closes.
				cursor.close();
			}
			dbManager.close();
		}
		return result;
	}

	/**
	 * save wz, removing the user's outdated entries first
	 * 
	 * @param wz
	 * @param username
	 * @return true if the row was inserted
	 */
	public final boolean saveWz(final LWz wz, final String username) {
		boolean result = false;
		final String cutoffDate = AppUtil.getCutoffDate(AppUtil
				.getCurrentDate());
		if (dbManager.getWritableDb() != null) {
			dbManager.getWritableDb().delete("wz",
					"datetime<=? and username=?",
					new String[] { cutoffDate, username });
			dbManager.close();
		}
		// A null wz still prunes old rows and returns false.
		if (wz != null) {
			final ContentValues values = new ContentValues();
			values.put("id", AppUtil.randomString());
			values.put("carno", wz.getCarno());
			values.put("wzinfo", wz.getWzinfo());
			values.put("datetime", wz.getDatetime());
			values.put("username", username);
			values.put("wzfk", wz.getWzfk());
			values.put("wzkf", wz.getWzkf());
			values.put("wznum", wz.getWznum());

			if (dbManager.getWritableDb() != null) {
				result = (dbManager.getWritableDb().insert("wz", "id", values) > 0);
				dbManager.close();
			}
		}
		return result;
	}
}

/*
 * Each save deletes all of the user's points rows before inserting, so after a successful save the
 * user has only the row just written. Each step opens and closes the writable database.
 */
package cc.qx.melretor.sqlitedb;

import android.content.ContentValues;
import android.content.Context;

import cc.qx.melretor.sqlitedb.bean.LPoints;
import cc.qx.melretor.util.AppUtil;

/**
 * Dao for points
 * 
 */
public final class PointsDao {
	/** Db manager */
	public SqliteManager dbManager = null;

	public PointsDao(final Context context) {
		dbManager = new SqliteManager(context);
	}

	/**
	 * save points, replacing the user's previous ones
	 * 
	 * @param points
	 * @param username
	 * @return true if the row was inserted
	 */
	public final boolean savePoints(final LPoints points,
			final String username) {
		boolean result = false;
		if (dbManager.getWritableDb() != null) {
			dbManager.getWritableDb().delete("points", "username=?",
					new String[] { username });
			dbManager.close();
		}
		// A null points still runs the delete above, so the call clears the user's rows and
		// returns false.
		if (points != null) {
			final ContentValues values = new ContentValues();
			values.put("id", AppUtil.randomString());
			values.put("citycode", points.getCitycode());
			values.put("pointsinfo", points.getPointsinfo());
			values.put("datetime", points.getDatetime());
			values.put("username", username);

			if (dbManager.getWritableDb() != null) {
				// insert returns -1 on failure, such as a clash with an existing id, so only a
				// real row id counts as success.
				result = (dbManager.getWritableDb().insert("points", "id",
						values) > 0);
				dbManager.close();
			}
		}
		return result;
	}
}

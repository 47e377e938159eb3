/*
 * Stores one noticeroad row per save for a user, first pruning that user's rows dated on or before
 * a cutoff that AppUtil works out from the current date. Each database step opens the helper's
 * writable database and closes it again right after.
 */
package cc.qx.melretor.sqlitedb;

import android.content.ContentValues;
import android.content.Context;

import cc.qx.melretor.sqlitedb.bean.LNoticeRoad;
import cc.qx.melretor.util.AppUtil;

/**
 * Dao for noticeroad
 * 
 */
public final class NoticeRoadDao {

	/** Db manager */
	public SqliteManager dbManager = null;

	public NoticeRoadDao(final Context context) {
		dbManager = new SqliteManager(context);
	}

	/**
	 * save noticeroad, removing the user's outdated entries first
	 * 
	 * @param noticeRoad
	 * @param username
	 * @return true if the row was inserted
	 */
	public final boolean saveNoticeRoad(final LNoticeRoad noticeRoad,
			final String username) {
		boolean result = false;
		final String cutoffDate = AppUtil.getCutoffDate(AppUtil
				.getCurrentDate());
		if (dbManager.getWritableDb() != null) {
			// The datetime column is varchar, so "<=" compares strings; stored datetimes and the
			// cutoff must share one format that sorts correctly as text.
			dbManager.getWritableDb().delete(
					"noticeroad",
					"datetime<=? and username=?",
					new String[] { cutoffDate, username });
			dbManager.close();
		}
		if (noticeRoad != null) {
			final ContentValues values = new ContentValues();
			values.put("id", AppUtil.randomString());
			values.put("citycode", noticeRoad.getCitycode());
			values.put("noticeroadinfo", noticeRoad.getNoticeRoadinfo());
			values.put("datetime", noticeRoad.getDatetime());
			values.put("username", username);

			if (dbManager.getWritableDb() != null) {
				result = (dbManager.getWritableDb().insert("noticeroad", "id",
						values) > 0);
				dbManager.close();
			}
		}
		return result;
	}

}

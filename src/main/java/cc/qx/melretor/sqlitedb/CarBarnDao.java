package cc.qx.melretor.sqlitedb;

import android.content.ContentValues;
import android.content.Context;

import cc.qx.melretor.sqlitedb.bean.LCarBarn;
import cc.qx.melretor.util.AppUtil;

/**
 * Dao for carbarn
 * 
 */
public final class CarBarnDao {

	/** Db manager */
	public SqliteManager dbManager = null;

	public CarBarnDao(final Context context) {
		dbManager = new SqliteManager(context);
	}

	/**
	 * save carbarn, replacing the user's previous one
	 * 
	 * @param carbarn
	 * @param username
	 * @return true if the row was inserted
	 */
	public final boolean saveCarBarn(final LCarBarn carbarn,
			final String username) {
		boolean result = false;
		// The delete runs even when carbarn is null, so a null argument clears the user's row and
		// returns false.
		if (dbManager.getWritableDb() != null) {
			dbManager.getWritableDb().delete("carbarn", "username=?",
					new String[] { username });
			dbManager.close();
		}
		if (carbarn != null) {
			final ContentValues values = new ContentValues();
			values.put("id", AppUtil.randomString());
			values.put("carbarninfo", carbarn.getCarbarninfo());
			values.put("username", username);

			// Reopened after the close above; on success the user has just this one carbarn row.
			if (dbManager.getWritableDb() != null) {
				result = (dbManager.getWritableDb().insert("carbarn", "id",
						values) > 0);
				dbManager.close();
			}
		}
		return result;
	}

}

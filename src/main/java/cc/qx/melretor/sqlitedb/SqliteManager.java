package cc.qx.melretor.sqlitedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * manager for sqlite db
 * 
 */
public final class SqliteManager {

	/** dbHelper */
	private DatabaseHelper dbHelper = null;
	/** database */
	private SQLiteDatabase database = null;

	/**
	 * Every manager opens the same file, melretor.db, through DatabaseHelper.
	 */
	public SqliteManager(Context context) {
		dbHelper = new DatabaseHelper(context, "melretor.db", (byte) 0);
	}

	/**
	 * close database
	 */
	public final void close() {
		// Closes only the handle from the latest getReadableDb or getWritableDb call; calling it
		// before either does nothing.
		if (database != null) {
			database.close();
		}
	}

	/**
	 * delete roadstatus
	 * 
	 * @param roadcode
	 * @param username
	 * @return true if any row was deleted
	 */
	public final boolean deleteRoadStatus(final String roadcode,
			final String username) {
		boolean result = false;
		if (getWritableDb() != null) {
			// Rows must match both roadcode and username, so other users' rows with the same
			// roadcode stay.
			final int delete = getWritableDb().delete("roadstatus",
					"roadcode=? and username=?",
					new String[] { roadcode, username });
			if (delete > 0) {
				result = true;
			}
			close();
		}
		return result;
	}

	/**
	 * @return dbHelper.getReadableDatabase()
	 */
	public final SQLiteDatabase getReadableDb() {
		SQLiteDatabase result = null;
		if (dbHelper != null) {
			result = dbHelper.getReadableDatabase();
			database = result;
		}
		return result;
	}

	/**
	 * @return dbHelper.getWritableDatabase()
	 */
	public final SQLiteDatabase getWritableDb() {
		SQLiteDatabase result = null;
		if (dbHelper != null) {
			result = dbHelper.getWritableDatabase();
			database = result;
		}
		return result;
	}
}

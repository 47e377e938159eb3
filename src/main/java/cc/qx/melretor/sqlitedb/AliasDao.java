package cc.qx.melretor.sqlitedb;

import android.content.Context;

/**
 * Dao for alias
 * 
 */
public final class AliasDao {

	/** Db manager */
	public SqliteManager dbManager = null;

	/**
	 * Each dao builds its own SqliteManager, so database handles are not shared between daos.
	 */
	public AliasDao(final Context context) {
		dbManager = new SqliteManager(context);
	}
}

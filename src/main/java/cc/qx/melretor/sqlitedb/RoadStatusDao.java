/*
 * Only wraps a SqliteManager on melretor.db; roadstatus deletes are in
 * SqliteManager.deleteRoadStatus.
 */
package cc.qx.melretor.sqlitedb;

import android.content.Context;

/**
 * Dao for roadstatus
 * 
 */
public final class RoadStatusDao {

	/** Db manager */
	public SqliteManager dbManager = null;

	public RoadStatusDao(final Context context) {
		dbManager = new SqliteManager(context);
	}

}

package cc.qx.melretor.sqlitedb;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Context that keeps databases in a given directory
 * 
 * 
 */
public final class DatabaseContext extends ContextWrapper {

	/** database directory */
	private String directory;

	/**
	 * Constructor
	 * 
	 * @param base
	 * @param dir
	 */
	public DatabaseContext(Context base, String dir) {
		super(base);
		directory = dir;
	}

	@Override
	public final File getDatabasePath(String name) {
		// Every database name resolves inside the given directory; directory d and name melretor.db
		// give d/melretor.db.
		return new File(directory + File.separator + name);
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// mode is ignored; the file is opened at getDatabasePath, so it lands in the same
		// directory.
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), factory);
		return result;
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		// Same as above, with errorHandler passed through.
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
		return result;
	}
}

/*
 * Defines the schema of the app's SQLite file: seven tables, where user is keyed by username and
 * the other six by an id and each carries a username column. SQLiteOpenHelper runs onCreate when
 * the file has no schema yet and onUpgrade when its stored version is below 2. Both only execute
 * the SQL strings held in the fields. The file is placed through DatabaseContext, so its path
 * comes from AppUtil.getDatabaseDir() rather than the default database folder. The info columns
 * are plain text, so each payload is stored as one string.
 */
package cc.qx.melretor.sqlitedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cc.qx.melretor.util.AppUtil;

/**
 * DatabaseHelper
 * 
 * 
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/** user */
	String userTableSql = "create table if not exists user (username varchar(200) primary key,"
			+ "password varchar(32),"
			+ "usertype varchar(20),"
			+ "used varchar(10),"
			+ "nickname varchar(200))";

	/** alias */
	String aliasTableSql = "create table if not exists alias (id varchar(32) primary key,"
			+ "aliasinfo text,"
			+ "citycode varchar(10),"
			+ "datetime varchar(20),"
			+ "username varchar(200))";

	/** noticeroad */
	String noticeRoadTableSql = "create table if not exists noticeroad (id varchar(32) primary key,"
			+ "noticeroadinfo text,"
			+ "citycode varchar(10),"
			+ "datetime varchar(20),"
			+ "username varchar(200))";

	/** roadstatus */
	String roadStatusTableSql = "create table if not exists roadstatus (id varchar(32) primary key,"
			+ "roadcode varchar(50),"
			+ "roadname varchar(50),"
			+ "roadstatusinfo text,"
			+ "citycode varchar(10),"
			+ "datetime varchar(20),"
			+ "username varchar(200))";

	/** points */
	String pointsTableSql = "create table if not exists points (id varchar(32) primary key,"
			+ "pointsinfo text,"
			+ "citycode varchar(10),"
			+ "datetime varchar(20),"
			+ "username varchar(200))";

	/** wz */
	String wzTableSql = "create table if not exists wz (id varchar(32) primary key,"
			+ "carno varchar(20),"
			+ "wzinfo text,"
			+ "datetime varchar(20),"
			+ "wzfk varchar(20),"
			+ "wzkf varchar(20),"
			+ "wznum varchar(20),"
			+ "username varchar(200))";

	/** carbarn */
	String carBarnTableSql = "create table if not exists carbarn (id varchar(32) primary key,"
			+ "carbarninfo text,"
			+ "username varchar(200))";
	
	/** sql */
	String dropUserTableSql = "drop table if exists user";
	String dropAliasTableSql = "drop table  if exists alias";
	String dropNoticeRoadTableSql = "drop table if exists noticeroad";
	String dropRoadStatusTableSql = "drop table if exists roadstatus";
	String dropPointsTableSql = "drop table if exists points";
	String dropWzTableSql = "drop table if exists wz";
	String dropCarBarnTableSql = "drop table if exists carbarn";

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param dbName
	 */
	private DatabaseHelper(Context context, String dbName) {
		// Files live under AppUtil.getDatabaseDir() through DatabaseContext. Version 2: raising
		// it runs onUpgrade on existing files.
		super(new DatabaseContext(context, AppUtil.getDatabaseDir()), dbName,
				null, 2);
	}

	/**
	 * The byte argument is never read; the call goes straight to the private constructor, which
	 * fixes the directory and the version.
	 */
	public DatabaseHelper(Context context, String dbName, byte unused) {
		this(context, dbName);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(userTableSql);
		db.execSQL(aliasTableSql);
		db.execSQL(noticeRoadTableSql);
		db.execSQL(roadStatusTableSql);
		db.execSQL(pointsTableSql);
		db.execSQL(wzTableSql);
		db.execSQL(carBarnTableSql);
	}

	/**
	 * Neither version number is consulted, so every upgrade does the same work: drop six tables,
	 * then rebuild the whole schema.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The user table is not in this drop list, so its rows survive an upgrade, while every row
		// of the other six tables is lost.
		db.execSQL(dropAliasTableSql);
		db.execSQL(dropNoticeRoadTableSql);
		db.execSQL(dropRoadStatusTableSql);
		db.execSQL(dropPointsTableSql);
		db.execSQL(dropWzTableSql);
		db.execSQL(dropCarBarnTableSql);
		
		// Because of "if not exists", re-running the user statement changes nothing when that
		// table is already there; it only acts if the table is missing.
		db.execSQL(userTableSql);
		db.execSQL(aliasTableSql);
		db.execSQL(noticeRoadTableSql);
		db.execSQL(roadStatusTableSql);
		db.execSQL(pointsTableSql);
		db.execSQL(wzTableSql);
		db.execSQL(carBarnTableSql);
	}

}

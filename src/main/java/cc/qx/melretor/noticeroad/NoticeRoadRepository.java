/*
 * Gives the notice-road screen its data in two ways. loadRoadStatus and loadNoticeRoad read cached
 * JSON from SQLite on the calling thread and return at once. saveFavRoad, fetchFavRoad,
 * requestRoadStatus and requestRoadInter each start a RoadRequestTask with a request code, and the
 * result later arrives on the stored handler as a Message whose what is that code. All four
 * request methods send nothing when the username is null or "0". The context and handler given to
 * the constructor are shared by every task started here.
 */
package cc.qx.melretor.noticeroad;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.qginf.road.AtRoadStatus;
import cc.qx.melretor.qginf.road.RoadStatus;
import cc.qx.melretor.qginf.user.favroad.FavRoadDto;
import cc.qx.melretor.sqlitedb.NoticeRoadDao;
import cc.qx.melretor.sqlitedb.RoadStatusDao;
import cc.qx.melretor.sqlitedb.SqliteManager;
import cc.qx.melretor.sqlitedb.bean.LNoticeRoad;
import cc.qx.melretor.sqlitedb.bean.LRoadStatus;
import cc.qx.melretor.util.AppUtil;

public final class NoticeRoadRepository {
	/**
	 * Both load methods skip the database when this is null and return their empty result.
	 */
	Context context = null;
	/**
	 * Gets every task's result as a Message whose what is the request code and whose obj is the
	 * result, which may be null.
	 */
	Handler handler = null;

	public NoticeRoadRepository(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Always returns a new AtRoadStatus carrying the given code and name; its road status and
	 * datetime are set only when a cached row for this city, road and current user is found. The
	 * name is not used in the query.
	 */
	public final AtRoadStatus loadRoadStatus(String citycode, String code,
			String name) {
		AtRoadStatus atroadstatus = new AtRoadStatus();
		atroadstatus.setRecRoadCode(code);
		atroadstatus.setRecRoadName(name);
		LRoadStatus lroadstatus = null;
		if (context != null) {
			RoadStatusDao roadstatusDao = new RoadStatusDao(context);
			String username = UserPrefs.getUsername(context);
			SqliteManager sqliteManager = roadstatusDao.dbManager;
			if (sqliteManager.getReadableDb() != null) {
				Cursor cursor = sqliteManager.getReadableDb().query(
						"roadstatus",
						new String[] { "roadcode", "roadname",
								"roadstatusinfo", "citycode", "datetime" },
						"citycode=? and roadcode=? and username=?",
						new String[] { citycode, code, username }, null,
						null, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						// Only the first matching row is read, even if several match.
						cursor.moveToFirst();
						int infoIndex = cursor.getColumnIndex("roadstatusinfo");
						int citycodeIndex = cursor.getColumnIndex("citycode");
						int datetimeIndex = cursor.getColumnIndex("datetime");
						int roadcodeIndex = cursor.getColumnIndex("roadcode");
						int roadnameIndex = cursor.getColumnIndex("roadname");
						lroadstatus = new LRoadStatus();
						lroadstatus.setCitycode(cursor.getString(citycodeIndex));
						lroadstatus.setRoadstatusinfo(cursor
								.getString(infoIndex));
						lroadstatus.setDatetime(cursor.getString(datetimeIndex));
						lroadstatus.setRoadcode(cursor.getString(roadcodeIndex));
						lroadstatus.setRoadname(cursor.getString(roadnameIndex));
					}
					cursor.close();
				}
				// Runs only when a readable database was obtained.
				sqliteManager.close();
			}
		}
		if (lroadstatus != null) {
			// 本地路况
			atroadstatus.setRoadStatus(AppUtil.fromJson(
					lroadstatus.getRoadstatusinfo(), RoadStatus.class));
			atroadstatus.setDatetime(lroadstatus.getDatetime());
		}
		return atroadstatus;
	}

	/**
	 * 保存关注道路
	 * 
	 * @param favRoadDto
	 */
	public final void saveFavRoad(FavRoadDto favRoadDto) {
		String username = UserPrefs.getUsername(context);
		// A username of "0" is handled like no user: no task starts and the handler gets no
		// message.
		if (username != null && !"0".equals(username)) {
			// The task posts Integer 1 on result code "000000" and null otherwise.
			new RoadRequestTask(
					1200007, handler, context)
					.execute(username, favRoadDto);
		}
	}

	/**
	 * 取关注道路
	 */
	public final void fetchFavRoad(String citycode) {
		String username = UserPrefs.getUsername(context);
		if (username != null && !"0".equals(username)) {
			// Code 1200009 reads the road alias endpoint, keeps at most two roads as a FavRoadDto,
			// caches it in the noticeroad table and posts it; it does not start request 1200006.
			new RoadRequestTask(
					1200009, handler, context)
					.execute(username, citycode);
		}
	}

	/**
	 * Returns null when context is null or when no cached row exists for this city and user. Each
	 * save inserts a whole list, so only the last row, the newest, is used.
	 */
	public final FavRoadDto loadNoticeRoad(String citycode) {
		LNoticeRoad lnoticeroad = null;
		FavRoadDto favroadDto = null;
		if (context != null) {
			NoticeRoadDao noticeroadDao = new NoticeRoadDao(context);
			String username = UserPrefs.getUsername(context);
			SqliteManager sqliteManager = noticeroadDao.dbManager;
			if (sqliteManager.getReadableDb() != null) {
				Cursor cursor = sqliteManager.getReadableDb().query(
						"noticeroad",
						new String[] { "noticeroadinfo", "citycode",
								"datetime" }, "citycode=? and username=?",
						new String[] { citycode, username }, null, null, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToLast();
						int infoIndex = cursor.getColumnIndex("noticeroadinfo");
						int citycodeIndex = cursor.getColumnIndex("citycode");
						int datetimeIndex = cursor.getColumnIndex("datetime");
						lnoticeroad = new LNoticeRoad();
						lnoticeroad.setCitycode(cursor.getString(citycodeIndex));
						lnoticeroad.setNoticeRoadinfo(cursor
								.getString(infoIndex));
						lnoticeroad.setDatetime(cursor.getString(datetimeIndex));
					}
					cursor.close();
				}
				sqliteManager.close();
			}
			// Checked inside the context block, so a null context returns null without parsing.
			if (lnoticeroad != null) {
				String noticeroadinfo = lnoticeroad.getNoticeRoadinfo();
				// 反序列化
				favroadDto = AppUtil.fromJson(noticeroadinfo, FavRoadDto.class);
			}
		}
		return favroadDto;
	}

	/**
	 * The order username, citycode, code, name must match the indices doInBackground reads for
	 * this code.
	 */
	public final void requestRoadStatus(String citycode, String code,
			String name) {
		String username = UserPrefs.getUsername(context);
		if (username != null && !"0".equals(username)) {
			// This request always posts a non-null AtRoadStatus, which DetailRoadStatusHandler
			// consumes; on success the cached row for the road is replaced as well.
			new RoadRequestTask(
					1200001, handler, context)
					.execute(username, citycode, code, name);
		}
	}

	public final void requestRoadInter(String citycode, String recRoadCode,
			String recRoadName) {
		String username = UserPrefs.getUsername(context);
		if (username != null && !"0".equals(username)) {
			// The task posts the RoadDto on result code "000000" and null otherwise.
			new RoadRequestTask(
					1200000, handler, context)
					.execute(username, citycode, recRoadCode, recRoadName);
		}
	}
}

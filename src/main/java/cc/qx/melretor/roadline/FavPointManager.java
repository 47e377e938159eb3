/*
 * Stores and reads one favourite-point record per city and user, keeping a local SQLite copy and
 * syncing it with the server through FavPointTask. saveFavPoint writes the point as JSON into the
 * local points table and then, for a username that is neither null nor "0", starts an upload task.
 * fetchFavPoints only starts a download task, which caches the fetched point locally and reports
 * to the shared Handler. loadFavPoint reads the local row for the city and username back and
 * parses its JSON. Without a Context, saving and loading do nothing.
 */
package cc.qx.melretor.roadline;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.sqlitedb.PointsDao;
import cc.qx.melretor.sqlitedb.SqliteManager;
import cc.qx.melretor.sqlitedb.bean.LPoints;
import cc.qx.melretor.util.AppUtil;

/**
 * 收藏点操作管理
 */
public final class FavPointManager {

    /**
     * Context 对象
     */
    public Context context = null;

    /**
     * Receives the result messages of every FavPointTask this manager starts; when it is null, the
     * tasks still run but their results are not delivered.
     */
    private Handler handler = null;

    public FavPointManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 保存收藏点：本地、服务端
     * 
     * @param fav 收藏点 Dto
     * @param selectedCityCode 选择的城市代码
     */
    public final void saveFavPoint(FavPointDto fav, String selectedCityCode) {
        // No DAO can be built without a Context, so the save is skipped silently.
        if (context != null) {
            PointsDao pointsDao = new PointsDao(context);

            if (fav != null) {
                LPoints point = new LPoints();
                point.setCitycode(selectedCityCode);
                point.setDatetime(AppUtil.currentDateTime());
                // The whole Dto is stored as JSON in pointsinfo, so loadFavPoint must parse it
                // back with the same class.
                point.setPointsinfo(AppUtil.toJson(fav));

                // The local write comes first and does not depend on the upload, so the local copy
                // is updated even when the username check below fails or the upload fails.
                pointsDao.savePoints(point, UserPrefs.getUsername(context));

                // Uploads only for a username that is neither null nor "0"; the handler then gets
                // action 1100005 with obj 1 on success or null otherwise.
                if (UserPrefs.getUsername(context) != null && !"0".equals(UserPrefs.getUsername(context))) {
                    FavPointTask task = new FavPointTask(1100005, this.handler,
                            this.context);
                    // Order matters: FavPointTask casts params[0] to the username String and
                    // params[1] to FavPointDto for this action.
                    task.execute(UserPrefs.getUsername(context), fav);
                }
            }
        }
    }

    /**
     * 向服务端拉取收藏点信息
     * 
     * @param selectedCityCode 当前选择的城市代码
     */
    public final void fetchFavPoints(String selectedCityCode) {
        // Same username gate as saveFavPoint; when it fails, nothing is sent and no message is
        // posted, so a caller waiting on the handler gets no reply.
        if (UserPrefs.getUsername(context) != null && !"0".equals(UserPrefs.getUsername(context))) {
            FavPointTask task = new FavPointTask(1100004, this.handler, this.context);
            // On success the task saves the fetched Dto locally before returning it, so a later
            // loadFavPoint for this city sees it.
            task.execute(UserPrefs.getUsername(context), selectedCityCode);
        }
    }

    /**
     * 加载收藏点：本地
     * 
     * @param selectedCityCode 当前选择的城市代码
     * @return 收藏点 Dto，本地没有时为 null
     */
    public final FavPointDto loadFavPoint(String selectedCityCode) {
        // Stays null when there is no Context, no readable database, no cursor or no matching row.
        FavPointDto dto = null;
        if (context != null) {
            PointsDao pointsDao = new PointsDao(context);
            String username = UserPrefs.getUsername(context);
            SqliteManager sqliteManager = pointsDao.dbManager;
            LPoints cityPoints;

            // 按城市代码和用户名查询本地收藏点
            if (sqliteManager.getReadableDb() != null) {
                // Selects by citycode and username; when several rows match, only the first one
                // the cursor returns is used.
                Cursor cursor = sqliteManager.getReadableDb()
                        .query("points", new String[]{"pointsinfo", "citycode", "datetime"},
                        "citycode=? and username=?", new String[]{selectedCityCode, username}, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int pointsinfoIndex = cursor.getColumnIndex("pointsinfo");
                        int citycodeIndex = cursor.getColumnIndex("citycode");
                        int datetimeIndex = cursor.getColumnIndex("datetime");
                        cityPoints = new LPoints();
                        cityPoints.setCitycode(cursor.getString(citycodeIndex));
                        cityPoints.setPointsinfo(cursor.getString(pointsinfoIndex));
                        cityPoints.setDatetime(cursor.getString(datetimeIndex));
                    } else {
                        cityPoints = null;
                    }
                    cursor.close();
                } else {
                    cityPoints = null;
                }
                // Closes the DAO's SqliteManager after the read, whether or not a row was found.
                sqliteManager.close();
            } else {
                cityPoints = null;
            }

            if (cityPoints != null) {
                // Reverses the AppUtil.toJson calls in saveFavPoint and in FavPointTask.
                dto = AppUtil.fromJson(cityPoints.getPointsinfo(), FavPointDto.class);
            }
        }

        return dto;
    }
}

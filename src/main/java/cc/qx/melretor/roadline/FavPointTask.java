/*
 * Runs one favourite-point server call off the main thread, chosen by the action code given to the
 * constructor, and posts the outcome to a Handler. doInBackground builds signed credentials from
 * the username in params[0] and a fresh random string. It then either fetches a city's point
 * (1100004, params[1] a city code) and caches it in the local points table, or uploads a
 * FavPointDto (1100005, params[1] the Dto). onPostExecute sends a message whose what is the action
 * code and whose obj is the result, so one Handler can tell the calls apart. Any other action code
 * returns null without a request.
 */
package cc.qx.melretor.roadline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import cc.qx.melretor.http.HttpRequests;
import cc.qx.melretor.http.bean.Req;
import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.jni.Source;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.sqlitedb.PointsDao;
import cc.qx.melretor.sqlitedb.bean.LPoints;
import cc.qx.melretor.util.AppUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收藏点相关异步请求类
 */
public final class FavPointTask extends AsyncTask<Object, Void, Object> {

    /**
     * 动作代码
     */
    private int actionCode;

    /**
     * 事件处理句柄
     */
    private Handler handler;

    /**
     * Context 对象
     */
    private Context context;

    /**
     * Being an AsyncTask, each instance can be executed only once, so callers create a new task
     * for every request.
     */
    public FavPointTask(int actionCode, Handler handler, Context context) {
        this.actionCode = actionCode;
        this.handler = handler;
        this.context = context;
    }

    /**
     * Returns the fetched FavPointDto, the Integer 1 for a successful upload, or null for a failed
     * request, a result code other than "000000", or an unknown action code.
     */
    @Override
    protected final Object doInBackground(Object... params) {
        String username = (String) params[0];
        // The random string is paired with a verify string that Source computes from it and the
        // username.
        String rs = AppUtil.randomString();
        String vs = Source.getVerifystring(username, rs);
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("username", username);
        headers.put("utype", "3");
        headers.put("randomstring", rs);
        headers.put("verifystring", vs);

        Object result = null;

        switch (actionCode) {
            case 1100004:
                String cityCode = (String) params[1];

                // The city code is added as a path segment, and the TypeToken makes HttpRequests
                // decode the body as TRes<FavPointDto>.
                result = HttpRequests.getForObject(Source.userFavpoint() + "/" + cityCode + "?", headers,
                        new FavPointTypeToken(this).getType());
                // Only result code "000000" counts as success; the data is then saved locally so
                // FavPointManager.loadFavPoint can read it later.
                if (result != null && "000000".equals(((TRes<FavPointDto>) result).getResultCode())) {
                    PointsDao pointsDao = new PointsDao(this.context);
                    LPoints point = new LPoints();
                    point.setPointsinfo(AppUtil.toJson(((TRes<FavPointDto>) result).getData()));
                    point.setCitycode(cityCode);
                    point.setDatetime(AppUtil.currentDateTime());

                    pointsDao.savePoints(point, username);

                    // The handler receives the unwrapped Dto, not the TRes envelope.
                    result = ((TRes<FavPointDto>) result).getData();
                } else {
                    result = null;
                }
                break;
            case 1100005:
                FavPointDto fav = (FavPointDto) params[1];
                Req<FavPointDto> r = new Req<FavPointDto>();
                r.setData(fav);

                // For uploads the credentials go in the query string, for example
                // url?username=u&utype=3&randomstring=r&verifystring=v.
                String url = Source.userFavpoint();
                StringBuilder qb = new StringBuilder();
                qb.append("username=" + username);
                qb.append("&utype=3");
                qb.append("&randomstring=" + rs);
                qb.append("&verifystring=" + vs);
                StringBuilder sb = new StringBuilder(String.valueOf(url));
                sb.append("?").append(qb.toString());

                result = HttpRequests.postForObject(sb.toString(), r, new StringResultTypeToken(this).getType());
                if (result != null && "000000".equals(((TRes<?>) result).getResultCode())) {
                    // A successful upload becomes the Integer 1, so the receiver only needs a null
                    // check.
                    result = 1;
                } else {
                    result = null;
                }

                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Runs on the main thread; a null result is still sent, so the receiver must check obj for
        // null before casting it.
        if (this.handler != null) {
            android.os.Message msg = this.handler.obtainMessage(this.actionCode, result);
            msg.sendToTarget();
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}

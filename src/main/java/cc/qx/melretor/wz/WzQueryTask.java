/*
 * Runs one server request off the main thread and posts its result to a handler, using the task
 * type as the message code. Each request carries the username, a fresh random string and a verify
 * string computed from both. Type 3000002 fetches WzParams for a plate prefix. Types 3000000 and
 * 3000003 fetch the violation list, total its points and fines, and save the list and totals
 * through WzDao under today's date; 3000000 returns an AtWzQuery, while 3000003 also caches the
 * detail in preferences and returns a JSON summary. A missing or non-success response gives a null
 * result.
 */
package cc.qx.melretor.wz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import cc.qx.melretor.http.HttpRequests;
import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.jni.Source;
import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.qginf.wz.WzData;
import cc.qx.melretor.qginf.wz.WzInfRet;
import cc.qx.melretor.qginf.wz.WzParams;
import cc.qx.melretor.qginf.wz.WzQuery;
import cc.qx.melretor.sqlitedb.WzDao;
import cc.qx.melretor.sqlitedb.bean.LWz;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WzQueryTask extends AsyncTask<Object, Void, Object> {

    /**
     * The type chooses the request in doInBackground and becomes msg.what in onPostExecute.
     */
    private int taskType = -1;
    private Handler handler = null;
    private Context context = null;

    public WzQueryTask(final int taskType, final Handler actHandler, final Context ctx) {
        this.taskType = taskType;
        handler = actHandler;
        context = ctx;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(final Object... params) {
        Object payload = null;
        // params[0] is read as the username for every type; the other indexes depend on the type.
        String user = (String) params[0];
        String randomString = AppUtil.randomString();
        // The verify string is computed from the same random string that is sent with it, so both
        // come from this one call.
        String key = Source.getVerifystring(user, randomString);

        // A LinkedHashMap keeps the query parameters in the order they are put.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("username", user);
        map.put("utype", "3");
        map.put("randomstring", randomString);
        map.put("verifystring", key);

        switch (taskType) {
            case 3000000://查询违章信息
            {
                String interfurl = Source.wzQuery() + "?";
                String carNo = (String) params[1];
                String plateType = (String) params[2];
                String classNo = (String) params[3];
                String engineNo = (String) params[4];
                map.put("hphm", carNo);
                map.put("hpzl", plateType);
                map.put("classno", classNo);
                map.put("engineno", engineNo);
                TRes<WzQuery> result = HttpRequests.getForObject(interfurl,
                        map, new WzQueryTypeToken(this).getType());
                // Only a non-null response with result code "000000" is used; anything else leaves
                // payload null, and the handler gets that null as msg.obj.
                if (result != null
                        && "000000".equals(result
                        .getResultCode())) {
                    WzQuery wzQuery = result.getData();
                    int wznum = 0;
                    int wzfk = 0;
                    int wzkf = 0;
                    // The totals stay 0 when the data, its result or its list is missing, and the
                    // record is still saved.
                    if (wzQuery != null && wzQuery.getResult() != null && wzQuery.getResult().getLists() != null) {
                        List<WzData> wzList = wzQuery.getResult().getLists();
                        wznum = wzList.size();
                        for (int i = 0; i < wznum; i++) {
                            WzData wz = wzList.get(i);
                            if (wz != null) {
                                String scoreStr = wz.getFen();
                                // Non-numeric fen or money strings are skipped; for example, items
                                // with fen "3", "x" and "6" give wzkf 9, and wznum counts every
                                // item, including null ones.
                                if (AppUtil.isNumeric(scoreStr)) {
                                    wzkf += Integer.valueOf(scoreStr).intValue();
                                }
                                String moneyStr = wz.getMoney();
                                if (AppUtil.isNumeric(moneyStr)) {
                                    wzfk += Integer.valueOf(moneyStr).intValue();
                                }
                            }
                        }
                    }

                    //保存查询结果到本地
                    WzDao wzDao = new WzDao(this.context);
                    // The JSON detail and the string totals are stored with the plate and today's
                    // date for this user, so a same-day lookup in WzLoader.queryWz can find them.
                    LWz localWz = new LWz();
                    localWz.setWzinfo(AppUtil.toJson(wzQuery));
                    localWz.setCarno(carNo);
                    localWz.setDatetime(AppUtil.getCurrentDate());
                    localWz.setWzfk(String.valueOf(wzfk));
                    localWz.setWzkf(String.valueOf(wzkf));
                    localWz.setWznum(String.valueOf(wznum));
                    wzDao.saveWz(localWz, user);

                    // The handler gets the same totals and detail that were just saved.
                    AtWzQuery atWzQuery = new AtWzQuery();
                    atWzQuery.setCarno(carNo);
                    atWzQuery.setWzfk(String.valueOf(wzfk));
                    atWzQuery.setWzkf(String.valueOf(wzkf));
                    atWzQuery.setWznum(String.valueOf(wznum));
                    atWzQuery.setWzQuery(wzQuery);
                    payload = atWzQuery;
                }
            }
            break;
            case 3000002://查询违章参数
            {
                String interfurl = Source.wzParams() + "?";
                String carNo = (String) params[1];
                // The plate prefix is sent as prehphm here, while both violation queries send the
                // plate as hphm.
                map.put("prehphm", carNo);
                TRes<WzParams> result = HttpRequests.getForObject(interfurl,
                        map, new WzParamsTypeToken(this).getType());
                if (result != null
                        && "000000".equals(result
                        .getResultCode())) {
                    // The WzParams itself is the payload, and it is null when the response carried
                    // no data.
                    payload = result.getData();
                }
            }
            break;
            case 3000003://查询违章信息
            {
                String interfurl = Source.wzQuery() + "?";
                String carNo = (String) params[1];
                String plateType = (String) params[2];
                String classNo = (String) params[3];
                String engineNo = (String) params[4];
                map.put("hphm", carNo);
                map.put("hpzl", plateType);
                map.put("classno", classNo);
                map.put("engineno", engineNo);
                // Same request as type 3000000, parsed with WzQueryResultTypeToken.
                TRes<WzQuery> result = HttpRequests.getForObject(interfurl,
                        map, new WzQueryResultTypeToken(this).getType());
                if (result != null
                        && "000000".equals(result
                        .getResultCode())) {
                    WzQuery wzQuery = result.getData();
                    // Totals are computed and saved exactly as for type 3000000.
                    int wznum = 0;
                    int wzfk = 0;
                    int wzkf = 0;
                    if (wzQuery != null && wzQuery.getResult() != null && wzQuery.getResult().getLists() != null) {
                        List<WzData> wzList = wzQuery.getResult().getLists();
                        wznum = wzList.size();
                        for (int i = 0; i < wznum; i++) {
                            WzData wz = wzList.get(i);
                            if (wz != null) {
                                String scoreStr = wz.getFen();
                                if (AppUtil.isNumeric(scoreStr)) {
                                    wzkf += Integer.valueOf(scoreStr).intValue();
                                }
                                String moneyStr = wz.getMoney();
                                if (AppUtil.isNumeric(moneyStr)) {
                                    wzfk += Integer.valueOf(moneyStr).intValue();
                                }
                            }
                        }
                    }

                    //保存查询结果到本地
                    WzDao wzDao = new WzDao(this.context);
                    LWz localWz = new LWz();
                    localWz.setWzinfo(AppUtil.toJson(wzQuery));
                    localWz.setCarno(carNo);
                    localWz.setDatetime(AppUtil.getCurrentDate());
                    localWz.setWzfk(String.valueOf(wzfk));
                    localWz.setWzkf(String.valueOf(wzkf));
                    localWz.setWznum(String.valueOf(wznum));
                    wzDao.saveWz(localWz, user);

                    AtWzQuery atWzQuery = new AtWzQuery();
                    atWzQuery.setCarno(carNo);
                    atWzQuery.setWzfk(String.valueOf(wzfk));
                    atWzQuery.setWzkf(String.valueOf(wzkf));
                    atWzQuery.setWznum(String.valueOf(wznum));
                    atWzQuery.setWzQuery(wzQuery);

                    //缓存车牌号码，用于详细信息的在线查询
                    PrefsUtils.putString(context, "WzDetailCarno", carNo);
                    //缓存车辆的违章信息，用于详细信息的离线查看
                    WzDetailLauncher.openDetail(context, atWzQuery);
                    // Here only the summary totals go to the handler, as a JSON string; the detail
                    // reaches the detail screen through preferences.
                    WzInfRet wzInfRet = new WzInfRet();
                    wzInfRet.setCarno(carNo);
                    wzInfRet.setWzfk(String.valueOf(wzfk));
                    wzInfRet.setWzkf(String.valueOf(wzkf));
                    wzInfRet.setWznum(String.valueOf(wznum));
                    Gson gson = new Gson();

                    payload = gson.toJson(wzInfRet);
                }
            }
            // Type 3000003 reaches here without its own break; default only breaks, and any
            // unknown type returns null.
            default:
                break;
        }
        return payload;
    }

    @Override
    protected void onPostExecute(final Object result) {
        // AsyncTask runs this on the main thread; a null result is still posted, and the handlers
        // shown here treat it as a failure.
        super.onPostExecute(result);
        if (handler != null) {
            handler.obtainMessage(taskType, result).sendToTarget();
        }
    }
}

/*
 * Gives one car's violation summary, preferring today's locally saved data over a server request.
 * getWzData looks up today's saved summary and detail for the plate under the current user. When
 * both are found, it caches the plate and detail in preferences and posts message 3000003 with the
 * summary as JSON. Otherwise it starts a WzQueryTask of type 3000003, which posts the same message
 * code when the server answers. getCarbarn returns the user's saved garage as JSON.
 */
package cc.qx.melretor.wz;

import android.content.Context;
import android.os.Handler;

import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.qginf.wz.WzInfRet;
import cc.qx.melretor.sqlitedb.WzDao;
import cc.qx.melretor.sqlitedb.bean.LWz;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import com.google.gson.Gson;

public class WzInf {
    private WzLoader wzLoader = null;
    private Handler handler = null;
    private Context context = null;

    public WzInf(Context context, Handler handler) {
        super();
        this.handler = handler;
        this.context = context;
        // The loader gets this same context and handler, so the task started through it reports to
        // the same handler as the local path.
        wzLoader = new WzLoader(this.context, this.handler);
    }

    public String getCarbarn() {
        return wzLoader != null ? new Gson().toJson(wzLoader.loadCarbarn()) : null;
    }

    public void getWzData(String carNo, String classNo, String engineNo) {
        WzInfRet wzInfRet = null;
        if (wzLoader != null) {
            //检查本地库是否有该车的相关信息
            String today = AppUtil.getCurrentDate();
            if (wzLoader.context != null) {
                LWz localWz = new WzDao(wzLoader.context).queryWz(carNo, today,
                        UserPrefs.getUsername(wzLoader.context));
                if (localWz != null) {
                    wzInfRet = new WzInfRet();
                    wzInfRet.setCarno(localWz.getCarno());
                    wzInfRet.setWzfk(localWz.getWzfk());
                    wzInfRet.setWzkf(localWz.getWzkf());
                    wzInfRet.setWznum(localWz.getWznum());
                }
            }
            //检查本地库是否有该车的详细违章信息
            AtWzQuery localWzQuery = wzLoader.queryWz(carNo, AppUtil.getCurrentDate());
            // Rows are matched on today's date, so data saved on an earlier day is not reused and
            // the server is asked again.
            if (wzInfRet != null && localWzQuery != null) {
                //本地有该车的详细信息
                if (handler != null) {
                    PrefsUtils.putString(context, "WzDetailCarno", carNo);
                    //缓存到详细页面
                    WzDetailLauncher.openDetail(context, localWzQuery);
                    Gson gson = new Gson();
                    // The payload is the JSON of a WzInfRet, the same shape WzQueryTask returns
                    // for type 3000003.
                    handler.obtainMessage(3000003, gson.toJson(wzInfRet)).sendToTarget();
                }
            } else {
                //本地没有该车的详细违章信息，则请求服务器
                if (UserPrefs.getUsername(wzLoader.context) != null
                        && !"0".equals(UserPrefs.getUsername(wzLoader.context))) {
                    new WzQueryTask(3000003, wzLoader.handler, wzLoader.context).execute(
                            UserPrefs.getUsername(wzLoader.context), carNo, "02", classNo, engineNo);
                }
            }
        }
    }
}

/*
 * Updates the WzSearchActivity search form from WzQueryTask results. Message 3000002 carries the
 * region's WzParams: classa and engine decide whether the frame-number and engine-number rows
 * show, and classno and engineno set how many trailing characters each hint asks for. The search
 * button is re-anchored below the input rows or below the unsupported notice. Message 3000000
 * carries a fetched AtWzQuery, which is cached in preferences before WzDetailActivity is started.
 */
package cc.qx.melretor.wz;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.qginf.wz.WzParams;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

final class WzJTBSearchHandler extends Handler {

    final WzSearchActivity activity;

    WzJTBSearchHandler(final WzSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 3000002) {    //查询违章参数
            if (msg.obj != null) {
                WzParams wzParams = (WzParams) msg.obj;
                // engine and classa act as on/off switches, while engineno and classno are the
                // counts used in the hint texts.
                int engine = wzParams.getEngine();
                int engineNo = wzParams.getEngineno();
                int classa = wzParams.getClassa();
                int classNo = wzParams.getClassno();

                // classa 0 hides the frame-number and input rows and shows the unsupported notice.
                if (classa == 0) {
                    activity.carnoLayout.setVisibility(View.GONE);
                    activity.inputLayout.setVisibility(View.GONE);
                    activity.unsupportedText.setVisibility(View.VISIBLE);
                    activity.unsupportedText.setText("暂不支持该地区违章查询");
                    //设置通告板和结果板的布局
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.getScreenWidth() - 2*activity.getLayoutMetrics().quadrupleUnit, activity.getLayoutMetrics().tenUnits);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The button is anchored below the notice because the input rows are hidden in
                    // this branch.
                    layoutParams.addRule(RelativeLayout.BELOW, activity.unsupportedText.getId());
                    layoutParams.topMargin = activity.getLayoutMetrics().quintupleUnit;
                    activity.searchButton.setLayoutParams(layoutParams);
                } else {
                    activity.carnoLayout.setVisibility(View.VISIBLE);
                    activity.inputLayout.setVisibility(View.VISIBLE);
                    activity.unsupportedText.setVisibility(View.GONE);
                    //设置通告板和结果板的布局
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.getScreenWidth() - 2*activity.getLayoutMetrics().quadrupleUnit, activity.getLayoutMetrics().tenUnits);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.BELOW, activity.inputLayout.getId());
                    layoutParams.topMargin = activity.getLayoutMetrics().quintupleUnit;
                    activity.searchButton.setLayoutParams(layoutParams);
                    // A classno of 0 asks for the whole frame number; any other value n asks for
                    // its last n characters, so 6 gives a hint for the last 6.
                    if (classNo == 0) {
                        activity.carnoInput.setHint("请输入全部车架号");
                    } else {
                        activity.carnoInput.setHint("请输入车架号后" + classNo + "位");
                    }
                }

                // This runs after the class check. A nonzero engine value re-shows the input rows,
                // hides the notice and re-anchors the result panel, even when classa is 0.
                if (engine == 0) {
                    // Engine 0 hides only the engine row and keeps the frame-number state set
                    // above.
                    activity.engineLayout.setVisibility(View.GONE);
                } else {
                    activity.engineLayout.setVisibility(View.VISIBLE);
                    activity.inputLayout.setVisibility(View.VISIBLE);
                    activity.unsupportedText.setVisibility(View.GONE);
                    //设置通告板和结果板的布局
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.getScreenWidth() - 2*activity.getLayoutMetrics().quadrupleUnit, activity.getLayoutMetrics().tenUnits);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.BELOW, activity.inputLayout.getId());
                    layoutParams.topMargin = activity.getLayoutMetrics().quintupleUnit;
                    activity.searchButton.setLayoutParams(layoutParams);
                    // Same rule as for the frame number: 0 asks for the whole engine number, and n
                    // asks for its last n characters.
                    if (engineNo == 0) {
                        activity.engineInput.setHint("请输入全部发动机号");
                    } else {
                        activity.engineInput.setHint("请输入发动机号后"
                                + engineNo + "位");
                    }
                }
            } else {    //暂不支持该地区违章查询
                // A null WzParams is what WzQueryTask posts for a missing or non-success response,
                // and here it is shown as an unsupported region with every input row hidden.
                activity.engineLayout.setVisibility(View.GONE);
                activity.carnoLayout.setVisibility(View.GONE);
                activity.inputLayout.setVisibility(View.GONE);
                activity.unsupportedText.setVisibility(View.VISIBLE);
                activity.unsupportedText.setText("暂不支持该地区违章查询");
                //设置通告板和结果板的布局
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.getScreenWidth() - 2*activity.getLayoutMetrics().quadrupleUnit, activity.getLayoutMetrics().tenUnits);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.BELOW, activity.unsupportedText.getId());
                layoutParams.topMargin = activity.getLayoutMetrics().quintupleUnit;
                activity.searchButton.setLayoutParams(layoutParams);
            }
        } else if (msg.what == 3000000) {    //查询车辆违章信息
            // Progress is hidden before the result is checked, so it is also cleared when the
            // query failed.
            activity.hideProgress();
            if (msg.obj != null) {
                AtWzQuery carWz = (AtWzQuery) msg.obj;
                if (carWz != null) {
                    //缓存车牌号码，用于详细信息的在线查询
                    PrefsUtils.putString(activity, "WzDetailCarno", carWz.getCarno());
                    //缓存车辆的违章信息，用于详细信息的离线查看
                    WzDetailLauncher.openDetail(activity, carWz);
                    // Here the target is WzSearchActivity; the car list handler passes WzActivity
                    // instead.
                    WzDetailActivity.setTargetClass(WzSearchActivity.class);
                    AppUtil.startActivity(activity, WzDetailActivity.class);
                } else {
                    AppUtil.showToast(activity, "查询失败，请稍后再试");
                }
            } else {
                // A null obj is what WzQueryTask posts when the response is missing or not
                // successful.
                AppUtil.showToast(activity, "查询失败，请稍后再试");
            }
        }
    }
}

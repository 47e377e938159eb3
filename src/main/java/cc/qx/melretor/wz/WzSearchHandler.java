/*
 * Updates the search screen from two kinds of Message, running on the Looper of the thread that
 * built it because the no-argument Handler constructor is used. A 3000002 message carries region
 * query parameters, or null, and shows or hides the frame-number, engine-number and
 * unsupported-region views, then re-anchors the search button under whichever view stays visible.
 * A 3000000 message carries a query result: the handler hides the progress indicator, stores the
 * plate number in preferences and opens the detail screen. Every change goes straight to the
 * activity's package-visible view fields, so those views must exist before any message arrives.
 */
package cc.qx.melretor.wz;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.qginf.wz.WzParams;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

final class WzSearchHandler extends Handler
{
    final WzSearchActivity activity;

    WzSearchHandler(WzSearchActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        int width;
        RelativeLayout.LayoutParams layoutParams;
        // Region's query parameters: decides which input fields are shown
        if(message.what == 3000002)
        {
            if(message.obj != null)
            {
                WzParams params = (WzParams)message.obj;
                int engine = params.getEngine();
                int engineNo = params.getEngineno();
                int classA = params.getClassa();
                int classNo = params.getClassno();
                // A zero classa means the region can't be queried. The frame and input areas are
                // hidden (8 is View.GONE, 0 is View.VISIBLE) and the unsupported text is shown in
                // their place.
                if(classA == 0)
                {
                    this.activity.carnoLayout.setVisibility(8);
                    this.activity.inputLayout.setVisibility(8);
                    this.activity.unsupportedText.setVisibility(0);
                    this.activity.unsupportedText.setText("暂不支持该地区违章查询");
                    // The button spans the screen minus one quadrupleUnit of margin per side; e.g.
                    // a 720 px screen with a quadrupleUnit of 40 gives 720 - 80 = 640.
                    width = this.activity.getScreenWidth() - this.activity.getLayoutMetrics().quadrupleUnit * 2;
                    layoutParams = new RelativeLayout.LayoutParams(width, this.activity.getLayoutMetrics().tenUnits);
                    // Rule 14 centres the button horizontally and rule 3 places it below the
                    // unsupported text, so it moves up into the space the hidden inputs left.
                    layoutParams.addRule(14);
                    layoutParams.addRule(3, this.activity.unsupportedText.getId());
                    layoutParams.topMargin = this.activity.getLayoutMetrics().quintupleUnit;
                    this.activity.searchButton.setLayoutParams(layoutParams);
                }
                else
                {
                    this.activity.carnoLayout.setVisibility(0);
                    this.activity.inputLayout.setVisibility(0);
                    this.activity.unsupportedText.setVisibility(8);
                    width = this.activity.getScreenWidth() - this.activity.getLayoutMetrics().quadrupleUnit * 2;
                    layoutParams = new RelativeLayout.LayoutParams(width, this.activity.getLayoutMetrics().tenUnits);
                    layoutParams.addRule(14);
                    layoutParams.addRule(3, this.activity.inputLayout.getId());
                    layoutParams.topMargin = this.activity.getLayoutMetrics().quintupleUnit;
                    this.activity.searchButton.setLayoutParams(layoutParams);
                    // A classno of 0 asks for the whole frame number; any other value n asks for
                    // its last n characters, e.g. 6 yields a hint ending in 后6位.
                    if(classNo == 0)
                    {
                        this.activity.carnoInput.setHint("请输入全部车架号");
                    }
                    else
                    {
                        this.activity.carnoInput.setHint("请输入车架号后" + classNo + "位");
                    }
                }

                // This engine check runs after the frame check and ignores classa. So a non-zero
                // engine re-shows the input area, hides the unsupported text and moves the button
                // back under the inputs, even when classa was zero.
                if(engine == 0)
                {
                    this.activity.engineLayout.setVisibility(8);
                }
                else
                {
                    this.activity.engineLayout.setVisibility(0);
                    this.activity.inputLayout.setVisibility(0);
                    this.activity.unsupportedText.setVisibility(8);
                    width = this.activity.getScreenWidth() - this.activity.getLayoutMetrics().quadrupleUnit * 2;
                    layoutParams = new RelativeLayout.LayoutParams(width, this.activity.getLayoutMetrics().tenUnits);
                    layoutParams.addRule(14);
                    layoutParams.addRule(3, this.activity.inputLayout.getId());
                    layoutParams.topMargin = this.activity.getLayoutMetrics().quintupleUnit;
                    this.activity.searchButton.setLayoutParams(layoutParams);
                    // engineno follows the same rule as classno: 0 asks for the full engine
                    // number, and n asks for its last n characters.
                    if(engineNo == 0)
                    {
                        this.activity.engineInput.setHint("请输入全部发动机号");
                    }
                    else
                    {
                        this.activity.engineInput.setHint("请输入发动机号后" + engineNo + "位");
                    }
                }
            }
            else
            {
                // With no parameters everything is hidden, the engine row included, and the button
                // is anchored under the unsupported text.
                this.activity.engineLayout.setVisibility(8);
                this.activity.carnoLayout.setVisibility(8);
                this.activity.inputLayout.setVisibility(8);
                this.activity.unsupportedText.setVisibility(0);
                this.activity.unsupportedText.setText("暂不支持该地区违章查询");
                width = this.activity.getScreenWidth() - this.activity.getLayoutMetrics().quadrupleUnit * 2;
                layoutParams = new RelativeLayout.LayoutParams(width, this.activity.getLayoutMetrics().tenUnits);
                layoutParams.addRule(14);
                layoutParams.addRule(3, this.activity.unsupportedText.getId());
                layoutParams.topMargin = this.activity.getLayoutMetrics().quintupleUnit;
                this.activity.searchButton.setLayoutParams(layoutParams);
            }
        }
        // Query result: open the detail screen
        else if(message.what == 3000000)
        {
            // The progress indicator is hidden before the result is checked, so it goes away on
            // failure as well as on success.
            this.activity.hideProgress();
            if(message.obj != null)
            {
                AtWzQuery query = (AtWzQuery)message.obj;
                if(query != null)
                {
                    // The plate number is saved under WzDetailCarno, and the detail data and
                    // return target are set, all before the detail activity is started.
                    PrefsUtils.putString(this.activity, "WzDetailCarno", query.getCarno());
                    WzDetailLauncher.openDetail(this.activity, query);
                    WzDetailActivity.setTargetClass(WzSearchActivity.class);
                    AppUtil.startActivity(this.activity, WzDetailActivity.class);
                }
                else
                {
                    AppUtil.showToast(this.activity, "查询失败，请稍后再试");
                }
            }
            else
            {
                // A null result only shows a retry toast and stays on this screen.
                AppUtil.showToast(this.activity, "查询失败，请稍后再试");
            }
        }

    }
}

/*
 * Builds a pull-to-refresh header entirely in code and serves it through the RefreshHeader
 * methods. The constructor assembles a fixed tree: a vertical root holding one horizontal row,
 * with a spinner and an arrow overlapped on the left and a column of two labels beside them. All
 * sizes come from the ScreenMetrics passed in, which getConfig hands back unchanged. After
 * construction the tree never changes, and the setters only forward visibility, text and animation
 * calls to child views kept in fields.
 */
package cc.qx.melretor.noticeroad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.base.ScreenMetrics;

public final class RefreshHeaderView implements RefreshHeader {

    private ScreenMetrics config = null;

    private View rootView;
    private Context context;
    /**
     * Computed once in the constructor as three times eighteenUnits, in the same units as the
     * ScreenMetrics values.
     */
    private int triggerDistance;

    private TextView refreshText;
    private TextView lastUpdateText;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    public RefreshHeaderView(Context context, ScreenMetrics config) {
        this.context = context;
        this.config = config;

        LinearLayout rootLayout = new LinearLayout(this.context);
        // The root takes the full parent width and a fixed fortySixUnitsPlusThreeQuarter height,
        // which the inner row lays out against.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, this.config.fortySixUnitsPlusThreeQuarter);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setId(1000008001);
        rootLayout.setBackgroundColor(Color.rgb(255, 69, 0));

        LinearLayout pullLayout = new LinearLayout(this.context);
        // Zero height with weight 1 gives this row all of the root's height, since it is the
        // root's only child.
        LinearLayout.LayoutParams pullParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        pullParams.weight = 1;
        pullLayout.setLayoutParams(pullParams);
        pullLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity pins the arrow slot and the labels to the header's lower edge.
        pullLayout.setGravity(Gravity.BOTTOM);
        pullLayout.setId(1000008002);

        // A FrameLayout places the spinner and the arrow in the same spot, so callers switch
        // between them by visibility.
        FrameLayout imageProgressLayout = new FrameLayout(this.context);
        LinearLayout.LayoutParams imageProgressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageProgressParams.gravity = Gravity.BOTTOM;
        imageProgressParams.leftMargin = this.config.fiveHalfUnit;
        imageProgressParams.bottomMargin = this.config.quintupleUnit;    // 下拉箭头视图的位置
        imageProgressLayout.setLayoutParams(imageProgressParams);
        imageProgressLayout.setId(1000008003);

        arrowImage = new ImageView(this.context);
        LinearLayout.LayoutParams arrowImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowImageParams.gravity = Gravity.BOTTOM;
        arrowImage.setLayoutParams(arrowImageParams);
        arrowImage.setId(1000008004);
        arrowImage.setBackgroundDrawable(AppUtil.loadDrawable(this.context, "pulldown_icon"));

        // The spinner starts visible and is drawn beneath the arrow until a caller hides one of
        // them.
        progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleSmallInverse);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.gravity = Gravity.BOTTOM;
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setId(1000008005);
        progressBar.setVisibility(View.VISIBLE);

        // FrameLayout draws its children in the order they were added, so the arrow, added last,
        // sits on top of the spinner.
        imageProgressLayout.addView(progressBar);
        imageProgressLayout.addView(arrowImage);
        pullLayout.addView(imageProgressLayout);

        LinearLayout textLayout = new LinearLayout(this.context);
        // Filling the rest of the row and centering horizontally puts the labels in the middle of
        // the space to the right of the arrow slot.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        textParams.bottomMargin = this.config.fiveHalfUnit;    // 下拉提示的下浮位置
        textLayout.setLayoutParams(textParams);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        textLayout.setId(1000008006);

        refreshText = new TextView(this.context);
        LinearLayout.LayoutParams refreshTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        refreshText.setLayoutParams(refreshTextParams);
        refreshText.setGravity(Gravity.CENTER);
        refreshText.setText("\u4e0b\u62c9\u5237\u65b0");
        refreshText.setTextColor(Color.rgb(242, 242, 242));    // 下拉提示的字体颜色
        // TextView.setTextSize(float) takes scaled pixels, so these sizes follow the user's font
        // scale.
        refreshText.setTextSize(10);    // 下拉提示的字体大小

        lastUpdateText = new TextView(this.context);
        LinearLayout.LayoutParams lastUpdateTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lastUpdateText.setLayoutParams(lastUpdateTextParams);
        lastUpdateText.setGravity(Gravity.CENTER);
        lastUpdateText.setText("\u4e0a\u6b21\u66f4\u65b0");
        lastUpdateText.setTextColor(Color.rgb(184, 151, 102));    // 下拉提示的字体颜色
        lastUpdateText.setTextSize(8);    // 下拉提示的字体大小

        textLayout.addView(refreshText);
        textLayout.addView(lastUpdateText);
        pullLayout.addView(textLayout);
        rootLayout.addView(pullLayout);
        this.rootView = rootLayout;
        this.triggerDistance = this.config.eighteenUnits * 3;
    }

    @Override
    public View getHeaderView() {
        return this.rootView;
    }

    @Override
    public void setArrowVisibility(int visible) {
        // The int goes straight to View.setVisibility, so it should be VISIBLE, INVISIBLE or GONE;
        // the other visibility setters work the same way.
        arrowImage.setVisibility(visible);
    }

    @Override
    public void setArrowAnimation(Animation animation) {
        // Starts the animation on the arrow at once; stopArrowAnimation removes it.
        arrowImage.startAnimation(animation);
    }

    @Override
    public void setRefreshText(String refreshText) {
        this.refreshText.setText(refreshText);
    }

    @Override
    public int getTriggerDistance() {
        return this.triggerDistance;
    }

    @Override
    public void setProgressVisibility(int visible) {
    	progressBar.setVisibility(visible);
    }

    @Override
    public void setLastUpdateText(String lastUpdateText) {
        this.lastUpdateText.setText(lastUpdateText);
    }

    @Override
    public ScreenMetrics getConfig() {
        return this.config;
    }

    @Override
    public void setLastUpdateVisibility(int visible) {
        lastUpdateText.setVisibility(visible);
    }

    @Override
    public void stopArrowAnimation() {
        // Drops whatever animation setArrowAnimation started, so the arrow is drawn without that
        // animation's transform.
        arrowImage.clearAnimation();
    }
}

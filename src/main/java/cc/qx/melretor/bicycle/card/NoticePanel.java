/*
 * Builds a white card that fills its parent, with a grey title and subtitle, a notice button
 * carrying a small badge, and two reset entries along the bottom, each made of an icon and a
 * label. Taps are forwarded as Message objects to the Handler given to the constructor: the start
 * icon and label send what=10008, the end icon and label send 10009, and the notice button sends
 * 10010 after hiding the badge. The panel starts GONE; showNotice makes it visible and fills both
 * texts, and showBadge reveals the badge. Every size and margin comes from a ScreenMetrics built
 * from the given screen width.
 */
package cc.qx.melretor.bicycle.card;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.util.AppUtil;

/**
 * 提示面板：标题、副标题，以及重设出发点/目的地的入口
 */
public final class NoticePanel extends RelativeLayout {

    /**
     * May be null; every listener checks it before sending, so a panel built without a handler
     * ignores all taps and a shown badge is never cleared. Package-private so the listeners in
     * this package can read it.
     */
    Handler handler = null;

    /**
     * Built once from the constructor's screen width; every icon size and margin below is read
     * from it.
     */
    private ScreenMetrics sizes = null;

    /**
     * Single child of the panel that holds all other views, so the id-based placement rules below
     * are resolved among its children.
     */
    private RelativeLayout container = null;

    private TextView titleText = null;

    private RelativeLayout noticeButton = null;

    /**
     * Package-private because NoticeButtonListener hides it when the button is tapped.
     */
    RelativeLayout badge = null;

    private TextView subtitleText = null;

    private RelativeLayout resetStartIcon = null;

    private TextView resetStartText = null;

    private RelativeLayout resetEndIcon = null;

    private TextView resetEndText = null;

    /**
     * Builds the whole view tree at once. Each view gets a fixed id because BELOW and RIGHT_OF
     * rules refer to siblings by id, so the ids must stay unique within the container.
     */
    public NoticePanel(Context context, int screenWidth, Handler handler) {
        super(context);
        this.sizes = new ScreenMetrics(screenWidth);
        this.handler = handler;
        this.setBackgroundColor(Color.rgb(255, 255, 255));
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        this.container = new RelativeLayout(context);
        this.container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        this.container.setId(1000030001);

        this.titleText = new TextView(context);
        LayoutParams titleLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.topMargin = this.sizes.tripleUnit;
        titleLayout.leftMargin = this.sizes.quadrupleUnit;
        titleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.titleText.setLayoutParams(titleLayout);
        this.titleText.setId(1000030002);
        this.titleText.setTextColor(Color.rgb(153, 153, 153));
        this.titleText.setTextSize(18);

        // Square button, sextupleUnit on a side, pinned to the container's top-right corner.
        this.noticeButton = new RelativeLayout(context);
        LayoutParams noticeButtonLayout = new RelativeLayout.LayoutParams(
                this.sizes.sextupleUnit,
                this.sizes.sextupleUnit);
        noticeButtonLayout.rightMargin = this.sizes.quadrupleUnit;
        noticeButtonLayout.topMargin = this.sizes.doubleUnit;
        noticeButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.noticeButton.setId(1000030003);
        this.noticeButton.setLayoutParams(noticeButtonLayout);
        this.noticeButton.setBackgroundDrawable(AppUtil.loadDrawable(context, "noticetxt"));

        // The listener keeps a reference to this panel and reads handler and badge only when
        // tapped, not when it is created.
        this.noticeButton.setOnClickListener(new NoticeButtonListener(this));

        this.badge = new RelativeLayout(context);
        final LayoutParams badgeLayout = new RelativeLayout.LayoutParams(
                this.sizes.doubleUnit,
                this.sizes.doubleUnit);
        badgeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.badge.setId(1000030004);
        this.badge.setLayoutParams(badgeLayout);
        this.badge.setBackgroundDrawable(AppUtil.loadDrawable(context, "notice_gth"));
        // Hidden until showBadge. The notice button listener hides it again.
        this.badge.setVisibility(View.GONE);
        // Child of the notice button, pinned to the button's top-right corner, so it overlaps the
        // button instead of pushing sibling views.
        this.noticeButton.addView(this.badge);

        this.subtitleText = new TextView(context);
        LayoutParams subtitleLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleLayout.topMargin = this.sizes.quadrupleUnit;
        subtitleLayout.leftMargin = this.sizes.quadrupleUnit;
        // The rule copies titleText's id when it is built, which is why the title's setId call
        // must come earlier; moved after this line, the rule would receive no valid id.
        subtitleLayout.addRule(RelativeLayout.BELOW, this.titleText.getId());
        this.subtitleText.setLayoutParams(subtitleLayout);
        this.subtitleText.setId(1000030005);
        this.subtitleText.setTextColor(Color.rgb(153, 153, 153));
        this.subtitleText.setTextSize(14);

        // The bottom row runs left to right as start icon, start label, end icon, end label, each
        // placed RIGHT_OF the one before it by id.
        this.resetStartIcon = new RelativeLayout(context);
        LayoutParams resetStartIconLayout = new LayoutParams(
                this.sizes.quadrupleUnit, this.sizes.quadrupleUnit);
        resetStartIconLayout.bottomMargin = this.sizes.tripleUnit;
        resetStartIconLayout.leftMargin = this.sizes.quadrupleUnit;
        resetStartIconLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.resetStartIcon.setId(1000030006);
        this.resetStartIcon.setLayoutParams(resetStartIconLayout);
        this.resetStartIcon.setBackgroundDrawable(AppUtil.loadDrawable(context, "resetstart"));

        this.resetStartText = new TextView(context);
        LayoutParams resetStartTextLayout = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resetStartTextLayout.bottomMargin = this.sizes.sevenHalfUnit;
        resetStartTextLayout.leftMargin = this.sizes.halfUnit;
        resetStartTextLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resetStartTextLayout.addRule(RelativeLayout.RIGHT_OF, this.resetStartIcon.getId());
        this.resetStartText.setId(1000030007);
        this.resetStartText.setLayoutParams(resetStartTextLayout);
        this.resetStartText.setText("重设出发点");
        this.resetStartText.setTextColor(Color.rgb(153, 153, 153));
        this.resetStartText.setTextSize(14);

        this.resetEndIcon = new RelativeLayout(context);
        LayoutParams resetEndIconLayout = new LayoutParams(
                this.sizes.quadrupleUnit, this.sizes.quadrupleUnit);
        resetEndIconLayout.bottomMargin = this.sizes.tripleUnit;
        resetEndIconLayout.leftMargin = this.sizes.quadrupleUnit;
        resetEndIconLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Anchored to the start label rather than the start icon, so the end pair shifts with
        // however wide the start text renders.
        resetEndIconLayout.addRule(RelativeLayout.RIGHT_OF, this.resetStartText.getId());
        this.resetEndIcon.setId(1000030008);
        this.resetEndIcon.setLayoutParams(resetEndIconLayout);
        this.resetEndIcon.setBackgroundDrawable(AppUtil.loadDrawable(context, "resetend"));

        this.resetEndText = new TextView(context);
        LayoutParams resetEndTextLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resetEndTextLayout.bottomMargin = this.sizes.sevenHalfUnit;
        resetEndTextLayout.leftMargin = this.sizes.halfUnit;
        resetEndTextLayout.addRule(RelativeLayout.RIGHT_OF, this.resetEndIcon.getId());
        resetEndTextLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.resetEndText.setId(1000030009);
        this.resetEndText.setLayoutParams(resetEndTextLayout);
        this.resetEndText.setText("重设目的地");
        this.resetEndText.setTextColor(Color.rgb(153, 153, 153));
        this.resetEndText.setTextSize(14);

        // Icon and label of each pair send the same message code, 10008 for the start pair and
        // 10009 for the end pair, so the receiver cannot tell which of the two was tapped.
        this.resetStartText.setOnClickListener(new ResetStartTextListener(this));
        this.resetStartIcon.setOnClickListener(new ResetStartIconListener(this));
        this.resetEndText.setOnClickListener(new ResetEndTextListener(this));
        this.resetEndIcon.setOnClickListener(new ResetEndIconListener(this));

        // Add order differs from the visual order: RelativeLayout places children by their id
        // rules, so the end icon can be added before the start label it depends on.
        this.container.addView(this.titleText);
        this.container.addView(this.subtitleText);
        this.container.addView(this.noticeButton);
        this.container.addView(this.resetEndIcon);
        this.container.addView(this.resetStartIcon);
        this.container.addView(this.resetStartText);
        this.container.addView(this.resetEndText);
        this.addView(this.container);
        // Stays hidden until showNotice is called.
        this.setVisibility(View.GONE);
    }

    /**
     * Nothing in this class hides the badge. Only a tap on the notice button does.
     */
    public final void showBadge() {
        this.badge.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the panel before setting the texts; like any View change it belongs on the UI
     * thread.
     */
    public final void showNotice(String mainTxt, String subtitleTxt) {
        this.setVisibility(View.VISIBLE);
        this.titleText.setText(mainTxt);
        this.subtitleText.setText(subtitleTxt);
    }
}

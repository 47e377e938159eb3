/*
 * Builds in code a white card that shows one ParkInfo. Name and status run across the top, a
 * position icon with distance and price sits on the next line, and the address and a navigation
 * button run along the bottom. All views sit in one full-size container, which is added to the
 * card last. The constructor only lays out the views; bind fills and styles the texts and can run
 * again for each new ParkInfo.
 */
package cc.qx.melretor.parking.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.ScreenMetrics;
import cc.qx.melretor.qginf.park.ParkInfo;
import cc.qx.melretor.util.AppUtil;

public final class ParkCardView
  extends RelativeLayout
{
  /**
   * Package-visible so CardClickListener can reach it; it is set only at construction.
   */
  Handler handler = null;
  private TextView addressView;
  private RelativeLayout container;
  private Context context;
  private TextView distanceView;
  private ScreenMetrics dimens = null;
  private TextView nameView;
  private RelativeLayout navButton;
  private TextView priceView;
  private RelativeLayout posIcon;
  private TextView statusView;
  
  /**
   * screenWidth sizes ScreenMetrics. With a null handler the navigation button does nothing.
   */
  public ParkCardView(Context context, int screenWidth, Handler handler)
  {
    super(context);
    this.dimens = new ScreenMetrics(screenWidth);
    this.context = context;
    this.handler = handler;
    setBackgroundColor(Color.rgb(255, 255, 255));
    // The card and its container both use MATCH_PARENT (-1) for width and height.
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    this.container = new RelativeLayout(context);
    this.container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    this.container.setId(1000004001);
    this.nameView = new TextView(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.topMargin = this.dimens.tripleUnit;
    layoutParams.leftMargin = this.dimens.quadrupleUnit;
    // Rule 9 aligns the name left, and the status view uses rule 11 to align right, both with the
    // same tripleUnit top margin.
    layoutParams.addRule(9);
    this.nameView.setLayoutParams(layoutParams);
    this.nameView.setId(1000004002);
    this.statusView = new TextView(context);
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.topMargin = this.dimens.tripleUnit;
    layoutParams.rightMargin = this.dimens.quadrupleUnit;
    layoutParams.addRule(11);
    this.statusView.setLayoutParams(layoutParams);
    this.statusView.setId(1000004003);
    this.posIcon = new RelativeLayout(context);
    // Width keeps a 49:75 ratio to the quadrupleUnit height. Multiplying first limits integer
    // truncation: quadrupleUnit 60 gives 2940/75 = 39.
    layoutParams = new RelativeLayout.LayoutParams(49 * this.dimens.quadrupleUnit / 75, this.dimens.quadrupleUnit);
    layoutParams.topMargin = this.dimens.quadrupleUnit;
    // The icon sits unit plus quarterUnit further in than the name's quadrupleUnit margin.
    layoutParams.leftMargin = (this.dimens.quadrupleUnit + this.dimens.unit + this.dimens.quarterUnit);
    layoutParams.addRule(9);
    // Rule 3 puts the icon, distance and price below the name, and rule 1 chains them left to
    // right, so the icon and distance ids must be set first.
    layoutParams.addRule(3, this.nameView.getId());
    this.posIcon.setLayoutParams(layoutParams);
    this.posIcon.setId(1000004004);
    this.posIcon.setBackgroundDrawable(AppUtil.loadDrawable(context, "pos_park"));
    this.distanceView = new TextView(context);
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.topMargin = this.dimens.quadrupleUnit;
    layoutParams.leftMargin = (this.dimens.unit + this.dimens.quarterUnit);
    layoutParams.addRule(1, this.posIcon.getId());
    layoutParams.addRule(3, this.nameView.getId());
    this.distanceView.setLayoutParams(layoutParams);
    this.distanceView.setId(1000004005);
    this.priceView = new TextView(context);
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.topMargin = this.dimens.quadrupleUnit;
    layoutParams.leftMargin = this.dimens.quadrupleUnit;
    layoutParams.addRule(1, this.distanceView.getId());
    layoutParams.addRule(3, this.nameView.getId());
    this.priceView.setLayoutParams(layoutParams);
    this.priceView.setId(1000004006);
    this.addressView = new TextView(context);
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.leftMargin = this.dimens.quadrupleUnit;
    layoutParams.bottomMargin = this.dimens.tripleUnit;
    layoutParams.addRule(9);
    // Rule 12 pins the address and the navigation button to the bottom, above a tripleUnit margin.
    layoutParams.addRule(12);
    this.addressView.setLayoutParams(layoutParams);
    this.addressView.setId(1000004007);
    this.navButton = new RelativeLayout(context);
    // Height is nonupleUnitMinusHalf plus unit, and the width comes straight from navButtonWidth.
    layoutParams = new RelativeLayout.LayoutParams(this.dimens.navButtonWidth, this.dimens.nonupleUnitMinusHalf + this.dimens.unit);
    layoutParams.bottomMargin = this.dimens.tripleUnit;
    layoutParams.rightMargin = this.dimens.quadrupleUnit;
    layoutParams.addRule(11);
    layoutParams.addRule(12);
    this.navButton.setLayoutParams(layoutParams);
    this.navButton.setId(1000004008);
    this.navButton.setBackgroundDrawable(AppUtil.loadDrawable(context, "navi_btn"));
    this.navButton.setOnClickListener(new CardClickListener(this));
    this.container.addView(this.nameView);
    this.container.addView(this.statusView);
    this.container.addView(this.addressView);
    this.container.addView(this.distanceView);
    this.container.addView(this.priceView);
    this.container.addView(this.posIcon);
    this.container.addView(this.navButton);
    addView(this.container);
  }
  
  public final void bind(ParkInfo info)
  {
    // Colors and sizes are set again on every bind: the name uses 18 and the rest 14, all in the
    // same grey.
    this.statusView.setTextColor(Color.rgb(153, 153, 153));
    this.statusView.setTextSize(14.0F);
    this.statusView.setText(info.getZt());
    this.addressView.setTextColor(Color.rgb(153, 153, 153));
    this.addressView.setTextSize(14.0F);
    String text;
    // A null address or name shows as empty text. Longer values are cut to 18 and 12 chars plus
    // "...", so a 20-char address shows 18 chars and the dots.
    if (info.getCcdz() != null)
    {
      text = info.getCcdz();
      if (text.length() > 18) {
        text = text.substring(0, 18) + "...";
      }
      this.addressView.setText(text);
    }
    else
    {
      this.addressView.setText("");
    }
    this.nameView.setTextColor(Color.rgb(153, 153, 153));
    this.nameView.setTextSize(18.0F);
    if (info.getCcmc() != null)
    {
      text = info.getCcmc();
      if (text.length() > 12) {
        text = text.substring(0, 12) + "...";
      }
      this.nameView.setText(text);
    }
    else
    {
      this.nameView.setText("");
    }
    this.priceView.setTextColor(Color.rgb(153, 153, 153));
    this.priceView.setTextSize(14.0F);
    // Price and distance are set as returned, with no truncation.
    this.priceView.setText(info.getBttcjg());
    this.distanceView.setTextColor(Color.rgb(153, 153, 153));
    this.distanceView.setTextSize(14.0F);
    this.distanceView.setText(info.getDistance());
  }
}

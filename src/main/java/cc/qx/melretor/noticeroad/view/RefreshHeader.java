/*
 * Contract for a pull-to-refresh header: implementers supply the header view, a trigger distance
 * and their ScreenMetrics, and callers drive its labels, arrow, spinner and animation through it.
 */
package cc.qx.melretor.noticeroad.view;

import android.view.View;
import android.view.animation.Animation;

import cc.qx.melretor.base.ScreenMetrics;

public interface RefreshHeader {

	public View getHeaderView();

	public void setRefreshText(String refreshText);

	public void setProgressVisibility(int visible);

	public void setLastUpdateVisibility(int visible);

	public void setLastUpdateText(String lastUpdateText);

	public void setArrowVisibility(int visible);

	public int getTriggerDistance();

	public void setArrowAnimation(Animation animation);

	public void stopArrowAnimation();

	public ScreenMetrics getConfig();
}

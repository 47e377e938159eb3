/*
 * Groups references to the views of one row, namely a root LinearLayout, several RelativeLayouts
 * and five TextViews. It has package-visible fields only and no behaviour.
 */
package cc.qx.melretor.noticeroad.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LayoutHolder
{
	LinearLayout rootLayout;
	
	RelativeLayout contentLayout;
	
	RelativeLayout titleIcon;
	
	RelativeLayout directionRow;
	
	RelativeLayout firstDirLayout;
	
	RelativeLayout secondStatusBar;
	
	RelativeLayout deleteIcon;
	
	RelativeLayout firstStatusBar;
	
	RelativeLayout secondDirLayout;
	
	RelativeLayout deleteButton;
	
	TextView titleText;
	
	TextView firstDirText;
	
	TextView firstSpeedText;
	
	TextView secondDirText;
	
	TextView secondSpeedText;
	
	RelativeLayout topDivider;
	
	RelativeLayout titleRow;
}

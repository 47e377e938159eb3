package cc.qx.melretor.noticeroad.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder for a row's views. Every field starts null until the code that builds the row fills
 * it.
 */
final class LayoutHolder
{
	LinearLayout rootLayout;
	
	RelativeLayout topRow;
	
	RelativeLayout bottomRow;
	
	RelativeLayout iconArea;
	
	RelativeLayout badgeArea;
	
	RelativeLayout actionArea;
	
	RelativeLayout extraArea;
	
	RelativeLayout footerLeft;
	
	RelativeLayout footerRight;
	
	RelativeLayout separator;
	
	TextView titleText;
	
	TextView countText;
	
	TextView subtitleText;
	
	TextView dateText;
	
	TextView statusText;
	
	RelativeLayout leftPanel;
	
	RelativeLayout rightPanel;
}

/*
 * Builds a fixed-height header bar with a back control on the left and a white centred title, all
 * sized from the screen width passed to the constructor. Tapping the back control opens the given
 * target class. When no target class was given, it finishes the hosting context as an Activity and
 * then calls AppUtil.finishAllActivities.
 */
package cc.qx.melretor.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.util.AppUtil;

public final class TitleBar extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout header;
    private RelativeLayout backButton;
    private RelativeLayout backIcon;
    private TextView titleView;
    
    private ScreenMetrics dimens = null;
    private Class targetClass = null;
    private Context context = null;
    
    public TitleBar(Context context, int widthPixels, String title, Class targetClass){
        super(context);
        
        // Every size below comes from this ScreenMetrics, built from the widthPixels argument, so
        // the bar scales with whatever width the caller passes.
        dimens = new ScreenMetrics(widthPixels);
        
        this.header = new RelativeLayout(context);
        RelativeLayout.LayoutParams headerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dimens.fourteenUnits);
        headerLp.addRule(ALIGN_PARENT_TOP);
        headerLp.addRule(ALIGN_PARENT_LEFT);
        this.header.setLayoutParams(headerLp);
        this.header.setId(1000000001);
        this.header.setBackgroundDrawable(AppUtil.loadDrawable(context, "headbg"));
        
        this.backButton = new RelativeLayout(context);
        RelativeLayout.LayoutParams backButtonLp = new RelativeLayout.LayoutParams(dimens.twelveUnits, dimens.twelveUnits);
        backButtonLp.addRule(CENTER_VERTICAL);
        backButtonLp.addRule(ALIGN_PARENT_LEFT);
        this.backButton.setLayoutParams(backButtonLp);
        // Only backButton registers this view as its click listener, and onClick compares ids so
        // that other views are ignored.
        this.backButton.setOnClickListener(this);
        this.backButton.setId(1000000002);
        
        this.backIcon = new RelativeLayout(context);
        RelativeLayout.LayoutParams backIconLp = new RelativeLayout.LayoutParams(dimens.octupleUnit, dimens.octupleUnit);
        backIconLp.addRule(CENTER_IN_PARENT);
        this.backIcon.setLayoutParams(backIconLp);
        this.backIcon.setId(1000000003);
        this.backIcon.setBackgroundDrawable(AppUtil.loadDrawable(context, "back"));
        
        this.titleView = new TextView(context);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        this.titleView.setLayoutParams(titleLp);
        this.titleView.setText(title);
        this.titleView.setTextColor(Color.rgb(255, 255, 255));
        this.titleView.setTextSize(22);
        this.titleView.setId(1000000004);
        
        this.backButton.addView(this.backIcon);
        this.header.addView(this.backButton);
        this.header.addView(this.titleView);
        this.addView(this.header);
       
        // The context is kept for onClick. When targetClass is null, onClick casts it to Activity,
        // so in that case it must be an Activity.
        this.targetClass = targetClass;
        this.context = context;
    }
    
    @Override
    public final void onClick(View v) {
        if(v.getId() == this.backButton.getId()){
            if(targetClass != null){
                AppUtil.startActivity(this.context, this.targetClass);
            } else {
                ((Activity) this.context).finish();
                AppUtil.finishAllActivities();
            }
        }
        
    }
}

/*
 * Stand-in for AMap's navigation view (com.amap.api.navi.AMapNaviView), which draws the guidance
 * map with OpenGL. This one is a plain panel: the AMapNavi stand-in's latest navigation text and
 * what is left of the route, and a button that leaves navigation through the view listener.
 */
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.model.NaviInfo;

public class AMapNaviView extends FrameLayout {

    private final TextView text;

    private final TextView info;

    private AMapNaviViewListener listener = null;

    public AMapNaviView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        this.text = new TextView(context);
        this.text.setTextColor(Color.WHITE);
        this.text.setTextSize(24);
        this.info = new TextView(context);
        this.info.setTextColor(Color.rgb(0xDD, 0xDD, 0xDD));
        this.info.setTextSize(18);
        Button exit = new Button(context);
        exit.setText("退出导航");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNaviCancel();
                }
            }
        });
        panel.addView(this.text);
        panel.addView(this.info);
        panel.addView(exit);
        addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void onCreate(Bundle savedInstanceState) {
        AMapNavi.getInstance(getContext()).view = this;
    }

    public void onDestroy() {
        AMapNavi navi = AMapNavi.getInstance(getContext());
        if (navi.view == this) {
            navi.view = null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /**
     * Options are ignored here, unlike AMap's view, which applies them.
     */
    public void setViewOptions(AMapNaviViewOptions options) {
    }

    void showText(String text) {
        this.text.setText(text);
    }

    void showInfo(NaviInfo naviInfo) {
        this.info.setText(naviInfo.roadName + "  剩余" + naviInfo.remainingLength + "米  约"
                + (naviInfo.remainingTime + 59) / 60 + "分钟");
    }
}

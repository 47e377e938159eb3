package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap's MapView (a renderer): a plain FrameLayout holding one AMap. It draws no
 * tiles, only a plain ground with the map's lines, markers and my location, and the open info
 * window as a child view. It tells the map-loaded listener once, after its first layout. The
 * lifecycle calls have nothing to load, pause or release.
 */
public class MapView extends FrameLayout {

    private final AMap map;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean laidOut = false;

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this, options);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(237, 232, 220));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    /** Like the real view's drawing surface, it takes all the room offered, even when wrapped. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.layoutInfoWindow();
        if (!laidOut) {
            laidOut = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.mapLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas, paint);
    }
}

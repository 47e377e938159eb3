/*
 * MapView passes its touches, layout and drawing to this object, which turns each into screen
 * points through a new Projection of the current camera and view size. A touch counts as a tap
 * until it moves past the touch slop. After that, each move shifts the camera by the finger's
 * step, and the up event ends it without a tap. Taps hit markers from the newest down, across the
 * icon's width and up to its height above the point. On each layout, the open info window is
 * centred over its marker's icon.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map object (a renderer). It keeps what the code gives it and hands it back:
 * the camera, markers, polylines, listeners and the my-location source. It draws no tiles: its
 * MapView draws the lines, markers and my location over a plain ground. A drag on the view moves
 * the camera, a tap goes to the marker under it (whose info window opens unless the click
 * listener takes the click) or else to the map-click listener, and then every touch goes to the
 * touch listener. Camera moves happen at once.
 */
public final class AMap {

    public interface OnMapLoadedListener {

        void onMapLoaded();
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {

        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
    }

    /** Side of the square that a marker without an icon takes. */
    private static final int BARE_MARKER_SIZE = 40;

    private final MapView view;

    private final boolean scrollGestures;

    private final UiSettings uiSettings = new UiSettings();

    private final List<Marker> markers = new ArrayList<Marker>();

    private final List<Polyline> polylines = new ArrayList<Polyline>();

    private CameraPosition camera;

    private boolean trafficEnabled;

    private LocationSource locationSource;

    private MyLocationStyle myLocationStyle;

    private Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        myLocation = location;
                        view.invalidate();
                    }
                }
            };

    private OnMapLoadedListener mapLoadedListener;

    private OnMarkerClickListener markerClickListener;

    private OnMapTouchListener mapTouchListener;

    private OnMapClickListener mapClickListener;

    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker;

    private View infoWindow;

    private float downX, downY, lastX, lastY;

    private boolean dragging;

    AMap(MapView view, AMapOptions options) {
        this.view = view;
        this.camera = options.camera;
        this.scrollGestures = options.scrollGestures;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        view.requestLayout();
        view.invalidate();
    }

    /**
     * This stub ignores the duration and the callback, unlike AMap, which animates the camera over
     * the duration and tells the callback when the move ends or is cancelled.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only the flag is kept and no traffic layer is drawn, unlike AMap, which shows live traffic
     * on the map.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Turning it on activates the location source, whose locations become getMyLocation(). */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(myLocationListener);
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** The last location that the location source pushed; null before the first. */
    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        polylines.add(line);
        view.invalidate();
        return line;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    /** Takes a marker or a polyline off the map; one that is already off is left alone. */
    public void remove(Object overlay) {
        if (overlay == infoWindowMarker) {
            hideInfoWindow();
        }
        markers.remove(overlay);
        polylines.remove(overlay);
        view.invalidate();
    }

    /** Shows the adapter's view for the marker above it, in place of any other info window. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow();
        // Without an adapter this stub opens no window, unlike AMap, which shows a default window
        // with the marker's title and snippet.
        if (infoWindowAdapter == null || !markers.contains(marker)) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window != null) {
            infoWindowMarker = marker;
            infoWindow = window;
            ViewGroup.LayoutParams params = window.getLayoutParams();
            view.addView(window, params != null
                    ? new FrameLayout.LayoutParams(params.width, params.height)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    void mapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void layoutInfoWindow() {
        if (infoWindow != null) {
            PointF at = getProjection().toScreenLocation(infoWindowMarker.getPosition());
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            int left = (int) at.x - width / 2;
            int top = (int) at.y - iconHeight(infoWindowMarker) - height;
            infoWindow.layout(left, top, left + width, top + height);
        }
    }

    boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            lastX = x;
            lastY = y;
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            if (!dragging && Math.hypot(x - downX, y - downY)
                    > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                dragging = true;
            }
            if (dragging && scrollGestures) {
                // The ground follows the finger, so the centre moves the other way.
                LatLng target = getProjection().fromScreenLocation(
                        view.getWidth() / 2F - (x - lastX), view.getHeight() / 2F - (y - lastY));
                moveCamera(CameraUpdateFactory.newLatLngZoom(target, camera.zoom));
            }
            lastX = x;
            lastY = y;
            if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragging) {
                tap(x, y);
            }
            break;
        default:
            break;
        }
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        return true;
    }

    private void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF at = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            float halfWidth = (icon != null ? icon.getWidth() : BARE_MARKER_SIZE) / 2F;
            if (Math.abs(x - at.x) <= halfWidth && y <= at.y && y >= at.y - iconHeight(marker)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    showInfoWindow(marker);
                }
                return;
            }
        }
        hideInfoWindow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(x, y));
        }
    }

    private static int iconHeight(Marker marker) {
        return marker.getIcon() != null ? marker.getIcon().getBitmap().getHeight()
                : BARE_MARKER_SIZE;
    }

    void draw(Canvas canvas, Paint paint) {
        Projection projection = getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : polylines) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                PointF at = projection.toScreenLocation(point);
                if (path.isEmpty()) {
                    path.moveTo(at.x, at.y);
                } else {
                    path.lineTo(at.x, at.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markers) {
            PointF at = projection.toScreenLocation(marker.getPosition());
            if (marker.getIcon() != null) {
                Bitmap icon = marker.getIcon().getBitmap();
                canvas.drawBitmap(icon, at.x - icon.getWidth() / 2F, at.y - icon.getHeight(), paint);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(at.x, at.y - BARE_MARKER_SIZE / 2F, BARE_MARKER_SIZE / 2F, paint);
            }
        }
        if (myLocation != null) {
            PointF at = projection.toScreenLocation(
                    new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            if (myLocationStyle != null && myLocationStyle.getMyLocationIcon() != null) {
                Bitmap icon = myLocationStyle.getMyLocationIcon().getBitmap();
                canvas.drawBitmap(icon, at.x - icon.getWidth() / 2F, at.y - icon.getHeight() / 2F,
                        paint);
            } else {
                paint.setColor(0xFF1E88E5);
                canvas.drawCircle(at.x, at.y, BARE_MARKER_SIZE / 4F, paint);
            }
        }
    }
}

package com.amap.api.maps;

import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for AMap's Projection: between map points and view pixels, for a north-up Web
 * Mercator map of 256 pixel tiles at the camera's zoom, centred on the camera target.
 */
public final class Projection {

    private final CameraPosition camera;

    private final int width;

    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(0, height),
                fromScreenLocation(width, 0)));
    }

    PointF toScreenLocation(LatLng point) {
        double size = worldSize();
        return new PointF(
                (float) (width / 2.0 + (x(point.longitude) - x(camera.target.longitude)) * size),
                (float) (height / 2.0 + (y(point.latitude) - y(camera.target.latitude)) * size));
    }

    LatLng fromScreenLocation(float px, float py) {
        double size = worldSize();
        double wx = x(camera.target.longitude) + (px - width / 2.0) / size;
        double wy = y(camera.target.latitude) + (py - height / 2.0) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))),
                wx * 360 - 180);
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    /** Share of the world's width, 0 at 180 W. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Share of the world's height, 0 at the top. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}

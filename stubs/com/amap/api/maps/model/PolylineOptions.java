package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's PolylineOptions: the points, colour and width of a line. A custom texture
 * is accepted; the line is drawn in its colour.
 */
public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<LatLng>();

    int color = 0xFF000000;

    float width = 10F;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        return this;
    }
}

package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for AMap's BitmapDescriptor: the image of a marker, a line texture or the my-location
 * icon.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

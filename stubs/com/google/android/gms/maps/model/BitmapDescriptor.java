// Stand-in for Google Maps' BitmapDescriptor: the image a marker is drawn with (null bitmap: default pin).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Google Maps' BitmapDescriptor has no such getter and gives no access to its image.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}

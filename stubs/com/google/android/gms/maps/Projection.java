// Stand-in for Google Maps' Projection: converts between LatLng and the map view's pixels
// (Web Mercator, 256 dp tiles, north up).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng location) {
        float[] xy = map.toScreen(location);
        return new Point(Math.round(xy[0]), Math.round(xy[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreen(point.x, point.y);
    }

    /**
     * Bounds come from two corner pixels alone; Google Maps' own projection also honours bearing
     * and tilt.
     */
    public VisibleRegion getVisibleRegion() {
        int width = map.getViewWidth();
        int height = map.getViewHeight();
        LatLng southwest = map.fromScreen(0, height);
        LatLng northeast = map.fromScreen(width, 0);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}

// Stand-in for Google Maps' Polygon: a polygon held by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final ShapeHost host;
    private final List<LatLng> points;
    private final List<List<LatLng>> holes;
    /**
     * Points, fill and stroke are fixed at creation here; Google Maps' Polygon also lets them be
     * set later.
     */
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    public Polygon(ShapeHost host, PolygonOptions options) {
        this.host = host;
        points = new ArrayList<>(options.points);
        holes = new ArrayList<>(options.holes);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public List<List<LatLng>> getHoles() {
        return new ArrayList<>(holes);
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        host.removeShape(this);
    }
}

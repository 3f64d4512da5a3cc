// Stand-in for Google Maps' Circle: a circle held by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
    private final ShapeHost host;
    private LatLng center;
    private double radius;
    /**
     * Stroke, fill and z-index are fixed at creation here; Google Maps' Circle also has setters
     * for them.
     */
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;
    private final float zIndex;
    private boolean visible;

    public Circle(ShapeHost host, CircleOptions options) {
        if (options.center == null) throw new IllegalArgumentException("no center");
        this.host = host;
        center = options.center;
        radius = options.radius;
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        host.shapeChanged();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        host.shapeChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.shapeChanged();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        host.removeShape(this);
    }
}

// Part of the Google Maps stand-in: what a shape (Marker, Circle, Polygon, Polyline) asks of the
// map that holds it. The stand-in's GoogleMap implements it.
package com.google.android.gms.maps.model;

public interface ShapeHost {
    void removeShape(Object shape);

    /** A shape changed, so the map redraws. */
    void shapeChanged();

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}

// Stand-in for Google Maps' Marker: a marker held by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private final ShapeHost host;
    private LatLng position;
    private String title;
    /**
     * Icon, anchor, alpha and z-index are fixed at creation here; Google Maps' Marker also has
     * setters for them.
     */
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final float alpha;
    private final float zIndex;
    /**
     * Every marker starts visible, as no option here sets otherwise.
     */
    private boolean visible = true;

    public Marker(ShapeHost host, MarkerOptions options) {
        if (options.position == null) throw new IllegalArgumentException("no position");
        this.host = host;
        position = options.position;
        title = options.title;
        icon = options.icon == null ? BitmapDescriptorFactory.defaultMarker() : options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        alpha = options.alpha;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("no position");
        this.position = position;
        host.shapeChanged();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        host.shapeChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    /** A hidden marker also loses its info window. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) host.hideInfoWindow(this);
        host.shapeChanged();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void remove() {
        host.removeShape(this);
    }
}

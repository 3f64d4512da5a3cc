// Stand-in for Google Maps' Polyline: a line held by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final ShapeHost host;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final List<PatternItem> pattern;
    private final float zIndex;

    public Polyline(ShapeHost host, PolylineOptions options) {
        this.host = host;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        pattern = options.pattern;
        zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    /** The pattern's lengths as on, off, on, off ... in pixels (a dot is as long as the line is wide). */
    public float[] getPatternIntervals() {
        // Not in Google Maps' Polyline: merges neighbouring items of one kind, drops a leading gap
        // and pads an odd count with 0; Dash(20), Gap(10), Gap(5) gives [20, 15].
        if (pattern == null || pattern.isEmpty()) return null;
        List<Float> intervals = new ArrayList<>();
        for (PatternItem item : pattern) {
            boolean on = !(item instanceof Gap);
            float length = item instanceof Dot ? Math.max(1f, width) : item.length;
            if (intervals.size() % 2 == (on ? 0 : 1)) {
                intervals.add(length);
            } else if (!intervals.isEmpty()) {
                intervals.set(intervals.size() - 1, intervals.get(intervals.size() - 1) + length);
            }
        }
        if (intervals.size() % 2 == 1) intervals.add(0f);
        float[] result = new float[intervals.size()];
        for (int i = 0; i < result.length; i++) result[i] = intervals.get(i);
        return result;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        host.removeShape(this);
    }
}

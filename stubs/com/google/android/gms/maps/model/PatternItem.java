// Stand-in for Google Maps' PatternItem: one piece of a stroke pattern (dot, dash or gap).
package com.google.android.gms.maps.model;

public class PatternItem {
    /** Length in pixels; 0 for a dot. */
    final float length;

    PatternItem(float length) {
        this.length = length;
    }
}

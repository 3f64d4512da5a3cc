// Stand-in for Google Maps' CameraUpdate: a camera move that GoogleMap.moveCamera/animateCamera applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera position this update leads to from the map's current one. */
    abstract CameraPosition apply(GoogleMap map);
}

/*
 * Spherical-earth geometry for map overlays: computeOffset applies the great-circle destination
 * formula, converting degrees to radians on the way in and back on the way out.
 */
package com.galdelia.bot.util

import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object MapUtils {

    private const val EARTH_RADIUS = 6371009.0

    /**
     * The point the given distance in metres away from the start, along the heading in degrees
     * clockwise from north, on a spherical earth.
     */
    @JvmStatic
    fun computeOffset(from: LatLng, distance: Double, heading: Double): LatLng {
        // The distance becomes an angle at the earth's centre; for example, 200 m gives about
        // 0.0000314 radians.
        val angle = distance / EARTH_RADIUS
        val bearing = Math.toRadians(heading)
        val lat = Math.toRadians(from.latitude)
        val lng = Math.toRadians(from.longitude)
        val toLat = asin(sin(lat) * cos(angle) + cos(lat) * sin(angle) * cos(bearing))
        val toLng = lng + atan2(
            sin(bearing) * sin(angle) * cos(lat),
            cos(angle) - sin(lat) * sin(toLat)
        )
        // LatLng wraps the longitude into -180..180, so a result that crosses the antimeridian
        // comes back normalised.
        return LatLng(Math.toDegrees(toLat), Math.toDegrees(toLng))
    }
}

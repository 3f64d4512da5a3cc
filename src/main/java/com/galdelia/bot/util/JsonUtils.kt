/*
 * Parses a GeoJSON Polygon string into nested LatLng arrays, one array per ring, with null as the
 * single answer for blank text or JSON that lacks the expected nesting.
 */
package com.galdelia.bot.util

import com.google.android.gms.maps.model.LatLng
import org.json.JSONException
import org.json.JSONObject

object JsonUtils {

    /**
     * The rings of a GeoJSON Polygon ({"type":"Polygon","coordinates":[[[lng, lat], ...], ...]}):
     * the outer ring first, then its holes. Null when the text is empty or not such a polygon.
     */
    @JvmStatic
    fun getCoordinatesFromGeoJson(geoJson: String?): Array<Array<LatLng>>? {
        if (geoJson.isNullOrEmpty()) return null
        return try {
            val rings = JSONObject(geoJson).getJSONArray("coordinates")
            Array(rings.length()) { i ->
                val ring = rings.getJSONArray(i)
                Array(ring.length()) { j ->
                    val point = ring.getJSONArray(j)
                    // GeoJSON puts longitude first and LatLng takes latitude first, so the point
                    // [139.7, 35.6] becomes LatLng(35.6, 139.7).
                    LatLng(point.getDouble(1), point.getDouble(0))
                }
            }
        } catch (e: JSONException) {
            null
        }
    }
}

package com.galdelia.bot.util

import com.google.android.gms.maps.model.LatLng
import org.json.JSONException
import org.json.JSONObject

object JsonUtils {

    /**
     * The rings of a GeoJSON Polygon, each ring as LatLngs (GeoJSON positions are [lng, lat]).
     * Null when the text is not such GeoJSON.
     */
    @JvmStatic
    fun getCoordinatesFromGeoJson(geoJson: String?): Array<Array<LatLng>>? {
        if (geoJson.isNullOrEmpty()) return null
        return try {
            val rings = JSONObject(geoJson).getJSONArray("coordinates")
            Array(rings.length()) { i ->
                val ring = rings.getJSONArray(i)
                Array(ring.length()) { j ->
                    val position = ring.getJSONArray(j)
                    LatLng(position.getDouble(1), position.getDouble(0))
                }
            }
        } catch (e: JSONException) {
            null
        }
    }
}

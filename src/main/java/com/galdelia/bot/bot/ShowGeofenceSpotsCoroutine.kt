/*
 * Passes the geofence list unchanged to setupMarkers, with no filtering.
 */
package com.galdelia.bot.bot

import com.galdelia.bot.api.model.GeofenceModel

internal fun HistoryFragment.showGeofenceSpotsCoroutine(geofences: List<GeofenceModel>) {
    setupMarkers(geofences)
}

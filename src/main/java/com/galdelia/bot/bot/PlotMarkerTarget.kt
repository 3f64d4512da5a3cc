/*
 * Glide target that, once the bitmap loads, replaces the fragment's history marker with a new one
 * at the stored position and timestamp.
 */
package com.galdelia.bot.bot

import android.graphics.Bitmap

import com.galdelia.bot.util.ImageUtils
import com.google.android.gms.maps.model.LatLng

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Replaces the history marker with one using the loaded icon, or an avatar when no icon was loaded
 */
class PlotMarkerTarget internal constructor(
        private val fragment: HistoryFragment,
        private val iconSize: Int,
        private val latLng: LatLng,
        private val ts: Long,
        private val iconId: Int) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        // The old marker is removed first so that only one history marker stays visible; if there
        // is none, this step is skipped.
        fragment.mMarker?.let { it.remove() }
        fragment.mMarker = if (resource != null) {
            // The loaded bitmap goes through ImageUtils.getProfileIcon with iconSize before it
            // becomes the marker icon.
            val iconBitmap = ImageUtils.getProfileIcon(resource, iconSize)
            fragment.createMarker(latLng, ts, iconBitmap)
        } else {
            fragment.createMarkerAvatar(latLng, ts, iconId, iconSize)
        }
    }
}

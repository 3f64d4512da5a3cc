/*
 * Turns free text into one geocoded Address and answers on the main looper on both paths. From API
 * 33 the geocoder's listener reports back; below that a new thread makes the blocking call and
 * turns I/O or argument errors into null.
 */
package com.galdelia.bot.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Handler
import android.os.Looper
import timber.log.Timber
import java.io.IOException

object GeoUtils {

    /**
     * Looks the place name, address or postal code up off the main thread and hands the first
     * match, or null when there is none or the lookup fails, to the callback on the main thread.
     */
    @JvmStatic
    fun requestGeocode(context: Context, locationName: String, callback: (Address?) -> Unit) {
        // The handler is bound to the main looper, so the callback runs on the main thread even
        // when requestGeocode is called from a background thread.
        val handler = Handler(Looper.getMainLooper())
        // From API 33 the geocoder answers through a listener; the blocking call is deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Geocoder(context).getFromLocationName(locationName, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    // An empty match list becomes null, the same answer an error gives.
                    handler.post { callback(addresses.firstOrNull()) }
                }

                override fun onError(errorMessage: String?) {
                    handler.post { callback(null) }
                }
            })
            return
        }
        Thread {
            val address = try {
                // The blocking call may itself return a null list, which ?. turns into a null
                // address, just as an empty list would.
                @Suppress("DEPRECATION")
                Geocoder(context).getFromLocationName(locationName, 1)?.firstOrNull()
            } catch (e: IOException) {
                Timber.w(e)
                null
            } catch (e: IllegalArgumentException) {
                Timber.w(e)
                null
            }
            handler.post { callback(address) }
        }.start()
    }
}

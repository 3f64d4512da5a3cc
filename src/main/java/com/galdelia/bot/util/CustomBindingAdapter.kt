/*
 * Each call creates its own listener, with its own last-accepted time.
 */
package com.galdelia.bot.util

import android.os.SystemClock
import android.view.View

/**
 * Binding adapters the layouts call.
 */
object CustomBindingAdapter {

    /** Taps closer together than this after an accepted tap are dropped. */
    private const val SINGLE_CLICK_INTERVAL_MS = 500L

    /**
     * Sets a click listener that passes on one tap and drops the repeats that follow within
     * SINGLE_CLICK_INTERVAL_MS, so a double tap does not run the action twice.
     */
    @JvmStatic
    fun setOnSingleClickListener(view: View, listener: View.OnClickListener?) {
        if (listener == null) {
            view.setOnClickListener(null)
            return
        }
        // Starting at -500 lets the first tap pass even when elapsedRealtime is still small, for
        // example 100 - (-500) = 600.
        var lastClickTime = -SINGLE_CLICK_INTERVAL_MS
        view.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime >= SINGLE_CLICK_INTERVAL_MS) {
                // Dropped taps do not move the window: taps at 1000, 1300 and 1600 ms run at 1000
                // and 1600.
                lastClickTime = now
                listener.onClick(v)
            }
        }
    }
}

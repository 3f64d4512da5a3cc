/*
 * Polling wait for Robolectric tests: each round drains the paused main looper so that posted
 * callbacks run, then rechecks, sleeping 20 ms between rounds.
 */
package com.galdelia.bot

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds: the app's server calls answer on other threads. */
internal fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/*
 * Shows the history polyline, moves the camera, then prepares the seek bar for the latest flag.
 */
package com.galdelia.bot.bot

internal fun HistoryFragment.drawDeviceHistoryCoroutine(latest: Boolean) {
    val appCtx = requireActivity().applicationContext
    showPolyline(appCtx)
    // Day index 0 centers on the current location; any other day fits the whole history.
    if(mCurrentDayIndex != 0) {
        moveToFitHistory()
    } else{
        moveToCurrentLocation(true, true)
    }
    setupSeekBar(latest)
}

/*
 * Unix-seconds helpers: reading the clock in whole seconds and formatting a second count as a time
 * of day. Both formatting branches use the device's default time zone.
 */
package com.galdelia.bot.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * Integer division drops the milliseconds and never rounds up, so 1999 ms gives 1.
     */
    @JvmStatic
    fun getCurrentUnixTimeSeconds(): Long = System.currentTimeMillis() / 1000

    /**
     * The time of day of a unix time in seconds, in the device's 12/24-hour setting (24-hour
     * without a context).
     */
    @JvmStatic
    fun unixtimeSeconds4StringTime(context: Context?, ts: Long): String {
        val date = Date(ts * 1000)
        return if (context != null) {
            android.text.format.DateFormat.getTimeFormat(context).format(date)
        } else {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
        }
    }
}

package com.galdelia.bot.util

/**
 * Times as the server counts them: Unix seconds.
 */
object TimeUtils {

    @JvmStatic
    fun getCurrentUnixTimeSeconds(): Long = System.currentTimeMillis() / 1000
}

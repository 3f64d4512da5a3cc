/*
 * Reports whether the device's Android API level reaches given releases. The Lollipop and KitKat
 * checks return true unconditionally, while M and N compare against Build.VERSION.SDK_INT.
 */
package com.galdelia.bot.util

import android.os.Build

object VersionUtil {

    fun isSupportedLollipop(): Boolean {
        return true
    }

    fun isSupportedKitKat(): Boolean {
        return true
    }

    fun isSupportedM(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun isSupportedN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

}

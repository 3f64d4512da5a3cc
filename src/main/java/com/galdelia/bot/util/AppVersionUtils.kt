/*
 * Reads the build's version name and the device's Build fields on each call.
 */
package com.galdelia.bot.util

import android.os.Build
import com.galdelia.bot.BuildConfig

object AppVersionUtils {

    /**
     * The app's version name, e.g. "3.3.0".
     */
    @JvmStatic
    fun getVersion(): String = BuildConfig.VERSION_NAME

    /**
     * The device's maker and model, e.g. "Google Pixel 7"; the model alone when it already starts
     * with the maker's name.
     */
    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        // An empty maker matches every model and gives the model alone; trim drops the stray space
        // when the model is empty.
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model
        } else {
            "$manufacturer $model".trim()
        }
    }
}

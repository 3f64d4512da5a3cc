/*
 * Activity, locale and text helpers: the recent-tasks label and colour, the app's language and
 * region, its version code, a Play services gate, and character checks on text. isIncludeZenkaku
 * is built on isHalfWidthChar, so anything outside printable ASCII and half-width katakana counts
 * as full-width, including a newline or a tab. For example, "aＡ" is true and "abc" is false. Both
 * text checks answer false for null.
 */
package com.galdelia.bot.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.util.TypedValue
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.os.ConfigurationCompat
import com.galdelia.bot.R
import com.galdelia.bot.settings.Settings
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import timber.log.Timber

object UIUtils {

    /**
     * Shows the app name in the primary colour of the activity's theme in the recent-tasks list.
     */
    @JvmStatic
    fun setTaskDescription(activity: Activity) {
        val value = TypedValue()
        // With resolveRefs true, a reference to a colour resource is followed to its value, so
        // value.data holds the ARGB colour itself.
        val color = if (activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            value.data
        } else {
            0
        }
        // This TaskDescription constructor is deprecated, hence the suppression; the null passes
        // no custom icon.
        @Suppress("DEPRECATION")
        activity.setTaskDescription(
            ActivityManager.TaskDescription(activity.getString(R.string.app_name), null, color)
        )
    }

    /**
     * The language the app runs in: the one chosen in the app, else the device's.
     */
    @JvmStatic
    fun getAppLanguage(context: Context): String = Settings.getAppLanguageType(context)

    /**
     * The region (country) of the locale the app's resources are configured with.
     */
    @JvmStatic
    fun getAppRegion(context: Context): String =
        ConfigurationCompat.getLocales(context.resources.configuration)[0]?.country ?: ""

    /**
     * getLongVersionCode puts the major version in the high 32 bits above versionCode, so the
     * value equals versionCode when no major version is set.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )

    /**
     * Calls onAvailable only when Google Play services can be used on this device.
     */
    @JvmStatic
    fun checkGoogleApiAvailable(activity: Activity, onAvailable: () -> Unit) {
        // Any other result, even one the user could fix by updating, is only logged: no dialog
        // appears and onAvailable never runs.
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        if (result == ConnectionResult.SUCCESS) {
            onAvailable()
        } else {
            Timber.w("Google Play services not available: %d", result)
        }
    }

    /**
     * Half-width: printable ASCII and half-width katakana.
     */
    @JvmStatic
    fun isHalfWidthChar(c: Char): Boolean = c in '\u0020'..'\u007e' || c in '\uff61'..'\uff9f'

    /**
     * True when the text holds any full-width (zenkaku) character.
     */
    @JvmStatic
    fun isIncludeZenkaku(text: String?): Boolean = text?.any { !isHalfWidthChar(it) } ?: false

    /**
     * True when the text holds a character outside the Basic Multilingual Plane (an emoji, for
     * example), which takes a surrogate pair.
     */
    @JvmStatic
    fun isSurrogatePairChar(text: String?): Boolean = text?.any { Character.isSurrogate(it) } ?: false
}

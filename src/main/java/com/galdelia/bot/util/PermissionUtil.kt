/*
 * A thin wrapper that returns the platform's permission state as an int, so callers compare it
 * against the PackageManager constants themselves.
 */
package com.galdelia.bot.util

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionUtil {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}

/*
 * Stateless network helpers: a connectivity check, the file path behind a picked URI, and the
 * Base64 form in which the server receives passwords.
 */
package com.galdelia.bot.util

import android.content.ContentResolver
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64

object NetUtils {
    /**
     * True when the device has a connected network.
     */
    @JvmStatic
    fun checkNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which == true turns into false.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * The file path behind a file or content URI, or null when the provider has none.
     */
    @JvmStatic
    fun getRealPathFromContentUri(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        // Other schemes ask the provider for its DATA column; a null cursor, an empty cursor or a
        // null cell all give null, and use closes the cursor.
        return context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }

    /**
     * The password as it is sent to the server: Base64 of its UTF-8 bytes.
     */
    @JvmStatic
    fun encodePass(password: String): String =
        Base64.encodeToString(password.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}

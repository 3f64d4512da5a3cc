/*
 * Keeps two API base URL overrides in the app's default shared preferences, each under its own
 * key. Readers get an empty string when nothing is stored, and writers store whatever they are
 * given, so saving an empty string is how an override is dropped.
 */
package com.galdelia.bot.debug

import android.content.Context
import android.preference.PreferenceManager

/**
 * API base URL overrides for testing. An empty value means the URL from the resources is used.
 */
object DebugSettings {
    private const val PREF_KEY_DEBUG_API_URL = "pref_debug_api_url"
    private const val PREF_KEY_DEBUG_NEW_API_URL = "pref_debug_new_api_url"

    @JvmStatic
    fun apiUrl(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_DEBUG_API_URL, "") ?: ""

    @JvmStatic
    fun newApiUrl(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_DEBUG_NEW_API_URL, "") ?: ""

    @JvmStatic
    fun saveApiUrl(context: Context, url: String) {
        // apply writes to disk in the background, but the new value is visible to the next read at
        // once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_KEY_DEBUG_API_URL, url).apply()
    }

    @JvmStatic
    fun saveNewApiUrl(context: Context, url: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_KEY_DEBUG_NEW_API_URL, url).apply()
    }
}

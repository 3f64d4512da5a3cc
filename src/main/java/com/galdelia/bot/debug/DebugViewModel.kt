/*
 * Passes calls on to DebugSettings: it reads only the first override, saves it trimmed, and clears
 * both overrides together.
 */
package com.galdelia.bot.debug

import android.content.Context
import androidx.lifecycle.ViewModel

/**
 * Reads and writes the API base URL override that ApiSettings uses for every following call.
 */
class DebugViewModel : ViewModel() {

    fun apiUrl(context: Context): String = DebugSettings.apiUrl(context)

    fun save(context: Context, url: String) {
        // Trimming means input of only spaces is stored as empty, the same as having no override.
        DebugSettings.saveApiUrl(context, url.trim())
    }

    /** Back to the URLs of the resources. */
    fun clear(context: Context) {
        DebugSettings.saveApiUrl(context, "")
        DebugSettings.saveNewApiUrl(context, "")
    }
}

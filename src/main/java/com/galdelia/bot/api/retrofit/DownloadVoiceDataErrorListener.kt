/*
 * Forwards a Volley error to a waiting coroutine by resuming its continuation with the VolleyError
 * as the exception; a null error fails on !! instead.
 */
package com.galdelia.bot.api.retrofit

import com.android.volley.Response
import com.android.volley.VolleyError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

private class DownloadVoiceDataErrorListener (
    private val continuation: Continuation<String>
): Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        continuation.resumeWithException(error!!)
    }
}

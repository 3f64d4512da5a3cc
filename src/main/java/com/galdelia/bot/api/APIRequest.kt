/*
 * Turns Volley HTTP calls into suspending functions. The get, post, put and delete methods only
 * choose the HTTP method and pass everything to request. request builds headers from ApiSettings,
 * sends the params as a JSON body, and queues the call on the shared RequestManager. The coroutine
 * stays suspended until one of the Volley listeners resumes it.
 */
package com.galdelia.bot.api

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class APIRequest {

    suspend fun <T> get(context: Context, url: String, clazz: Class<T>, params: Map<String, Any>?): T =
        request(context, Request.Method.GET, url, clazz, params)

    suspend fun <T> post(
        context: Context,
        url: String,
        clazz: Class<T>,
        params: Map<String, Any>? = null
    ): T =
        request(context, Request.Method.POST, url, clazz, params)

    suspend fun <T> put(context: Context, url: String, clazz: Class<T>, params: Map<String, Any>?): T =
        request(context, Request.Method.PUT, url, clazz, params)

    suspend fun <T> delete(context: Context, url: String, clazz: Class<T>, params: Map<String, Any>?): T =
        request(context, Request.Method.DELETE, url, clazz, params)

    suspend fun <T> request(
        context: Context,
        method: Int,
        url: String,
        clazz: Class<T>,
        params: Map<String, Any>?
    ): T = suspendCancellableCoroutine { cont ->
        val headers = ApiSettings.getRequestHeaders(context, true, url)
        // A null params map sends no body at all. Otherwise the map is serialized to a JSON object
        // string.
        val body = params?.let { JSONObject(params).toString() }
        // On success the coroutine resumes with the parsed response cast to T. On failure it
        // resumes with the Volley error, so the caller's suspend call throws that error.
        val req = GsonJsonRequest(
            method,
            url,
            clazz,
            body,
            headers,
            { response -> cont.resume(response as T) },
            { error -> cont.resumeWithException(error) })
            .setRetryPolicy(DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1f))
        RequestManager.getInstance().addRequest(context, req)
    }
}

// Stand-in for the AWS AppSync subscription call: on execute it long-polls the stand-in server's
// event feed (POST {query, variables, after} to the ApiUrl) on its own thread and hands every
// event to the callback until cancel().
package com.amazonaws.mobileconnectors.appsync

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.Subscription
import com.apollographql.apollo.exception.ApolloException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class AppSyncSubscriptionCall<out T>(private val apiUrl: String, private val subscription: Subscription<T>) {
    @Volatile
    private var canceled = false

    @Volatile
    private var connection: HttpURLConnection? = null

    val isCanceled: Boolean
        @JvmName("canceled") get() = canceled

    fun isCanceled(): Boolean = canceled

    fun execute(callback: Callback<T>) {
        Thread({ poll(callback) }, "appsync-subscription").apply { isDaemon = true }.start()
    }

    fun cancel() {
        canceled = true
        connection?.disconnect()
    }

    /**
     * Unlike the AppSync SDK's WebSocket subscription, events come from repeated HTTP POSTs whose
     * "after" is the previous reply's "last", starting at -1; a failed poll ends with onFailure
     * and no onCompleted.
     */
    private fun poll(callback: Callback<T>) {
        var after = -1L
        while (!canceled) {
            val events = try {
                val request = JSONObject()
                    .put("query", subscription.queryDocument())
                    .put("variables", JSONObject(subscription.variables()))
                    .put("after", after)
                val reply = JSONObject(post(request.toString()))
                after = reply.getLong("last")
                reply.getJSONArray("events")
            } catch (e: Exception) {
                if (canceled) break
                callback.onFailure(ApolloException("Subscription failed: ${e.message}", e))
                return
            }
            for (i in 0 until events.length()) {
                if (canceled) break
                callback.onResponse(Response(subscription.wrapData(events.getJSONObject(i).getJSONObject("data"))))
            }
        }
        callback.onCompleted()
    }

    private fun post(body: String): String {
        val conn = URL(apiUrl).openConnection() as HttpURLConnection
        connection = conn
        try {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 5000
            conn.readTimeout = 60000
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            if (conn.responseCode != 200) throw IOException("HTTP ${conn.responseCode}")
            return conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        } finally {
            conn.disconnect()
        }
    }

    interface Callback<in T> {
        fun onResponse(response: Response<T>)
        fun onFailure(e: ApolloException)
        fun onCompleted()
    }
}

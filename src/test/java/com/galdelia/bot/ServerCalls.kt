/*
 * Test helper that calls a StandInServer endpoint over plain HttpURLConnection, without the app's
 * clients. It sends the parameters form-encoded with the token header, reads the body whatever the
 * status, and returns it parsed as JSON after checking its code.
 */
package com.galdelia.bot

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** A form POST to the stand-in server's api/ as the logged-in user of token; fails unless it answers code 0. */
internal fun callServer(path: String, token: String, vararg params: Pair<String, String>): JsonObject {
    val c = URL(StandInServer.BASE + "api/" + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("api_user_token", token)
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    c.outputStream.use { out ->
        out.write(params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
    }
    // From status 400 upwards the body is on errorStream, and reading inputStream there would
    // throw.
    val body = (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText()
    return JsonParser.parseString(body).asJsonObject.also { check(it.get("code").asInt == 0) { body } }
}

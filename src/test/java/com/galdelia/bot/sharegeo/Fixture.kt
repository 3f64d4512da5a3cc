package com.galdelia.bot.sharegeo

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.settings.Settings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The state the screens start from: an owner logged in to the stand-in server, owning bot 1001
 * (talk plan), stored in Realm as the bot list stores it.
 */
internal class Fixture {
    val app: Application = RuntimeEnvironment.getApplication()
    val server: StandInServer = StandInServer.start().also { it.reset() }
    val did = "1001"
    val ownerUid = server.addUser("owner@example.com", "secret12", "JP")
    val ownerToken = server.issueToken(ownerUid)

    init {
        Settings.saveToken(app, ownerToken)
        call("pairing/via-shop", ownerToken, "bot_id" to "AB23CD", "plan_code" to "bottalk-month",
            "buyer_email" to "owner@example.com")
        val realm = BoTApplication.getRealmDefaultInstance(app)!!
        realm.executeTransaction {
            BoTDataHelper.putData(it, DeviceModel().apply { did = this@Fixture.did; name = "Pochi"; owner = 1 })
        }
        realm.close()
    }

    /** Another user asks to watch the bot, as pairing with its BoT ID does; returns the uid. */
    fun requestShare(mail: String): Long {
        val uid = server.addUser(mail, "secret12", "JP")
        call("pairing", server.issueToken(uid), "bot_id" to "AB23CD")
        return uid
    }

    /** The owner approves a request (the server's own call), giving no rights yet. */
    fun approve(uid: Long) = call("share/agree", ownerToken, "did" to did, "uid" to "$uid", "agree" to "1")

    fun share(uid: Long) = server.sharesOf(did).single { it.get("uid").asLong == uid }

    fun call(path: String, token: String, vararg params: Pair<String, String>): JsonObject {
        val c = URL(StandInServer.BASE + "api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("api_user_token", token)
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { out ->
            out.write(params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        val body = (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText()
        return JsonParser.parseString(body).asJsonObject.also { check(it.get("code").asInt == 0) { body } }
    }
}

/** Runs the main looper until the condition holds: the app's server calls answer on other threads. */
internal fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

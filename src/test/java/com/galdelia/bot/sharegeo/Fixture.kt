/*
 * Builds a fresh owner, bot and server state for each sharegeo test. Constructing a Fixture resets
 * the started StandInServer, adds and logs in the owner, pairs the bot through the shop call and
 * writes the device to Realm. Later helpers make API calls as the owner or as new users and read
 * the server's view of shares, spots and alert settings. The top-level functions lay out
 * RecyclerView rows and read or press the dialog shown last. Property order matters, because
 * server must exist before ownerUid and ownerToken are computed from it.
 */
package com.galdelia.bot.sharegeo

import com.galdelia.bot.waitFor
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.settings.Settings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
        // requestShare pairs with the same bot_id, so it depends on this call having run.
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

    /** A spot the owner saved for the bot earlier (arrive and leave alerts on); returns its gid. */
    fun addSpot(name: String, lat: Double, lng: Double, radius: Int) = call("geofence/set", ownerToken,
        "name" to name, "lat" to "$lat", "lng" to "$lng", "radius" to "$radius", "gid" to "0", "did" to did)
        .getAsJsonObject("data").get("gid").asInt

    /**
     * single throws unless exactly one share of the bot has this uid.
     */
    fun share(uid: Long) = server.sharesOf(did).single { it.get("uid").asLong == uid }

    /** The owner's alert settings of the bot as the server holds them (spots included). */
    fun pushSettings() = call("device/$did/push", ownerToken, method = "GET").getAsJsonObject("data")

    fun call(path: String, token: String, vararg params: Pair<String, String>, method: String = "POST"): JsonObject {
        val c = URL(StandInServer.BASE + "api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("api_user_token", token)
        if (method == "POST") {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { out ->
                out.write(params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
            }
        }
        // Error statuses are read from errorStream, so a refused call still yields its JSON body.
        val body = (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText()
        // Any answer whose code isn't 0 fails the check, with the raw body as the message.
        return JsonParser.parseString(body).asJsonObject.also { check(it.get("code").asInt == 0) { body } }
    }
}

/** The list's rows, laid out in full, once there are as many as expected. */
internal fun RecyclerView.rows(count: Int): List<View> {
    waitFor {
        // A zero MeasureSpec is UNSPECIFIED, and a 1080 by 6000 pixel layout gives room for every
        // row. Both steps repeat until all the rows have arrived.
        measure(0, 0)
        layout(0, 0, 1080, 6000)
        childCount == count
    }
    return (0 until childCount).map { getChildAt(it) }
}

internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The message of the dialog shown last. */
internal fun lastDialogMessage() =
    (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

internal fun pressLastDialog(button: Int) =
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()

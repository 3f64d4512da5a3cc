/*
 * Builds a logged-in JP user with one paired bot on the StandInServer, loads the device list into
 * Realm and opens MessageActivity for that bot. It then hands the history fragment and Google map
 * of the opened screen to tests to inspect. The order is fixed: the constructor pairs the device,
 * openBot stores and reads the bot before starting the screen, and history and map poll that
 * screen's fragments. Every opened screen goes into a companion list that closeAll must empty
 * after each test. The constructor flags make the bot suspended or give it a photo file.
 */
package com.galdelia.bot.map

import com.galdelia.bot.waitFor
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.R
import com.galdelia.bot.api.DeviceApi
import com.galdelia.bot.bot.HistoryFragment
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.message.MessageActivity
import com.galdelia.bot.settings.Settings
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.ZoneId

/**
 * A logged-in user with one paired bot on the stand-in server, stored in Realm as the bot list
 * stores it, and the bot's map opened as its card opens it.
 */
internal class MapFixture(suspended: Boolean = false, photo: Boolean = false) {
    val app: Application = RuntimeEnvironment.getApplication()
    val server: StandInServer = StandInServer.start().also { it.reset() }
    val uid = server.addUser("map@example.com", "secret12", "JP")
    val token: String = server.issueToken(uid)

    init {
        Settings.saveToken(app, token)
        // The device is made pairable first; the pairing request below then makes this user its
        // owner.
        server.addPairableDevice(com.google.gson.JsonObject().apply {
            addProperty("did", DID); addProperty("botid", BOT_ID); addProperty("name", "Map BoT")
            // suspended is sent as 1 or 0, not as a boolean.
            addProperty("country_code", "JP"); addProperty("suspended", if (suspended) 1 else 0)
            if (photo) { addProperty("photo", 1); addProperty("photoFile", "gone.jpg") } // a photo the server cannot give
        })
        post(token, "pairing/via-amazon", "bot_id=$BOT_ID&plan_code=gpsbot-month")
        // Both notices start suppressed, so opening the bot shows no notice dialogs unless a test
        // turns them back on.
        Settings.saveSuppressNoticeAboutHistory(app, true)
        Settings.saveSuppressNoticeAboutLocation(app, true)
    }

    /** The bot list's step: device/list into Realm. */
    fun storeBots() {
        // Set from the callback; waitFor polls it until the devices have been written to Realm.
        var done = false
        DeviceApi.getDeviceList(app) { _, _, devices, _ ->
            Realm.getDefaultInstance().use { BoTDataHelper.putAllData(it, devices) }
            done = true
        }
        waitFor { done }
    }

    fun openBot(): MessageActivity {
        storeBots()
        // copyFromRealm detaches the bot so its fields can still be read after use closes the
        // Realm instance.
        val bot = Realm.getDefaultInstance().use { BoTDataHelper.getBoT(it, DID).let { b -> it.copyFromRealm(b) } }
        val intent = MessageActivity.createIntent(app, bot.name!!, DID, bot.botid!!, bot.photoFile ?: "", bot.icon, bot.isPhoto)
        // Recorded in opened so closeAll can end this screen after the test.
        return Robolectric.buildActivity(MessageActivity::class.java, intent).also { opened += it }.setup().get()
    }

    fun history(activity: MessageActivity): HistoryFragment {
        lateinit var history: HistoryFragment
        waitFor {
            // The history fragment sits among the child fragments of the activity's first
            // fragment; polling waits until it is attached.
            activity.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<HistoryFragment>()?.firstOrNull()?.also { history = it } != null
        }
        return history
    }

    fun map(history: HistoryFragment): GoogleMap {
        var map: GoogleMap? = null
        (history.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        waitFor { map != null }
        return map!!
    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by every fixture in the process.
         */
        private val opened = mutableListOf<ActivityController<MessageActivity>>()

        /** Pauses and ends the opened screens, so no 15 s refresh outlives its test. */
        fun closeAll() {
            // Each controller goes through pause, stop and destroy, in lifecycle order.
            opened.forEach { it.pause().stop().destroy() }
            opened.clear()
        }

        const val DID = "2001"
        const val BOT_ID = "MP23QR"

        /** Now, or a minute into today just after midnight, so a track "seconds ago" stays on today's page. */
        fun nowInToday() = maxOf(System.currentTimeMillis() / 1000, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 60)

        /** Noon of the day [days] before today, so a past day's track does not cross midnight. */
        fun noonDaysAgo(days: Long) = LocalDate.now().minusDays(days).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond()

        fun post(token: String, path: String, form: String): String {
            val c = URL("http://127.0.0.1:18321/api/$path").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            // The token travels in the api_user_token header, not in the form.
            c.setRequestProperty("api_user_token", token)
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
            // HttpURLConnection throws from inputStream on error codes, so codes of 400 and up
            // read errorStream and return the server's error body as text.
            return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        }

        /** The bot's own marker: the only one with a title (the track's dots have none). */
        fun botMarker(map: GoogleMap): Marker? = map.markers.firstOrNull { !it.title.isNullOrEmpty() }
    }
}

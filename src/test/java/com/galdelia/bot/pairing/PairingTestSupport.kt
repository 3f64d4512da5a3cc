/*
 * Helpers shared by the pairing tests. logIn creates a user on StandInServer, saves its token and,
 * when asked, stores a card through the card/set endpoint. The other helpers read back the
 * server's pairing calls and the latest AlertDialog's texts.
 */
package com.galdelia.bot.pairing

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galdelia.bot.settings.Settings
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/** A user of the given country logged in on this device, with a card registered if asked. */
internal fun StandInServer.logIn(context: Context, mail: String, country: String, card: Boolean): Long {
    // Every user gets the same password, and the returned uid also names that user's card token.
    val uid = addUser(mail, "secret12", country)
    val token = issueToken(uid)
    Settings.saveToken(context, token)
    if (card) {
        // As CardInputActivity registers it: a Stripe token sent to card/set.
        addCardToken("tok_$uid", "Visa", "4242", 12, 2030)
        val c = URL(StandInServer.BASE + "api/card/set").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("api_user_token", token)
        c.outputStream.use { it.write("card=tok_$uid".toByteArray()) }
        // check throws IllegalStateException on any other status, so a failed card setup stops the
        // test here rather than later showing up as a request to register a card.
        check(c.responseCode == 200)
    }
    return uid
}

/**
 * The substring match keeps global/pairing, pairing/via-shop and v3/plan/list alike, in the order
 * the server recorded them.
 */
internal fun StandInServer.pairingCalls() = calls().filter { it.contains("pairing") || it.contains("plan/") }

internal fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

/**
 * Throws NullPointerException if the dialog has no message view.
 */
internal fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

/**
 * Returns an empty string when the dialog has no title view or the title has no text.
 */
internal fun AlertDialog.titleText() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString().orEmpty()

/*
 * Sets up and drives the profile tests. loginAs creates an account on the StandInServer and stores
 * its token in Settings, so the app starts logged in. Tests then open screens and pump the main
 * looper with waitUntil while network answers arrive. Results are read back from views, from
 * Robolectric's latest dialog or from raw HTTP calls. The dialog helpers assume that the dialog
 * shown last is the one under test.
 */
package com.galdelia.bot.profile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.waitFor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger

/** The stand-in server and a user logged in on it, as the profile tests start from. */
internal object ProfileTestSupport {
    private val count = AtomicInteger()
    val server: StandInServer get() = StandInServer.start()

    fun newMail() = "profile${System.nanoTime()}-${count.incrementAndGet()}@example.com"

    /** An account made on the web and logged in here; returns its uid. */
    fun loginAs(mail: String, countryCode: String = "JP", password: String = "password1"): Long {
        val uid = server.addUser(mail, password, countryCode)
        // Storing the issued token makes screens built afterwards run as this user.
        Settings.saveToken(RuntimeEnvironment.getApplication(), server.issueToken(uid))
        return uid
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    fun waitUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) = waitFor(timeoutMs, condition)

    /** An API call as the web or another device of the user makes it; returns the answer's body. */
    fun post(path: String, token: String, vararg params: Pair<String, String>): String {
        val c = URL(StandInServer.BASE + "api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("api_user_token", token)
        // Values are URL-encoded but keys are not, so keys must already be form-safe.
        c.outputStream.use { out ->
            out.write(params.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }.toByteArray())
        }
        return c.inputStream.bufferedReader().readText()
    }

    /** Every text shown under the view, in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * Empty when the dialog has no standard message view.
     */
    fun Dialog.message(): String = findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

    fun Dialog.clickPositive() {
        (this as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the click posted, such as a follow-up dialog,
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

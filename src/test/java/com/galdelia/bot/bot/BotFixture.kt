/*
 * Sets up a user who is logged in on StandInServer and gives helpers that drive MainActivity under
 * Robolectric. Building a BotFixture starts the server and calls reset on it. It then adds a user,
 * issues a token for that user and saves the token in Settings, so every later step acts as that
 * user. own and watch attach bots through the same server calls the app makes, and openMain starts
 * the activity. The MainActivity extensions lay out the list and read its cards. The dialog
 * helpers act on whichever dialog Robolectric saw last, so each one must be called right after the
 * dialog it targets has opened.
 */
package com.galdelia.bot.bot

import com.galdelia.bot.callServer
import com.galdelia.bot.waitFor
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.settings.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** A user logged in to the stand-in server; bots are given to them by pairing, as the app pairs. */
internal class BotFixture(mail: String = "owner@example.com", country: String = "JP") {
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * reset runs before any user is added, so the uid and token below are created after it.
     */
    val server: StandInServer = StandInServer.start().also { it.reset() }
    val uid = server.addUser(mail, "secret12", country)
    val token = server.issueToken(uid)

    init {
        // The token is written to Settings when the fixture is built, before openMain creates any
        // activity.
        Settings.saveToken(app, token)
    }

    /** Pairs a bot bought in the shop with the given plan, making this user its owner. */
    fun own(botId: String, plan: String = "gpsbot-month", token: String = this.token) =
        call("pairing/via-shop", token, "bot_id" to botId, "plan_code" to plan, "buyer_email" to "b@example.com")

    /** Another user owns the bot and approves this user as a watcher. */
    fun watch(botId: String, did: String) {
        // The other owner's mail includes botId, so each watched bot gets its own owner account.
        val other = server.issueToken(server.addUser("other$botId@example.com", "secret12", "JP"))
        own(botId, token = other)
        // This user asks to pair with the bot, and then the owner agrees for did and this uid. did
        // must be the device id the server holds for that bot, because it is passed through
        // exactly as given.
        call("pairing", token, "bot_id" to botId)
        call("share/agree", other, "did" to did, "uid" to "$uid", "agree" to "1")
    }

    /**
     * Passes the call on to callServer, spreading the pairs back into its vararg.
     */
    fun call(path: String, token: String, vararg params: Pair<String, String>) = callServer(path, token, *params)

    /**
     * setup() takes the activity through create, start, resume and visible, so the list fragment
     * exists by the time this returns.
     */
    fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** The bot list's cards, laid out. */
internal fun MainActivity.cards(): List<View> {
    val list = findViewById<RecyclerView>(R.id.list)
    // The list is measured with unspecified specs (0) and then laid out at 1080 by 6000 pixels.
    // This makes RecyclerView bind the cards that fit, and cards below that height are not
    // returned.
    list.measure(0, 0)
    list.layout(0, 0, 1080, 6000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/**
 * Reads each card's front name in list order. A card without that TextView throws.
 */
internal fun MainActivity.names() = cards().map { it.findViewById<TextView>(R.id.text_username_front).text.toString() }

/** Waits until the list shows these names, in order, and returns the cards. */
internal fun MainActivity.cardsShowing(vararg names: String): List<View> {
    // The whole list must match, so an extra, missing or reordered card keeps the wait going.
    waitFor { names() == names.toList() }
    return cards()
}

/** The fragment MainActivity hosts. */
internal fun MainActivity.botFragment() = supportFragmentManager.fragments.filterIsInstance<BoTFragment>().single()

/** Turns the card over and taps one of its back buttons (profile, mode, notification). */
internal fun View.openBack(button: Int) {
    // The front settings button is clicked first to turn the card over. The back button is then
    // looked up on the same card view.
    findViewById<View>(R.id.button_card_setting_front).performClick()
    findViewById<View>(button).performClick()
    waitFor { true }
}

/** The latest MaterialDialog: its first EditText gets the text, then its positive button is tapped. */
internal fun confirmLatest(text: String? = null) {
    // The cast throws ClassCastException if the latest dialog is not a MaterialDialog.
    val d = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.afollestad.materialdialogs.MaterialDialog
    // Null text leaves the dialog untouched, which suits plain confirmations. Text given for a
    // dialog with no EditText fails on the !!.
    if (text != null) d.window!!.decorView.findEditText()!!.setText(text)
    d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
}

/**
 * The latest dialog must be an AndroidX AlertDialog, and the message view must exist. Callers that
 * may still see a MaterialDialog as latest wrap this in runCatching.
 */
internal fun latestMessage() = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
    .findViewById<TextView>(android.R.id.message)!!.text.toString()

/**
 * Searches depth first and returns the first EditText in child order, or null when the tree has
 * none.
 */
private fun View.findEditText(): android.widget.EditText? = when (this) {
    is android.widget.EditText -> this
    is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEditText() }
    else -> null
}

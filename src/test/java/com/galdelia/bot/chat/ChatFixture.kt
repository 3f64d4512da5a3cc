/*
 * Prepares a chat session on the server and supplies the looper-driving wait that the chat tests
 * use. Building the fixture resets the server, publishes the speech flag and sets Robolectric's
 * clip length. It then pairs the talk bot to an owner and logs that owner in. login can be called
 * again to switch users, and it fetches the device list before any chat opens. openChat builds
 * MessageActivity with the intent a card uses and selects the chat tab. chatTexts reads the
 * visible rows after a forced layout. waitFor and pause step the paused clock and the main looper,
 * while real time bounds how long they wait.
 */
package com.galdelia.bot.chat

import com.galdelia.bot.callServer
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.R
import com.galdelia.bot.api.repository.DeviceRepository
import com.galdelia.bot.message.MessageActivity
import com.galdelia.bot.settings.Settings
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import server.StandInServer
import java.time.Duration
import java.time.Instant

/**
 * The state the chat starts from: an owner logged in to the stand-in server with BoT 2 (talk plan,
 * did 1002), the bot list stored as the app stores it. The Remote Config flag for text to speech
 * is published as given. Robolectric's media player plays every clip for 2 s.
 */
internal class ChatFixture(tts: Boolean = false) {
    val app: Application = RuntimeEnvironment.getApplication()
    val server: StandInServer = StandInServer.start().also { it.reset() }
    val did = "1002"
    val ownerUid = server.addUser("owner@example.com", "secret12", "JP")
    val ownerToken = server.issueToken(ownerUid)

    init {
        // The flag is published as the string true or false, in init, before any activity exists.
        FirebaseRemoteConfig.getInstance().publish(mapOf("enable_feature_stt_tts" to "$tts"))
        // Every media source reports a length of 2000 ms and no preparation delay, so each voice
        // row shows 2".
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        // The owner buys EF45GH on the talk plan. The buyer mail is the owner's own mail.
        call("pairing/via-shop", ownerToken, "bot_id" to "EF45GH", "plan_code" to "bottalk-month",
            "buyer_email" to "owner@example.com")
        login(ownerUid, ownerToken)
    }

    fun login(uid: Long, token: String) {
        Settings.saveToken(app, token)
        Settings.saveUserUid(app, uid)
        // runBlocking waits for the device list fetch, so it is done before any chat opens. Koin's
        // get resolves the app's own DeviceRepository.
        runBlocking { get<DeviceRepository>(DeviceRepository::class.java).deviceList() }
    }

    /** A watcher approved by the owner (no rights until the owner gives them); returns the uid. */
    fun watcher(mail: String): Pair<Long, String> {
        val uid = server.addUser(mail, "secret12", "JP")
        val token = server.issueToken(uid)
        // The watcher asks to pair with EF45GH and the owner agrees. No rights are set, so this
        // user gets the limited chat.
        call("pairing", token, "bot_id" to "EF45GH")
        call("share/agree", ownerToken, "did" to did, "uid" to "$uid", "agree" to "1")
        return uid to token
    }

    /** The chat as the bot card opens it (MainActivity.onFrontCardClick), then its chat tab. */
    fun openChat(): MessageActivity {
        val intent = MessageActivity.createIntent(app, "BoT 2", did, "EF45GH", "", 2, false)
        val activity = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        // Tab 1 is the chat tab. The wait covers the time before that tab's message list exists.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { activity.findViewById<RecyclerView>(R.id.message_list) != null }
        return activity
    }

    fun call(path: String, token: String, vararg params: Pair<String, String>) = callServer(path, token, *params)
}

/** The texts the chat's rows show (visible views only), top to bottom. */
internal fun MessageActivity.chatTexts(): List<String> {
    val list = findViewById<RecyclerView>(R.id.message_list)
    // EXACTLY specs of 1080 by 6000 make RecyclerView lay out as many rows as fit, and rows below
    // that height are not read.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 6000)
    val texts = mutableListOf<String>()
    fun walk(v: View) {
        // An invisible or gone view is skipped together with all its children.
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    for (i in 0 until list.childCount) walk(list.getChildAt(i))
    return texts
}

/**
 * Runs the main looper until the condition holds, a task at a time with the clock stepped, since
 * a running recording timer or a wait for the speech keeps re-posting itself.
 */
internal fun waitFor(timeoutMs: Long = 30_000, stepMillis: Long = 10, what: () -> Any? = { null }, condition: () -> Boolean) {
    // The deadline is in real time. A condition that never holds fails after timeoutMs of wall
    // time, however far the paused clock has moved.
    val end = realNow() + timeoutMs
    val looper = shadowOf(Looper.getMainLooper())
    while (!condition()) {
        // what adds detail to the timeout message. By default it adds nothing.
        check(realNow() < end) { "timed out ${what() ?: ""}" }
        // Each pass moves the paused clock by stepMillis, 10 ms by default. A 2 s clip therefore
        // needs about 200 passes before its end is due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(stepMillis))
        // Runs at most 50 tasks a pass, one at a time, so a task that keeps posting itself again
        // cannot block the condition check.
        repeat(50) { if (!looper.isIdle) looper.runOneTask() }
        // A short real sleep lets background threads, such as network and workers, make progress
        // between passes.
        Thread.sleep(2)
    }
}

/** Wall time: the sandbox's System.currentTimeMillis follows its paused clock. */
internal fun realNow() = Instant.now().toEpochMilli()

/** Lets real time pass (a subscription connecting, the server speaking) while the looper runs. */
internal fun pause(ms: Long) {
    val end = realNow() + ms
    // stepMillis 0 keeps the paused clock still, so only tasks that are already due run. For
    // example, pause(1000) runs the looper for a second of wall time without firing any timers.
    waitFor(stepMillis = 0) { realNow() > end }
}

/*
 * Tests a talk bot's chat end to end. It covers history and live messages, rows the adapter
 * rebinds, recording and sending a voice, typed text previewed as speech, playing a voice in the
 * player dialog, and the background player started by a broadcast. Each test builds a ChatFixture,
 * often adds a voice with sentVoice, opens the chat and drives it with the fixture's waitFor and
 * pause. Results are checked both in the server's stored messages and in the texts on screen.
 * Robolectric plays every clip for 2 s, which is why rows show 2" and players stop by themselves.
 */
package com.galdelia.bot.chat

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.airbnb.lottie.LottieAnimationView
import com.galdelia.bot.R
import com.galdelia.bot.VoicePlayerReceiver
import com.galdelia.bot.api.model.ChatMessageListModel.ChatMessageModel
import com.galdelia.bot.api.repository.MessageRepository
import com.galdelia.bot.api.repository.ShareRepository
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.appsync.AppSyncRepository
import com.galdelia.bot.message.AudioPlayDialog
import com.galdelia.bot.message.ChatMessage
import com.galdelia.bot.message.FromType
import com.galdelia.bot.message.MessageActivity
import com.galdelia.bot.message.MessageListRecyclerViewAdapter
import com.galdelia.bot.message.MessageType
import com.galdelia.bot.message.MessageViewModel
import com.galdelia.bot.message.ReadType
import com.galdelia.bot.message.Ringtone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.URL

/** Jobs 27-31: the chat tab of a talk bot, its voice sheet, the player dialog and the background player. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    /**
     * Fixed 4096 bytes used as the content of every voice clip, so uploads and downloads can be
     * compared byte for byte.
     */
    private val voice = ByteArray(4096) { (it * 7).toByte() }

    /** A voice message the owner sent earlier, through the app's own upload; returns its media URL. */
    private fun ChatFixture.sentVoice(): String {
        val file = File(app.cacheDir, "earlier.m4a").apply { writeBytes(voice) }
        // Uploads with the bell ringtone through the app's MessageRepository, then takes the media
        // URL of the last message the server stored for the bot.
        runBlocking { get<MessageRepository>(MessageRepository::class.java).uploadVoice(did, file, Ringtone.Bell) }
        return server.messagesOf(did).last().get("media_url").asString
    }

    private fun MessageActivity.row(text: String): View {
        val list = findViewById<RecyclerView>(R.id.message_list)
        // chatTexts forces a layout first, so the rows exist before they are searched.
        chatTexts()
        // A row matches on its message text or, for a voice, on its play time. first throws when
        // no row matches.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> row.findViewById<TextView?>(R.id.message_detail)?.text == text || row.findViewById<TextView?>(R.id.play_time)?.text == text }
    }

    @Test
    fun job27_theChatShowsHistoryAndLiveMessagesAndHidesVoiceWithoutChatRights() {
        val f = ChatFixture()
        f.server.publishMessage(f.did, "bot", "Arrived at school")
        f.sentVoice()
        val chat = f.openChat()
        // The voice file is downloaded and cached, its length measured: 2 s.
        waitFor { chat.chatTexts().containsAll(listOf("Arrived at school", "2\"")) }
        val id = f.server.messagesOf(f.did).last().get("id").asString
        // The cached file is named by the message id plus .m4a in filesDir, and it holds exactly
        // the uploaded bytes.
        assertArrayEquals(voice, File(f.app.filesDir, "$id.m4a").readBytes())
        // The owner has a footer to send messages from.
        assertTrue(chat.findViewById<View>(R.id.footer).isShown)

        // A second of real time lets the live subscription connect before the next message is
        // published.
        pause(1000)
        f.server.publishMessage(f.did, "bot", "Left school")
        waitFor { "Left school" in chat.chatTexts() }

        // A watcher without chat rights reads the texts only, and has no footer to send with.
        val (uid, token) = f.watcher("watcher@example.com")
        // login changes the saved user and reloads the device list, so the next openChat runs as
        // the watcher.
        f.login(uid, token)
        val watcherChat = f.openChat()
        waitFor { "Left school" in watcherChat.chatTexts() }
        assertFalse("2\"" in watcherChat.chatTexts())
        assertFalse(watcherChat.findViewById<View>(R.id.footer).isShown)
    }

    @Test
    fun job27_aShareListThatFailsEndsTheLoad() {
        val f = ChatFixture()
        val (uid, token) = f.watcher("watcher@example.com")
        f.login(uid, token)
        // The owner removes this user's share. The view model, built directly, must then finish
        // loading, with progress false within 5 s, instead of staying busy.
        f.call("share/del", f.ownerToken, "did" to f.did, "uid" to "$uid")
        val vm = MessageViewModel(get(UserDataRepository::class.java), get(MessageRepository::class.java),
            get(ShareRepository::class.java), get(AppSyncRepository::class.java), uid, f.did, true)
        vm.fetch()
        waitFor(5000) { vm.progress.value == false }
    }

    /** Rows rebound while a voice prepares, a voice downloads or an avatar loads keep their new message. */
    @Test
    fun job27_aReboundRowShowsOnlyItsNewMessage() {
        val f = ChatFixture()
        val url = f.sentVoice()
        val chat = f.openChat()
        val png = File(f.app.cacheDir, "me.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking { get<BotApiClient>(BotApiClient::class.java).setUserPhoto(Uri.fromFile(png)).first() }
        val photo = f.server.user("owner@example.com")!!.get("photoFile").asString
        // Id b builds the text Hello, and any other id builds a voice that points at the uploaded
        // URL.
        fun msg(id: String, duration: Int? = null, photo: String? = null) = ChatMessageModel(id, f.ownerUid, f.did,
            if (id == "b") MessageType.Text else MessageType.Voice, FromType.User, "Ann", "2", photo,
            if (id == "b") "Hello" else null, duration, url, "2026-01-01 10:00:00", ReadType.Read)
        // a1 and a3 are already cached, so only a2 has to be downloaded, and its file appearing
        // shows that download has finished.
        listOf("a1", "a3").forEach { File(f.app.filesDir, "$it.m4a").writeBytes(voice) }
        val adapter = MessageListRecyclerViewAdapter(chat, "EF45GH") {}
        adapter.submit(null, listOf(ChatMessage.Send(msg("a1")), ChatMessage.Send(msg("a2", 2)), ChatMessage.Send(msg("b")),
            ChatMessage.Receive(msg("a3", 2, photo)), ChatMessage.Receive(msg("b"))))
        val rows = listOf(2, 2, 1, 1).map { adapter.onCreateViewHolder(FrameLayout(chat), it) }
        // The pairs are position and rebind position: holder 0 goes from voice a1 to the sent
        // Hello, and holder 1 from a2, still downloading, to the sent Hello. Holder 2 goes from
        // the received a3 with a photo to the received Hello, and holder 3 keeps a3.
        listOf(0 to 2, 1 to 2, 3 to 4, 3 to null).forEachIndexed { i, (first, then) ->
            adapter.onBindViewHolder(rows[i], first)
            then?.let { adapter.onBindViewHolder(rows[i], it) }
        }
        // Holder 2's avatar right after its rebind. It must not be replaced when a3's avatar load
        // finishes later.
        val avatar = rows[2].itemView.findViewById<ImageView>(R.id.avatar).drawable
        // Holder 3 still shows a3, so its avatar appearing shows the avatar load has finished.
        waitFor { File(f.app.filesDir, "a2.m4a").exists() && rows[3].itemView.findViewById<ImageView>(R.id.avatar).drawable != null }
        // Extra real time so any late callback would already have changed the rebound rows.
        pause(500)
        rows.take(2).forEach { assertEquals("Hello", it.itemView.findViewById<TextView>(R.id.message_detail).text) }
        assertSame(avatar, rows[2].itemView.findViewById<ImageView>(R.id.avatar).drawable)
    }

    @Test
    fun job28_aRecordingIsSentWithTheChimeAndTheChatShowsIt() {
        val f = ChatFixture()
        // RECORD_AUDIO is granted before the chat opens.
        shadowOf(f.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = f.openChat()
        waitFor { chat.findViewById<View>(R.id.talk_record).isShown }
        chat.findViewById<View>(R.id.talk_record).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.record_upload)?.isEnabled == true }
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.bell_layout).performClick()
        // Tapping the bell layout shows its check mark, which selects the chime for the upload.
        waitFor { sheet.findViewById<View>(R.id.bell_check).visibility == View.VISIBLE }

        sheet.findViewById<View>(R.id.record_upload).performClick()
        // The first tap starts recording, and the button turns selected.
        waitFor { sheet.findViewById<View>(R.id.record_upload).isSelected }
        File(f.app.cacheDir, "recordings").listFiles()!!.single().writeBytes(voice) // the microphone
        // A little over a second of real time passes before the second tap stops the recording.
        // what puts upload_error_text in the timeout message if the upload button never shows.
        pause(1100)
        sheet.findViewById<View>(R.id.record_upload).performClick()
        waitFor(what = { sheet.findViewById<TextView>(R.id.upload_error_text).text }) { sheet.findViewById<View>(R.id.upload).isShown }
        sheet.findViewById<View>(R.id.upload).performClick()

        waitFor { !sheet.isShowing && f.server.messagesOf(f.did).isNotEmpty() }
        val sent = f.server.messagesOf(f.did).single()
        assertEquals("voice", sent.get("type").asString)
        // The bytes fetched from the stored media URL must equal the recorded file's bytes.
        assertArrayEquals(voice, URL(sent.get("media_url").asString).readBytes())
        waitFor { "2\"" in chat.chatTexts() }
    }

    @Test
    fun job29_aTypedTextIsPreviewedAsSpeechThenSent() {
        val f = ChatFixture(tts = true)
        val chat = f.openChat()
        waitFor { chat.findViewById<View>(R.id.tts_edit_text).isShown }
        chat.findViewById<EditText>(R.id.tts_edit_text).setText("もうすぐかえるよ")
        waitFor { chat.findViewById<View>(R.id.tts_send_button).isShown }
        chat.findViewById<View>(R.id.tts_send_button).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.listen_image) != null }
        val sheet = ShadowDialog.getLatestDialog()
        // A second of real time lets the subscription connect before listening.
        pause(1000)

        // Listen: the server speaks it (espeak-ng), announces it through AppSync, the app downloads and plays it.
        (sheet.findViewById<View>(R.id.listen_image).parent as View).performClick()
        val recordings = File(f.app.cacheDir, "recordings")
        // With the clock held still, the 2 s clip cannot play to its end before listen_image is
        // checked as selected below.
        waitFor(stepMillis = 0) { recordings.listFiles()!!.any { it.name.startsWith("tmp_ac_") && it.length() > 44 } }
        assertTrue(sheet.findViewById<View>(R.id.listen_image).isSelected)
        // The default step moves the clock again, so the clip finishes and listen_image is
        // deselected.
        waitFor { !sheet.findViewById<View>(R.id.listen_image).isSelected } // played to its end
        // Listening sends nothing. Only the upload below stores a message.
        assertTrue(f.server.messagesOf(f.did).isEmpty())

        sheet.findViewById<View>(R.id.upload).performClick()
        waitFor { !sheet.isShowing && f.server.messagesOf(f.did).isNotEmpty() }
        val sent = f.server.messagesOf(f.did).single()
        assertEquals("もうすぐかえるよ", sent.get("text").asString)
        assertTrue(sent.get("duration").asInt > 0)
        // After sending, the text field is cleared.
        assertEquals("", chat.findViewById<EditText>(R.id.tts_edit_text).text.toString())
        waitFor { "もうすぐかえるよ" in chat.chatTexts() }
    }

    @Test
    fun job30_aVoiceMessagePlaysThroughTheLoudspeaker() {
        val f = ChatFixture()
        f.sentVoice()
        val chat = f.openChat()
        waitFor { "2\"" in chat.chatTexts() }
        // Clicking the row's message_layout opens the player dialog.
        chat.row("2\"").findViewById<View>(R.id.message_layout).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.speaker) != null }
        val dialog = ShadowDialog.getLatestDialog()
        val am = f.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Robolectric shows an activity's window as visible, a dialog's not: a Lottie drawable plays only in a visible window.
        ReflectionHelpers.callInstanceMethod<Unit>(dialog.window!!.decorView.parent, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))

        dialog.findViewById<View>(R.id.speaker).performClick()
        val animation = dialog.findViewById<LottieAnimationView>(R.id.sound_animation)
        // The clock is held, so the 2 s clip is still playing while the animation and the
        // speakerphone are checked.
        waitFor(stepMillis = 0) { animation.isAnimating && am.isSpeakerphoneOn }
        // While the speaker is in use, the phone-earpiece choice is disabled.
        assertFalse(dialog.findViewById<View>(R.id.smart_phone).isEnabled)
        waitFor { !dialog.isShowing } // the clip ends and the dialog closes
        assertFalse(animation.isAnimating)
    }

    @Test
    fun job30_thePlayerOpensForAMessageWithNeitherPhotoNorDevice() {
        val f = ChatFixture()
        val chat = f.openChat()
        // The nulls leave out the photo and the device, yet the dialog must still draw a picture
        // in photo.
        AudioPlayDialog.newInstance("v_1", null, null, "EF45GH", 2, null, 2).show(chat.supportFragmentManager, "player")
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<ImageView>(R.id.photo)?.drawable != null }
    }

    @Test
    fun job31_aBroadcastStartsTheClipInTheBackgroundAndASecondStopsIt() {
        val f = ChatFixture()
        val url = f.sentVoice()
        val am = f.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val work = WorkManager.getInstance(f.app)
        // Reads the state of the work that VoicePlayerReceiver last started. It is null until a
        // broadcast sets workerId.
        fun state() = VoicePlayerReceiver.workerId?.let { work.getWorkInfoById(it).get()?.state }

        f.app.sendBroadcast(VoicePlayerReceiver.createIntent(f.app, url, true))
        // The first broadcast starts a worker that plays through the speakerphone.
        waitFor(stepMillis = 0) { state() == WorkInfo.State.RUNNING && am.isSpeakerphoneOn }

        f.app.sendBroadcast(VoicePlayerReceiver.createIntent(f.app, url, true))
        // The same broadcast again cancels that worker and turns the speakerphone off.
        waitFor(stepMillis = 0) { state() == WorkInfo.State.CANCELLED && !am.isSpeakerphoneOn }
    }

    @Test
    fun job31_theClipEndsOnNoiseOrARefusedFocusAndWaitsForADelayedFocus() {
        val f = ChatFixture()
        val url = f.sentVoice()
        val am = f.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val work = WorkManager.getInstance(f.app)
        fun state() = VoicePlayerReceiver.workerId?.let { work.getWorkInfoById(it).get()?.state }
        fun start(focus: Int, state: WorkInfo.State) {
            val before = VoicePlayerReceiver.workerId
            // Sets the answer the next focus request receives. The wait requires a new workerId,
            // so an earlier worker's state cannot satisfy it.
            shadowOf(am).setNextFocusRequestResponse(focus)
            f.app.sendBroadcast(VoicePlayerReceiver.createIntent(f.app, url, true))
            waitFor(stepMillis = 0) { VoicePlayerReceiver.workerId != before && state() == state }
        }
        val players = java.util.concurrent.CopyOnWriteArrayList<ShadowMediaPlayer>()
        // CopyOnWriteArrayList lets the listener add players from any thread while the test reads
        // the list.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // The headset is pulled while the clip plays: the worker ends.
        start(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, WorkInfo.State.RUNNING)
        waitFor(stepMillis = 0) { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        // The noisy broadcast is sent only once a player has started.
        f.app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        waitFor(stepMillis = 0) { state() == WorkInfo.State.SUCCEEDED }
        // Focus refused: the worker ends with the route restored.
        start(AudioManager.AUDIOFOCUS_REQUEST_FAILED, WorkInfo.State.SUCCEEDED)
        assertFalse(am.isSpeakerphoneOn)
        // Focus delayed: the clip waits for the grant, plays, then the route and mode are restored.
        start(AudioManager.AUDIOFOCUS_REQUEST_DELAYED, WorkInfo.State.RUNNING)
        pause(500)
        // Half a second later the worker is still running, waiting for focus.
        assertEquals(WorkInfo.State.RUNNING, state())
        // Grants focus through the listener of the last request, and the clip then plays to its
        // end.
        shadowOf(am).lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor { state() == WorkInfo.State.SUCCEEDED }
        assertFalse(am.isSpeakerphoneOn)
        assertEquals(AudioManager.MODE_NORMAL, am.mode)
    }
}

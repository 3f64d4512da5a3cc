/*
 * Exercises the voice recording sheet's view model, the audio routing helper and the
 * text-to-speech flag under Robolectric. Each test builds a VoiceRecordBottomSheetViewModel from
 * repositories resolved through Koin and drives it with startRecording, stopRecording, upload or
 * playOrDownload. It then waits through waitFor until a LiveData value settles before it asserts.
 * The shared ChatFixture supplies the app, the server and the bot id, and the server records sent
 * messages so tests can check what reached it. Recording tests depend on the order start, write
 * file, stop.
 */
package com.galdelia.bot.chat

import android.Manifest
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import com.galdelia.bot.api.remoteconfig.RemoteConfigApi
import com.galdelia.bot.api.repository.MessageRepository
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.appsync.AppSyncRepository
import com.galdelia.bot.message.SubscribeSpeechForTrialCallback
import com.galdelia.bot.message.VoiceRecordBottomSheetViewModel
import com.galdelia.bot.message.VoiceRecordBottomSheetViewModel.State
import com.galdelia.bot.message.waitForAcid
import com.galdelia.bot.util.VoiceAudioManager
import com.apollographql.apollo.exception.ApolloException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * The recording rules of the voice sheet (1 s minimum, 40 s cap), the earpiece/loudspeaker
 * routing and the text-to-speech flag, against the stand-in server. MediaRecorder and MediaPlayer
 * run under Robolectric's shadows; the test writes the bytes the microphone would.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceRecordRulesTest {
    /**
     * The RECORD_AUDIO permission is granted on the fixture's app as the fixture is created, so
     * every recorder in this class starts with it.
     */
    private val f = ChatFixture().also { shadowOf(it.app).grantPermissions(Manifest.permission.RECORD_AUDIO) }
    private val app = f.app
    private val server = f.server

    /**
     * Builds a recorder with a null text and false as its last two arguments. It calls initial and
     * blocks until the state is ReadyRecording, so each test starts from a sheet that can record.
     */
    private fun recorder(): VoiceRecordBottomSheetViewModel =
        VoiceRecordBottomSheetViewModel(get(MessageRepository::class.java), get(AppSyncRepository::class.java), f.did, null, false).apply {
            initial()
            pump { uiState.value == State.ReadyRecording }
        }

    /**
     * Shorthand for waitFor with a default step of 10 ms. The forty-second test passes 1000 to
     * cover its long wait in fewer steps.
     */
    private fun pump(stepMillis: Long = 10, until: () -> Boolean) = waitFor(stepMillis = stepMillis, condition = until)

    /**
     * Writes 2048 bytes into the one file that startRecording left under cacheDir/recordings.
     * single() fails the test if there are no files or several, so this must run after
     * startRecording and before stopRecording.
     */
    private fun speak() = File(app.cacheDir, "recordings").listFiles()!!.single().writeBytes(ByteArray(2048) { it.toByte() })

    @Test
    fun aRecordingUnderOneSecondIsRefusedAndNothingIsSent() {
        val vm = recorder()
        vm.startRecording()
        speak()
        vm.stopRecording()
        // Stopping right after starting keeps the recording under one second. The view model
        // therefore sets tooShortRecordTime and goes back to ReadyRecording instead of
        // RecordingDone.
        pump { vm.tooShortRecordTime.value != null && vm.uiState.value == State.ReadyRecording }
        assertEquals(false, vm.visibleUpload.value)
        assertTrue(server.messagesOf(f.did).isEmpty())
    }

    @Test
    fun theRecordingStopsByItselfAtFortySeconds() {
        val vm = recorder()
        vm.startRecording()
        speak()
        val start = SystemClock.uptimeMillis()
        // At 39 s, one second short of the cap, the recorder must still be in NowRecording.
        pump(stepMillis = 1000) { SystemClock.uptimeMillis() - start >= 39000 }
        assertTrue(vm.uiState.value is State.NowRecording)
        // Past 40 s the recording ends with no stopRecording call: recordingTimeout is set, the
        // upload button shows and the state becomes RecordingDone.
        pump(stepMillis = 1000) { vm.recordingTimeout.value != null && vm.visibleUpload.value == true }
        assertEquals(State.RecordingDone, vm.uiState.value)
    }

    @Test
    fun playbackGoesToTheEarpieceOrTheLoudspeakerButNeverPastAHeadset() {
        val am = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val manager = VoiceAudioManager()
        // Loudspeaker on sets communication mode and the speakerphone, and loudspeaker off clears
        // the speakerphone.
        manager.selectSpeaker(true)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.mode)
        assertTrue(am.isSpeakerphoneOn)
        manager.selectSpeaker(false)
        assertFalse(am.isSpeakerphoneOn)

        // With a wired headset among the output devices, asking for the loudspeaker leaves the
        // speakerphone off.
        shadowOf(am).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()))
        manager.selectSpeaker(true)
        assertFalse(am.isSpeakerphoneOn)
    }

    @Test
    fun aSecondClipReleasesThePlayerOfTheFirst() {
        val clip = File(app.cacheDir, "clip.m4a").apply { writeBytes(ByteArray(2048)) }
        val manager = VoiceAudioManager()
        manager.play(clip.path) {}
        // The player field is read by reflection before the second play replaces it.
        val first = ReflectionHelpers.getField<MediaPlayer>(manager, "player")
        manager.play(clip.path) {}
        // Shadow state END means the first player was released when the second clip started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
    }

    /** A spoken text blocks the sheet only while it is sent, with or without a preview, and a paused preview plays again. */
    @Test
    fun aSpokenTextBlocksTheSheetOnlyWhileItIsSentAndIsHeardAgainAfterAPause() {
        // Built with a Japanese text and true, the sheet goes straight to RecordingDone without
        // any recording.
        fun speaker() = VoiceRecordBottomSheetViewModel(get(MessageRepository::class.java), get(AppSyncRepository::class.java), f.did, "もうすぐかえるよ", true)
            .apply { initial(); pump { uiState.value == State.RecordingDone }; pause(1000) }
        fun listen(vm: VoiceRecordBottomSheetViewModel) {
            vm.playOrDownload()
            // getContentIfNotHandled consumes the completion event, so a later listen waits for a
            // fresh one.
            pump { vm.playingComplete.value?.getContentIfNotHandled() != null }
        }
        fun guardsWhileSending(vm: VoiceRecordBottomSheetViewModel): List<Boolean> {
            val guards = mutableListOf<Boolean>()
            // Collects every unhandled guard value from the start of the upload. The 300 ms pause
            // after uploadSuccess gives the closing false time to arrive.
            vm.guard.observeForever { event -> event.getContentIfNotHandled()?.let { guards += it } }
            vm.upload()
            pump { vm.uploadSuccess.value != null }
            pause(300)
            return guards
        }
        // The sheet is released, then held while the text is sent, then released again.
        assertEquals(listOf(false, true, false), guardsWhileSending(speaker()))
        val previewed = speaker()
        listen(previewed)
        // onPause stops the preview and returns the sheet to ReadyRecording. Listening again must
        // still work, and the later upload must give the same guard sequence.
        previewed.onPause()
        pump { previewed.uiState.value == State.ReadyRecording }
        listen(previewed)
        assertEquals(listOf(false, true, false), guardsWhileSending(previewed))
    }

    @Test
    fun aFailedSpeechSubscriptionEndsTheWaitForItsAcid() {
        val vm = VoiceRecordBottomSheetViewModel(get(MessageRepository::class.java), get(AppSyncRepository::class.java), f.did, "hi", true)
        // onFailure is called directly with an ApolloException. waitForAcid must then end with
        // that exception's message inside the 2 s timeout instead of waiting for the acid.
        SubscribeSpeechForTrialCallback(vm).onFailure(ApolloException("offline"))
        val failure = runCatching { runBlocking { withTimeout(2000) { waitForAcid("ac_1", vm) } } }.exceptionOrNull()
        assertEquals("offline", failure?.message)
    }

    @Test
    fun textToSpeechIsOfferedOnlyInJapanInJapaneseWithTheRemoteFlag() {
        // Publishes the remote flag, registers and logs in a user with the given country and
        // language, then collects flowConfigSttTts until both the user and a first value are in.
        // The 500 ms pause lets a later value replace the first before the scope is cancelled.
        fun offered(mail: String, country: String, ln: String, flag: Boolean): Boolean {
            FirebaseRemoteConfig.getInstance().publish(mapOf("enable_feature_stt_tts" to "$flag"))
            val uid = server.addUser(mail, "secret12", country)
            // The login call takes the password Base64-encoded.
            val pass = java.util.Base64.getEncoder().encodeToString("secret12".toByteArray())
            f.login(uid, f.call("login", "", "mail" to mail, "pass" to pass, "ln" to ln).getAsJsonObject("data").get("token").asString)
            val repository = UserDataRepository(app, get(com.galdelia.bot.api.retrofit.BotApiClient::class.java), get(RemoteConfigApi::class.java))
            var last: Boolean? = null
            val scope = CoroutineScope(Dispatchers.Main)
            repository.flowConfigSttTts().onEach { last = it }.launchIn(scope)
            waitFor { repository.user.value != null && last != null }
            pause(500)
            scope.cancel()
            return last!!
        }
        // Only Japan, Japanese and the flag on together give true. Each other case turns off
        // exactly one of the three.
        assertTrue(offered("jp@example.com", "JP", "ja", true))
        assertFalse(offered("off@example.com", "JP", "ja", false))
        assertFalse(offered("us@example.com", "US", "en", true))
        assertFalse(offered("en@example.com", "JP", "en", true))
    }
}

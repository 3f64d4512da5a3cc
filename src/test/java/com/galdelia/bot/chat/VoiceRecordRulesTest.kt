package com.galdelia.bot.chat

import android.Manifest
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import com.galdelia.bot.api.repository.MessageRepository
import com.galdelia.bot.appsync.AppSyncRepository
import com.galdelia.bot.di.apiModule
import com.galdelia.bot.message.VoiceRecordBottomSheetViewModel
import com.galdelia.bot.message.VoiceRecordBottomSheetViewModel.State
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.VoiceAudioManager
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import server.StandInServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The recording rules of the voice sheet (1 s minimum, 40 s cap) and the earpiece/loudspeaker
 * routing, against the stand-in server. MediaRecorder and MediaPlayer run under Robolectric's
 * shadows; the test writes the bytes the microphone would.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceRecordRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    private var koinStartedHere = false

    @Before
    fun setUp() {
        server = StandInServer.start().apply { reset() }
        val uid = server.addUser("chat@example.com", "password1", "JP")
        val token = server.issueToken(uid)
        // BoT 2 (talk plan), paired through the shop as the owner.
        val c = URL("http://127.0.0.1:18321/api/pairing/via-shop").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("api_user_token", token)
        c.outputStream.use { it.write("bot_id=EF45GH&plan_code=bottalk-month&buyer_email=chat@example.com".toByteArray()) }
        assertEquals(200, c.responseCode)
        Settings.saveToken(app, token)
        Settings.saveUserUid(app, uid)
        if (Realm.getDefaultConfiguration() == null) {
            Realm.init(app)
            Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        }
        if (GlobalContext.getOrNull() == null) {
            koinStartedHere = true
            startKoin {
                androidContext(app)
                modules(apiModule, module {
                    single { MessageRepository(get(), get()) }
                    single { AppSyncRepository(get()) }
                })
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        if (koinStartedHere) stopKoin()
    }

    private fun recorder(): VoiceRecordBottomSheetViewModel =
        VoiceRecordBottomSheetViewModel(get(MessageRepository::class.java), get(AppSyncRepository::class.java), "1002", null, false).apply {
            initial()
            pump { uiState.value == State.ReadyRecording }
        }

    /** The recording timer keeps re-posting itself, so the main looper is stepped a task at a time. */
    private fun pump(stepMillis: Long = 10, until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!until()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            ShadowSystemClock.advanceBy(Duration.ofMillis(stepMillis))
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(1)
        }
    }

    private fun speak() = File(app.cacheDir, "recordings").listFiles()!!.single().writeBytes(ByteArray(2048) { it.toByte() })

    @Test
    fun sendsARecordingOfOneToFortySecondsWithTheChime() {
        val vm = recorder()
        vm.onClickBell()
        vm.startRecording()
        assertTrue(vm.uiState.value.toString(), vm.uiState.value is State.NowRecording)
        speak()
        Thread.sleep(1100)
        vm.stopRecording()
        pump { vm.uiState.value == State.RecordingDone && vm.visibleUpload.value == true }

        vm.upload()
        pump { vm.uploadSuccess.value != null || vm.uploadFailed.value != null }
        assertNotNull(vm.uploadSuccess.value)
        val sent = server.messagesOf("1002").single()
        assertEquals("voice", sent.get("type").asString)
        assertTrue(sent.get("media_url").asString.startsWith("http://127.0.0.1:18321/media/"))
        // The chat shows it at once as a "sending" row.
        Realm.getDefaultInstance().use { realm ->
            assertTrue(realm.where(com.galdelia.bot.database.LocalMessage::class.java).equalTo("did", "1002").findAll().any { it.isTemp })
        }
    }

    @Test
    fun aRecordingUnderOneSecondIsRefusedAndNothingIsSent() {
        val vm = recorder()
        vm.startRecording()
        speak()
        vm.stopRecording()
        pump { vm.tooShortRecordTime.value != null && vm.uiState.value == State.ReadyRecording }
        assertEquals(false, vm.visibleUpload.value)
        assertTrue(server.messagesOf("1002").isEmpty())
    }

    @Test
    fun theRecordingStopsByItselfAtFortySeconds() {
        val vm = recorder()
        vm.startRecording()
        speak()
        val start = SystemClock.uptimeMillis()
        pump(stepMillis = 1000) { SystemClock.uptimeMillis() - start >= 39000 }
        assertTrue(vm.uiState.value is State.NowRecording)
        pump(stepMillis = 1000) { vm.recordingTimeout.value != null && vm.visibleUpload.value == true }
        assertEquals(State.RecordingDone, vm.uiState.value)
    }

    @Test
    fun playbackGoesToTheEarpieceOrTheLoudspeakerButNeverPastAHeadset() {
        val am = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val manager = VoiceAudioManager()
        manager.selectSpeaker(true)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.mode)
        assertTrue(am.isSpeakerphoneOn)
        manager.selectSpeaker(false)
        assertFalse(am.isSpeakerphoneOn)

        shadowOf(am).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()))
        manager.selectSpeaker(true)
        assertFalse(am.isSpeakerphoneOn)
    }
}

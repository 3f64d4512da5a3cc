/*
 * Worker that plays one clip given by URL and speaker flag. playSound suspends until a completion,
 * focus-loss or focus-refused path resumes it. The noisy-output receiver routes to the focus-loss
 * path. All of these call release, which restores the saved speakerphone state and audio mode,
 * frees the player, abandons focus and unregisters the receiver. The steps run in order: register
 * the receiver, save the audio state, prepare the player, build the focus listener, route output,
 * then request focus.
 */
package com.galdelia.bot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Plays one voice clip and finishes when playback completes, focus is lost, the output becomes
 * noisy, or focus is not granted. A delayed grant is waited for.
 */
class VoicePlayerService(
    val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Null until playSound creates it and again after release. The player getter throws while it
     * is null.
     */
    private var _player: MediaPlayer? = null
    private var afChangeListener: AudioManager.OnAudioFocusChangeListener? = null
    private var focusRequest: AudioFocusRequest? = null
    /**
     * Registered at the start of playSound and unregistered by release.
     */
    private val myNoisyAudioStreamReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                // Ends the worker as a full focus loss does.
                afChangeListener?.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS) ?: release()
            }
        }
    }
    private val player: MediaPlayer
        get() = _player!!
    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Serializes play() from the GAIN callback with the focus-request block, so a GAIN arriving
     * while the request result is handled cannot run play() at the same time.
     */
    internal val focusLock = Any()
    /**
     * Filled by backupSpeakerphoneOn. Until then the values are false and MODE_NORMAL, and
     * clearSpeakerDevice would apply those.
     */
    private var tmpIsSpeaker = false
    private var tmpMode = AudioManager.MODE_NORMAL

    companion object {
        private const val VOICE_URL = "voiceUrl"
        private const val IS_SPEAKER = "isSpeaker"

        /**
         * The keys match what playSound reads. VoicePlayerReceiver keeps the returned id to cancel
         * this work later.
         */
        fun createRequest(voiceUrl: String, isSpeaker: Boolean): WorkRequest {
            val data = workDataOf(
                IS_SPEAKER to isSpeaker,
                VOICE_URL to voiceUrl,
            )
            return OneTimeWorkRequest.Builder(VoicePlayerService::class.java)
                .setInputData(data)
                .build()
        }
    }

    /**
     * Any throwable, including a failing setDataSource or prepare and the CancellationException
     * raised when the receiver cancels the work, leads to release and Result.success. So
     * cancellation stops playback and restores audio settings.
     */
    override suspend fun doWork(): Result {
        return try {
            playSound()
        } catch (e: Throwable) {
            release()
            return Result.success()
        }
    }

    @Throws(IOException::class)
    suspend fun playSound(): Result = suspendCancellableCoroutine { cont ->
        val isSpeaker = inputData.getBoolean(IS_SPEAKER, false)
        // A missing URL resumes with failure before anything is registered or changed, so there is
        // nothing to release.
        val voiceUrl = inputData.getString(VOICE_URL) ?: kotlin.run {
            cont.resume(Result.failure())
            return@suspendCancellableCoroutine
        }

        registerReceiver()

        // Must run before setSpeakerDevice so release() can restore the user's speakerphone state
        // and audio mode.
        backupSpeakerphoneOn()

        _player = MediaPlayer()
        player.setDataSource(context, Uri.parse(voiceUrl))
        // prepare() is synchronous, so the clip is loaded on the worker's thread before focus is
        // requested.
        player.prepare()
        // plays once focus is gained, stops the worker when focus is lost
        afChangeListener = object : AudioManager.OnAudioFocusChangeListener {
            override fun onAudioFocusChange(focusChange: Int) {
                when (focusChange) {
                    // Only GAIN and LOSS are handled. Transient losses and ducking match no
                    // branch, and playback goes on.
                    AudioManager.AUDIOFOCUS_GAIN -> synchronized(focusLock) { play() }
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        release()
                        cont.resume(Result.success())
                    }
                }
            }
        }

        // Normal end: the worker resumes with success after the clip finishes and audio state is
        // restored.
        player.setOnCompletionListener {
            release()
            cont.resume(Result.success())
        }

        // Routing is set before focus is requested, so output is already configured when play()
        // runs.
        setSpeakerDevice(isSpeaker)

        // Before API 26 the legacy stream request has no delayed grant, so anything other than
        // GRANTED ends the worker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val result = am.requestAudioFocus(
                afChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                play()
            } else {
                release()
                cont.resume(Result.success())
            }
        } else {
            val builder =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            // Uses voice-communication usage to match the MODE_IN_COMMUNICATION set by
            // setSpeakerDevice. Delayed grants are accepted.
            builder.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build()
            )
                .setAcceptsDelayedFocusGain(true)
            afChangeListener?.let { builder.setOnAudioFocusChangeListener(it) }
            focusRequest = builder.build()

            synchronized(focusLock) {
                // AUDIOFOCUS_REQUEST_FAILED, AUDIOFOCUS_REQUEST_GRANTED, AUDIOFOCUS_REQUEST_DELAYED
                when (am.requestAudioFocus(focusRequest!!)) {
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        play()
                    }
                    // The GAIN callback plays the clip once the delayed focus is granted.
                    AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {}
                    else -> {
                        release()
                        cont.resume(Result.success())
                    }
                }
            }
        }
    }

    private fun backupSpeakerphoneOn() {
        tmpIsSpeaker = am.isSpeakerphoneOn
        tmpMode = am.mode
    }

    /**
     * Restores the speakerphone state and audio mode saved by backupSpeakerphoneOn. On API 31 and
     * up, it also drops any communication device.
     */
    private fun clearSpeakerDevice() {
        // When a headset is on, setSpeakerDevice returns early. In that case the speakerphone
        // state is not restored, but the mode still is.
        setSpeakerDevice(tmpIsSpeaker)
        am.mode = tmpMode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            am.clearCommunicationDevice()
        }
    }

    /**
     * Below API 23 it uses the wired and A2DP flags. From API 23 it returns true if any output is
     * a wired headset, wired headphones, Bluetooth A2DP or Bluetooth SCO.
     */
    private fun isHeadsetOn(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            am.isWiredHeadsetOn || am.isBluetoothA2dpOn
        } else {
            val devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            devices.any {
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
            }
        }
    }

    private fun play() {
        player.start()
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        context.registerReceiver(myNoisyAudioStreamReceiver, intentFilter)
    }

    /**
     * Shared teardown for every end path. The player is reset and released before focus is
     * abandoned, and the receiver is unregistered last.
     */
    internal fun release() {
        clearSpeakerDevice()

        _player?.reset()
        _player?.release()
        _player = null

        // abandon audio focus
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            afChangeListener?.let { am.abandonAudioFocus(it) }
        } else {
            focusRequest?.let { am.abandonAudioFocusRequest(it) }
        }
        unregisterReceiver()
    }

    /**
     * With a headset connected, mode and speakerphone stay untouched. Otherwise it switches to
     * communication mode and sets the speakerphone from the flag, so isSpeaker=false keeps
     * speakerphone off in communication mode.
     */
    private fun setSpeakerDevice(isSpeaker: Boolean) {
        if (isHeadsetOn()) return

        am.mode = AudioManager.MODE_IN_COMMUNICATION
        am.isSpeakerphoneOn = isSpeaker
    }

    private fun unregisterReceiver() {
        context.unregisterReceiver(myNoisyAudioStreamReceiver)
    }
}

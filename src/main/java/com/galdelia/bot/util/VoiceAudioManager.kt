/*
 * Plays local audio files and records microphone audio to AAC, holding at most one MediaPlayer and
 * one MediaRecorder at a time. Every playback start first releases the current player. In play,
 * completion, playback error and setup failure all report through the caller's completion listener
 * before the player is released. Recording start and stop synchronize on the same lock object.
 * Speaker routing switches the audio manager to communication mode unless a headset output is
 * detected.
 */
package com.galdelia.bot.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import org.koin.java.KoinJavaComponent.inject
import java.io.File
import java.io.IOException

class VoiceAudioManager {
    /**
     * Resolved through Koin on first access; the am initializer reads it, so the lookup happens
     * during construction.
     */
    private val context: Context by inject(Context::class.java)
    private val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var player: MediaPlayer? = null
    private var recorder: MediaRecorder? = null

    private val lock = Unit

    /**
     * Each read builds a new recorder, so startRecording reads it once and keeps it in recorder;
     * API 31 and later use the constructor that takes a context.
     */
    private val mediaRecorder: MediaRecorder
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                MediaRecorder()
            }
        }

    /**
     * On API 23 and later, any wired headphone, wired headset or Bluetooth SCO or A2DP output
     * counts; older versions check the wired-headset and A2DP flags.
     */
    private val isHeadsetOn: Boolean
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                }
            } else {
                am.isWiredHeadsetOn || am.isBluetoothA2dpOn
            }
        }

    val isPlaying: Boolean
        get() = player?.isPlaying() ?: false

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    fun play(filePath: String, completionListener: MediaPlayer.OnCompletionListener) {
        releasePlayer()
        val mediaPlayer = MediaPlayer()

        runCatching {
            // Assigned before setup so that releasePlayer in the failure and listener paths
            // releases this instance.
            player = mediaPlayer

            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )

            mediaPlayer.setOnCompletionListener {
                completionListener.onCompletion(it)
                releasePlayer()
            }

            // Returning true marks the error handled, so MediaPlayer does not also invoke the
            // completion listener; completion is reported here instead.
            mediaPlayer.setOnErrorListener { mediaPlayer, _, _ ->
                completionListener.onCompletion(mediaPlayer)
                releasePlayer()
                true
            }

            mediaPlayer.setDataSource(filePath)
            // prepare blocks until the file is ready; any exception from here goes to onFailure,
            // which reports completion and releases the player.
            mediaPlayer.prepare()
            mediaPlayer.start()
        }.onFailure {
            // error
            completionListener.onCompletion(mediaPlayer)
            releasePlayer()
        }
    }

    fun release() {
        // Any exception from releasing is swallowed.
        runCatching {
            releaseRecorder()
            releasePlayer()
        }
    }

    fun releaseRecorder() {
        recorder?.release()
        recorder = null
    }

    /**
     * Leaves routing untouched when a headset is detected; otherwise sets communication mode and
     * the speakerphone, and relabels the current player as voice-communication audio.
     */
    fun selectSpeaker(isSpeaker: Boolean) {
        // ヘッドセットが接続されている場合はスピーカー有効にできない
        if (isHeadsetOn) return

        am.mode = AudioManager.MODE_IN_COMMUNICATION
        am.isSpeakerphoneOn = isSpeaker

        player?.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build()
        )
    }

    @Throws(IOException::class)
    fun startRecording(recordingFile: File) {
        synchronized(lock) {
            // The recorder is stored before configuration, so stopRecording can release it even if
            // prepare or start throws; setters follow MediaRecorder's order of source, format,
            // encoder, then output file.
            mediaRecorder.also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(recordingFile.absolutePath)

                setAudioChannels(1)
                setAudioSamplingRate(44100)
                // Mono, 44.1 kHz, at 48000 * 4 = 192000 bits per second.
                setAudioEncodingBitRate(48000 * 4)

                prepare()
                start()
            }
        }
    }

    fun stop() {
        if (player != null) {
            runCatching {
                releasePlayer()
            }
        }
    }

    fun stopRecording() {
        synchronized(lock) {
            recorder?.release()
            recorder = null
        }
    }

    /**
     * Plays mediaId.m4a from the app's private files. Playback start is left to preparedListener,
     * and unlike play, a setup failure only releases the player without calling
     * completionListener.
     */
    fun streamPlay(
        mediaId: String,
        preparedListener: MediaPlayer.OnPreparedListener,
        completionListener: MediaPlayer.OnCompletionListener
    ) {
        releasePlayer()
        val mediaPlayer = MediaPlayer()

        runCatching {
            player = mediaPlayer

            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
            )

            // Besides routing, when no headset is detected this replaces the attributes just set
            // with voice-communication usage.
            selectSpeaker(false)

            mediaPlayer.setOnPreparedListener(preparedListener)
            mediaPlayer.setOnCompletionListener(completionListener)

            // The descriptor is handed over while the stream is open; use closes the stream once
            // setDataSource returns.
            context.openFileInput("$mediaId.m4a").use { mediaPlayer.setDataSource(it.fd) }

            mediaPlayer.prepareAsync()
        }.onFailure {
            // error
            releasePlayer()
        }
    }
}

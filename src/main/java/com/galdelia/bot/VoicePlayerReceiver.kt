/*
 * Broadcast receiver that toggles playback of a voice clip through WorkManager. createIntent packs
 * the URL and speaker flag, and onReceive looks up the work id stored from the last enqueue. If
 * that work is queued or running, the broadcast cancels it. Otherwise the broadcast enqueues a new
 * VoicePlayerService request and stores its id. That id in the companion object is the only state,
 * and all receiver instances in the process share it.
 */
package com.galdelia.bot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.UUID

class VoicePlayerReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Held only in memory, so after a process restart it is null and the next broadcast starts
         * playback.
         */
        var workerId: UUID? = null
        private const val EXTRA_VOICE_URL = "voiceUrl"
        private const val EXTRA_IS_SPEAKER = "isSpeaker"

        fun createIntent(context: Context, voiceUrl: String, isSpeaker: Boolean): Intent {
            return Intent(context, VoicePlayerReceiver::class.java).apply {
                putExtras(bundleOf(EXTRA_IS_SPEAKER to isSpeaker, EXTRA_VOICE_URL to voiceUrl))
            }
        }
    }

    /**
     * Works as a toggle: a broadcast while playback is queued or runs cancels it, and otherwise a
     * new playback starts.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val isSpeaker = intent?.getBooleanExtra(EXTRA_IS_SPEAKER, false) == true
        // A broadcast without a URL does nothing, not even a cancel.
        intent?.getStringExtra(EXTRA_VOICE_URL)?.let { voiceUrl ->
            val workManager = WorkManager.getInstance(context!!)
            val workerId = workerId
            // get() blocks onReceive until WorkManager returns the info. An unknown id gives null,
            // which counts as finished, so a new playback is started.
            val worker = workerId?.let { workManager.getWorkInfoById(it).get() }
            if (workerId != null && worker?.state?.isFinished == false) {
                // The URL is not compared here. A broadcast for a different clip while one plays
                // stops the current clip and does not start the new one.
                workManager.cancelWorkById(workerId)
            } else {
                val request = VoicePlayerService.createRequest(voiceUrl, isSpeaker)
                // The id is stored before enqueueing, so a following broadcast can find and cancel
                // this request.
                Companion.workerId = request.id
                workManager.enqueue(request)
            }
        }
    }
}

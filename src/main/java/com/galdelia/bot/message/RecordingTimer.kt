/*
 * Counts a recording down in one-second steps from maxRecordingTime. It stamps startTime first,
 * then posts the countdown as an Event and as the NowRecording state once the remaining seconds
 * fall within showRemainingCountDown.
 */
package com.galdelia.bot.message

import com.galdelia.bot.util.Event
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun runRecordingTimer(model: VoiceRecordBottomSheetViewModel) {
    model.startTime = System.currentTimeMillis()
    val count = (model.maxRecordingTime / 1000).toInt()

    for (i in 0 until count) {
        Timber.tag("DBG").d("timer count $i")
        if (i >= count - model.showRemainingCountDown) {
            // 残り時間が showRemainingCountDown 秒以内になったらカウントダウン表示を行う
            val countDown = count - i
            model.recordingRemainingTime.postValue(Event(countDown))
            model._uiState.value = VoiceRecordBottomSheetViewModel.State.NowRecording(
                time = countDown
            )
        }

        delay(1000.milliseconds)
    }
}

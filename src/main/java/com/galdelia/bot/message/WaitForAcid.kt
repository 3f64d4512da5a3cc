package com.galdelia.bot.message

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Polls every 100 ms, with no timeout, until receivedAcid matches acid; throws the failure of
 * the subscription once it has failed.
 */
internal suspend fun waitForAcid(
    acid: String,
    model: VoiceRecordBottomSheetViewModel
) {
    while (true) {
        if (acid != model.receivedAcid) {
            model.acidFailure?.let { throw it }
            delay(100.milliseconds)
        } else {
            break
        }
    }
}

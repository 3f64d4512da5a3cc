/*
 * Closed set of voice tones, each bound to a fixed string id.
 */
package com.galdelia.bot.message

sealed class VoiceTone(val id: String) {
    object Neutral : VoiceTone("2") // 標準
    object Male : VoiceTone("1")   // 男性的
    object Female : VoiceTone("3") // 女性的
}

/*
 * Gson response with status, media URL, text and duration, read from snake_case keys such as
 * media_url.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class GetTrialSpeechModel(
    @SerializedName("status")
    val status: Int,
    @SerializedName("media_url")
    val mediaUrl: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("duration")
    val duration: Int
)

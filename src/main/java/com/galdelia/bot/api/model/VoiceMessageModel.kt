/*
 * Gson-mapped voice message with a media URL, its text and an integer duration.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class VoiceMessageModel(
    @SerializedName("media_url") val mediaUrl: String,
    @SerializedName("text") val text: String,
    @SerializedName("duration") val duration: Int
)

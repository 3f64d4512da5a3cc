/*
 * Carries the same text and tone fields as the full request, but no bell value.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class TextToSpeechTrialRequestModel(
    @SerializedName("text") val text: String,

    /** 声 */
    @SerializedName("tone") val tone: String
)

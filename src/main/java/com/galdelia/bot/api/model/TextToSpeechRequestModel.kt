/*
 * Gson-serialized request body that sends text, tone and bell under JSON keys of the same names.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class TextToSpeechRequestModel(
    @SerializedName("text") val text: String,

    /** 声 */
    @SerializedName("tone") val tone: String,

    @SerializedName("bell") val bell: String
)

/*
 * Gson-mapped payload holding the acid string read from the JSON key of the same name.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class TextToSpeechModel(
    @SerializedName("acid") val acid: String
)

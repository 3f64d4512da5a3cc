/*
 * Gson request body that sends a single acid value.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class GetTrialSpeechRequestModel(
    @SerializedName("acid")
    val acid: String
)

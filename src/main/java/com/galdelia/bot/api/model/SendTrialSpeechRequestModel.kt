package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Both fields are non-null, so this request cannot be built without acid and bell.
 */
data class SendTrialSpeechRequestModel(
    @JsonField("acid") val acid: String,
    @JsonField("bell") val bell: String
    )

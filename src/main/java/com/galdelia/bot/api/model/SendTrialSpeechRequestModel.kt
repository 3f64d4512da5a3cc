/*
 * Request body whose two fields Gson writes under the keys acid and bell.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class SendTrialSpeechRequestModel(
    @SerializedName("acid") val acid: String,
    @SerializedName("bell") val bell: String
    )

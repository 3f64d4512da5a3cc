/*
 * Gson request body carrying one id under the key v_id.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class GetVoiceDataRequestModel(
    @SerializedName("v_id")
    val vId: String
)

/*
 * Gson request body sent under the keys did, last_p_id and last_v_id; omitted last ids default to
 * empty.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class GetChatMessageListRequestModel(
    @SerializedName("did")
    val did: String,
    @SerializedName("last_p_id")
    val lastPid: String = "",
    @SerializedName("last_v_id")
    val lastVid: String = ""
)

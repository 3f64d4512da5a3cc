package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * All six values are required and non-null, so a request always carries every setting.
 */
data class SetAppSettingRequestModel(
        @JsonField("did") val did: String,
        @JsonField("flight_mode") val flightMode: Boolean,
        @JsonField("upload_period") val uploadPeriod: Int,
        @JsonField("playback_volume") val playbackVolume: Int,
        @JsonField("restriction") val restriction: Int,
        @JsonField("version") val version: String
        )

/*
 * Request body for device settings. Gson writes each field under its snake_case key, so flightMode
 * goes out as flight_mode and uploadPeriod as upload_period.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class SetAppSettingRequestModel(
        @SerializedName("did") val did: String,
        @SerializedName("flight_mode") val flightMode: Boolean,
        @SerializedName("upload_period") val uploadPeriod: Int,
        @SerializedName("playback_volume") val playbackVolume: Int,
        @SerializedName("restriction") val restriction: Int,
        @SerializedName("version") val version: String
        )

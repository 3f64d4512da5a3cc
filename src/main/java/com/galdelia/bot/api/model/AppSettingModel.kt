/*
 * Holds app settings read by Gson, with snake_case JSON keys bound to camelCase properties through
 * SerializedName.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

data class AppSettingModel(
    @SerializedName("flight_mode") var flightMode: Boolean,
    @SerializedName("upload_period") var uploadPeriod: Int?,
    @SerializedName("playback_volume") var playbackVolume: Int,
    var restriction: Int,
    var version: String
)

/*
 * One geofence's notification switches; the JSON keys arrive and leave map onto isArrive and
 * isLeave.
 */
package com.galdelia.bot.api.model

import com.google.gson.annotations.SerializedName

class GeofencePushDataModel {
    var gid: Int = 0
    var name: String? = null
    @SerializedName("arrive") var isArrive: Boolean = false
    @SerializedName("leave") var isLeave: Boolean = false
}

/*
 * Per-device notification settings: the full-charge flag, the life-area leave flag and the
 * per-geofence switches.
 */
package com.galdelia.bot.api.model

class DevicePushDataModel {
    /**
     * 満充電通知 (1: on)
     */
    var push_bat: Int = 0
    val isPushBat: Boolean
        get() = push_bat == 1

    var is_notice_life_area_leave: Boolean = false

    var geofence: Array<GeofencePushDataModel>? = null
}

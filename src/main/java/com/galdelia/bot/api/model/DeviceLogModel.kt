/*
 * Payload wrapping a device's location history as a nullable list.
 */
package com.galdelia.bot.api.model

class DeviceLogModel {
    /**
     * 履歴情報 (newest first)
     */
    var res: List<LocationModel>? = null
}

/*
 * Editable device profile fields; hasPhoto is true only when photo equals 1.
 */
package com.galdelia.bot.api.model

class DeviceEditModel {
    var name: String? = null
    var photo: Int = 0
    var icon: Int = 0
    var photoFile: String? = null

    fun hasPhoto(): Boolean = photo == 1
}

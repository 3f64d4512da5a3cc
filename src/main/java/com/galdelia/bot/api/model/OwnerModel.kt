/*
 * A device owner's numeric uid plus optional name and mail fields.
 */
package com.galdelia.bot.api.model

class OwnerModel {
    var uid: Long = 0
    var name: String? = null
    var mail: String? = null
}

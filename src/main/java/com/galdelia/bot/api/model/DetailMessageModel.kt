/*
 * Payload holding a single optional detail_message string from the server.
 */
package com.galdelia.bot.api.model

class DetailMessageModel {
    var detail_message: String? = null
}

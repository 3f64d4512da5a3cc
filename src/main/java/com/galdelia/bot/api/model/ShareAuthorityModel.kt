/*
 * Holds one member's sharing permissions as integer flags, where only 1 counts as allowed. The
 * list helpers find an entry by uid and answer false if none matches.
 */
package com.galdelia.bot.api.model

data class ShareAuthorityModel(
        val uid: Int = 0,
        val did: String = "",
        val mail: String = "",
        val name: String = "",
        val photo: String = "",
        var is_owner: Int = 0,
        var is_location: Int = 0,
        var is_chatroom: Int = 0) {
    val isAllowedLocation: Boolean get() {
        return is_location == 1
    }

    val isAllowedChat: Boolean get() {
        return is_chatroom == 1
    }
}

/**
 * The Int uid is widened to Long before comparing. Only the first match counts, so later
 * duplicates are ignored.
 */
fun List<ShareAuthorityModel>.isAllowedChat(uid: Long): Boolean =
    firstOrNull { it.uid.toLong() == uid }?.isAllowedChat ?: false

fun List<ShareAuthorityModel>.isAllowedLocation(uid: Long): Boolean =
    firstOrNull { it.uid.toLong() == uid }?.isAllowedLocation ?: false

package com.galdelia.bot.api.model

/**
 * An unknown uid gives false; with duplicate uids only the first entry counts.
 */
fun List<ShareAuthorityModel>.isAllowedChat(uid: Long): Boolean =
    firstOrNull { it.uid == uid }?.isAllowedChat ?: false

fun List<ShareAuthorityModel>.isAllowedLocation(uid: Long): Boolean =
    firstOrNull { it.uid == uid }?.isAllowedLocation ?: false

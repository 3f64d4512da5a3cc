/*
 * Per-device chat message store in Realm, read by did and filled from remote message models.
 */
package com.galdelia.bot.database

import com.galdelia.bot.api.model.ChatMessageListModel
import io.realm.RealmResults

interface MessageDao {
    fun findAll(did: String): RealmResults<LocalMessage>
    fun putAll(did: String, remote: List<ChatMessageListModel.ChatMessageModel>)
}

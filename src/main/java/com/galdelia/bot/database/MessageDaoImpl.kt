/*
 * Reads and writes LocalMessage rows for one did on the Realm instance it is given. findAll
 * returns an async live query sorted by createdAt, and putAll swaps that did's temporary rows for
 * the server's list inside one transaction.
 */
package com.galdelia.bot.database

import com.galdelia.bot.api.model.ChatMessageListModel

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import io.realm.kotlin.where

class MessageDaoImpl(
    val realm: Realm
): MessageDao {

    /**
     * Rows are sorted on the createdAt string, so the order is lexical; the async results start
     * out unloaded and fill in later.
     */
    override fun findAll(did: String): RealmResults<LocalMessage> {
        return realm.where<LocalMessage>()
            .equalTo(LocalMessage::did.name, did)
            .sort(LocalMessage::createdAt.name, Sort.ASCENDING)
            .findAllAsync()
    }

    /**
     * The temp rows are queried before the transaction opens; remote rows whose ids already exist
     * are overwritten, and they are stored with isTemp false.
     */
    override fun putAll(did: String, remote: List<ChatMessageListModel.ChatMessageModel>) {
        val temp = realm.where<LocalMessage>()
            .equalTo(LocalMessage::did.name, did)
            .equalTo(LocalMessage::isTemp.name, true)
            .findAll()
        realm.beginTransaction()
        temp.forEach { it.deleteFromRealm() }
        realm.copyToRealmOrUpdate(remote.map { it.convert() })
        realm.commitTransaction()
    }

    /**
     * A null text is stored as "" because that column is REQUIRED.
     */
    private fun ChatMessageListModel.ChatMessageModel.convert(): LocalMessage {
        return LocalMessage(
            id = id,
            uid = uid,
            did = did,
            type = type.type,
            from = from.type,
            name = name,
            icon = icon,
            photo = photo,
            text = text ?: "",
            duration = duration,
            mediaUrl = mediaUrl,
            createdAt = createdAt,
            isRead = isMarkedRead()
        )
    }

}

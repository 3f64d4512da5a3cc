/*
 * Stores one chat message as a Realm row, with its message type and sender kept as plain strings
 * and its read state kept as a boolean. convert() turns a row back into the API's ChatMessageModel
 * by parsing those strings into enums. createSchema declares the same table by hand on a
 * RealmSchema, so its field names, types and nullability must be kept in step with the constructor
 * properties.
 */
package com.galdelia.bot.database

import com.galdelia.bot.api.model.ChatMessageListModel
import com.galdelia.bot.message.FromType
import com.galdelia.bot.message.MessageType
import com.galdelia.bot.message.ReadType

import io.realm.FieldAttribute
import io.realm.RealmObject
import io.realm.RealmSchema
import io.realm.annotations.PrimaryKey

/**
 * Every property has a default so Kotlin emits the no-argument constructor Realm needs, and the
 * class is open so Realm can subclass it; id is the primary key that upserts match on.
 */
open class LocalMessage(
    @PrimaryKey
    var id: String = "",
    var uid: Long? = null,
    var did: String = "",
    var type: String = "",
    var from: String = "",
    var name: String = "",
    var icon: String = "",
    var photo: String? = null,
    var text: String = "",
    var duration: Int? = null,
    var mediaUrl: String? = null,
    var mediaLocalPath: String? = null,
    var createdAt: String = "",
    var isRead: Boolean = false,
    var isTemp: Boolean = false,
) : RealmObject() {

    fun fromUser(): Boolean {
        return from == "user"
    }

    /**
     * Both "bot" and "system" count as the device; any other value, including the empty default,
     * is neither user nor device.
     */
    fun fromDevice(): Boolean {
        return from == "bot" || from == "system"
    }

    fun isVoice(): Boolean {
        return type == "voice"
    }

    /**
     * The isRead boolean becomes ReadType.Read or UnRead, and mediaLocalPath is not carried into
     * the model.
     */
    fun convert(): ChatMessageListModel.ChatMessageModel {
        return ChatMessageListModel.ChatMessageModel(
            id,
            uid,
            did,
            MessageType.parse(type),
            FromType.parse(from),
            name,
            icon,
            photo,
            text,
            duration,
            mediaUrl,
            createdAt,
            if (isRead) ReadType.Read else ReadType.UnRead,
            isTemp
        )
    }

    companion object {
        const val PRIMARY_KEY = "id"

        @JvmStatic
        fun createSchema(schema: RealmSchema) {
            // Long and Int map to primitive columns here, so uid and duration need setNullable to
            // match their nullable properties; the string fields without REQUIRED (photo,
            // mediaUrl, mediaLocalPath) are nullable.
            schema.create("LocalMessage")
                .addField(PRIMARY_KEY, String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("uid", Long::class.java).setNullable("uid", true)
                .addField("did", String::class.java, FieldAttribute.REQUIRED)
                .addField("type", String::class.java, FieldAttribute.REQUIRED)
                .addField("from", String::class.java, FieldAttribute.REQUIRED)
                .addField("name", String::class.java, FieldAttribute.REQUIRED)
                .addField("icon", String::class.java, FieldAttribute.REQUIRED)
                .addField("photo", String::class.java)
                .addField("text", String::class.java, FieldAttribute.REQUIRED)
                .addField("duration", Int::class.java).setNullable("duration", true)
                .addField("mediaUrl", String::class.java)
                .addField("mediaLocalPath", String::class.java)
                .addField("createdAt", String::class.java, FieldAttribute.REQUIRED)
                .addField("isRead", Boolean::class.java)
                .addField("isTemp", Boolean::class.java)
        }
    }

}

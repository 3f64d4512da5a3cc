/*
 * Models a list of chat messages plus lastReadVId, read by Gson through SerializedName keys. Each
 * message hands its read, sender and voice checks to its ReadType, FromType and MessageType
 * values.
 */
package com.galdelia.bot.api.model

import com.galdelia.bot.message.FromType
import com.galdelia.bot.message.MessageType
import com.galdelia.bot.message.ReadType
import com.google.gson.annotations.SerializedName

data class ChatMessageListModel(
    val messages: List<ChatMessageModel>,
    @SerializedName("last_read_v_id")
    val lastReadVId: String
) {
    data class ChatMessageModel(
        val id: String,
        val uid: Long?,
        val did: String,
        val type: MessageType,
        val from: FromType,
        val name: String,
        val icon: String,
        val photo: String?,
        val text: String?,
        @SerializedName("duration")
        val duration: Int?,
        @SerializedName("media_url")
        val mediaUrl: String?,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("is_read")
        val isRead: ReadType,
        val isTemp: Boolean = false
    ) {
        /**
         * Delegates to ReadType, so what counts as read is decided by that type, not by a boolean
         * field here.
         */
        fun isMarkedRead(): Boolean {
            return isRead.isRead()
        }

        fun fromDevice(): Boolean {
            return from.fromDevice()
        }

        fun fromUser(): Boolean {
            return from.fromUser()
        }

        fun isVoice(): Boolean {
            return type.isVoice()
        }
    }
}

/*
 * Lists message kinds keyed by their wire strings, which Gson also uses through SerializedName;
 * parse returns Text for any unknown string, such as "image".
 */
package com.galdelia.bot.message

import com.google.gson.annotations.SerializedName

enum class MessageType(val type: String) {
    @SerializedName("text")
    Text("text"),
    @SerializedName("voice")
    Voice("voice");

    fun isVoice(): Boolean {
        return this == Voice
    }

    companion object {
        fun parse(value: String): MessageType {
            return MessageType.entries.find { it.type == value } ?: Text
        }
    }
}

/*
 * Stores read state as "0" or "1", which Gson maps through SerializedName; parse treats any other
 * value, such as "2", as UnRead.
 */
package com.galdelia.bot.message

import com.google.gson.annotations.SerializedName

enum class ReadType(val type: String) {
    @SerializedName("0")
    UnRead("0"),
    @SerializedName("1")
    Read("1");

    fun isRead(): Boolean {
        return this == Read
    }

    companion object {
        fun parse(value: String): ReadType {
            return entries.find { it.type == value } ?: UnRead
        }
    }
}

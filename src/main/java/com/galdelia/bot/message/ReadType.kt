package com.galdelia.bot.message

import com.google.gson.annotations.SerializedName as c_2

enum class ReadType(val type: String) {
    @c_2("0")
    UnRead("0"),
    @c_2("1")
    Read("1");

    fun isRead(): Boolean {
        return this == Read
    }

    companion object {
        /**
         * Only "0" and "1" match; anything else is treated as UnRead.
         */
        fun parse(value: String): ReadType {
            return entries.find { it.type == value } ?: UnRead
        }
    }
}

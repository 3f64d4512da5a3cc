package com.galdelia.bot.message

import com.google.gson.annotations.SerializedName as c_2

enum class FromType(val type: String) {
    @c_2("system") System("system"),
    @c_2("bot") Bot("bot"),
    @c_2("user") User("user");

    fun fromUser() = this == User

    fun fromDevice() = this == Bot || this == System

    companion object  {
        /**
         * An unknown or unmatched value falls back to System, which fromDevice treats as true.
         */
        fun parse(value: String): FromType {
            values().forEach {
                if (it.type == value) {
                    return it
                }
            }
            return System
        }
    }
}

/*
 * Maps the sender strings "system", "bot" and "user" to enum values, with Gson names and a manual
 * parse; bot and system both count as device senders.
 */
package com.galdelia.bot.message

import com.google.gson.annotations.SerializedName

enum class FromType(val type: String) {
    @SerializedName("system") System("system"),
    @SerializedName("bot") Bot("bot"),
    @SerializedName("user") User("user");

    fun fromUser() = this == User

    fun fromDevice() = this == Bot || this == System

    companion object  {
        fun parse(value: String): FromType {
            values().forEach {
                if (it.type == value) {
                    return it
                }
            }
            // Any string that matches no type, including an empty one, falls back to System.
            return System
        }
    }
}

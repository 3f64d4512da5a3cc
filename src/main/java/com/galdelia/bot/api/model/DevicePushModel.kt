/*
 * Holds a server reply as a numeric code, message and data; Code.valueOf maps that code to an
 * enum.
 */
package com.galdelia.bot.api.model

class DevicePushModel {
    enum class Code(val value: Int){
        SUCCESS(0),
        ERROR(1);

        companion object {
            /**
             * Unknown integers fall back to ERROR, so 7 yields ERROR.
             */
            @JvmStatic
            fun valueOf(value: Int): Code = values().firstOrNull{it.value == value} ?: ERROR
        }
    }

    /**
     * 返り値のコード
     */
    var code: Int = 0

    /**
     * サーバからのメッセージ
     */
    var message: String? = null

    /**
     * Return Data
     */
    var data: DevicePushDataModel? = null
}

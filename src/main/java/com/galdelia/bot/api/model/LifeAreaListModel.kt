/*
 * Response wrapper carrying a result code, an optional message and an optional list of life areas.
 */
package com.galdelia.bot.api.model

class LifeAreaListModel {
    var code: Int = 0
    var message: String? = null
    var data: List<LifeAreaDataModel>? = null

    // Code列挙型
    enum class Code(val value: Int) {
        SUCCESS(0), ERROR(1);

        companion object {
            @JvmStatic
            fun valueOf(value: Int): Code {
                var ret = ERROR
                Code.values().forEach {
                    if (it.value == value) {
                        ret = it
                    }
                }
                return ret
            }
        }
    }
}

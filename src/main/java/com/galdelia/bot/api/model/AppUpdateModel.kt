/*
 * Carries an update check result, where update holds an integer code that UpdateType.valueOf turns
 * into NONE, NORMAL or FORCE, alongside an optional message.
 */
package com.galdelia.bot.api.model

class AppUpdateModel {

    enum class UpdateType(val value: Int) {
        NONE(0), NORMAL(1), FORCE(2);

        companion object {
            // Unknown values fall back to NONE
            @JvmStatic
            fun valueOf(value: Int): UpdateType {
                for (type in values()) {
                    if (value == type.value) {
                        return type
                    }
                }
                return NONE
            }
        }
    }

    /**
     * Defaults to 0, which maps to NONE if never set.
     */
    var update: Int = 0
    var display_message: String? = null
}

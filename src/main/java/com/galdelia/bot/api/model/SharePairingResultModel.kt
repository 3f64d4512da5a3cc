/*
 * Wraps a pairing API result and reports result code 2 as an unregistered card.
 */
package com.galdelia.bot.api.model

class SharePairingResultModel : ApiResultModel<Any>() {
    val isCardUnregistered: Boolean
        get() = code == CODE_CARD_UNREGISTERED

    companion object {
        private const val CODE_CARD_UNREGISTERED = 2
    }
}

/*
 * Pairing API result that adds a card-registration check on the inherited code.
 */
package com.galdelia.bot.api.model

class PairingResultModel : ApiResultModel<PairingModel>() {

    /**
     * カード登録が必要かを返す.
     *
     * @return カード登録する必要がある場合true.
     */
    val isNeedCardRegistration: Boolean
        get() = this.code == CODE_CARD_UNREGISTERED

    /**
     * Only code 2 means a card must be registered.
     */
    companion object {

        // カード未登録
        private const val CODE_CARD_UNREGISTERED = 2
    }
}

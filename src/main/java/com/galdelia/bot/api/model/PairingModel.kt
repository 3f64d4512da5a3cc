/*
 * Pairing response data whose raw snake_case fields are private and read through typed getters.
 * The pairing type becomes an enum and the country code a CountryCode. The plan flag becomes a
 * boolean that is true only when it equals 1, so null or 0 gives false.
 */
package com.galdelia.bot.api.model

import com.galdelia.bot.model.CountryCode

data class PairingModel(
    private val pairing_type: Int = 0,
    val detail_message: String? = null,
    private val plan_select_flag: Int? = null, // 1: プラン選択表示, 1以外: プラン選択非表示
    private val country_code: String? = null
) {
    enum class PairingType(val value: Int) {
        CONTINUED(0), // 見守り継続
        WATCHING_REQUEST(1), // 見守り依頼
        PAIRING_CHANGE(2), // ペアリング変更
        PAIRING_SHOP(3), // 店舗ペアリング
        PAIRING_CORP(4), // 企業ペアリング
        PAIRING_MAIL(5), // メールペアリング
        PAIRING_AMAZON(6); // Amazonペアリング

        companion object {
            /**
             * Unmatched values default to CONTINUED, so 9 yields CONTINUED and 6 yields
             * PAIRING_AMAZON.
             */
            fun valueOf(value: Int): PairingType {
                var ret = CONTINUED
                PairingType.values().forEach {
                    if (it.value == value) {
                        ret = it
                    }
                }
                return ret
            }
        }
    }

    // ペアリングタイプ
    //  0: 見守り継続
    //  1: 見守り依頼
    //  2: ペアリング変更
    //  3: 店舗ペアリング
    //  4: 企業ペアリング
    //  5: メールペアリング
    //  6: Amazonペアリング
    val pairingType: PairingType
        get() = PairingType.valueOf(this.pairing_type)

    // 国コード
    val countryCode: CountryCode
        get() {
            // A missing country_code gives a CountryCode built with no arguments.
            return if (this.country_code != null) CountryCode(
                this.country_code
            ) else CountryCode()
        }

    // プラン選択表示可否
    val isNeedPlanSelect: Boolean
        get() = this.plan_select_flag == 1
}

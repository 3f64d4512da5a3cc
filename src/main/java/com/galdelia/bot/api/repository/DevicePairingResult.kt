package com.galdelia.bot.api.repository

import com.galdelia.bot.model.CountryCode

/**
 * デバイスペアリングリクエストの結果をセットしたクラス
 */
data class DevicePairingResult(
    val isSuccess: Boolean,
    val countryCode: CountryCode? = null,
    val isContinue: Boolean,
    val isNeedCardRegistration: Boolean,
    val isNeedSelectPlan: Boolean,
    val title: String? = null,
    val content: String? = null
)

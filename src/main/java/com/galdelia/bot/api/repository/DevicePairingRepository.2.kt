package com.galdelia.bot.api.repository

import android.content.Context

import com.galdelia.bot.R
import com.galdelia.bot.api.model.PairingModel
import com.galdelia.bot.api.model.PairingResultModel

fun PairingResultModel.convertResult(context: Context): DevicePairingResult {
    val detailMessage = data?.detail_message ?: ""
    // With a detail message the API message becomes the title, otherwise the API message is the content
    val title = if (detailMessage.isNotBlank()) { (message ?: "") to (data?.detail_message ?: "") } else "" to (message ?: "")
    // CONTINUED counts only on success, and plan selection is requested only for continued
    // pairings.
    val isContinue = isSuccess && data?.pairingType == PairingModel.PairingType.CONTINUED

    // Card registration is also flagged when the content contains the localized register-card
    // error text.
    return DevicePairingResult(
        isSuccess,
        data?.countryCode,
        isContinue,
        this@convertResult.isNeedCardRegistration || title.second.contains(context.getString(R.string.error_need_to_register_card)),
        isContinue && (data?.isNeedPlanSelect ?: false),
        title.first,
        title.second,
    )
}

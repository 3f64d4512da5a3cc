/*
 * Wraps the pairing API calls in cold flows and turns each response into a DevicePairingResult.
 * Each of the three calls uses its flag to choose the JP or the global endpoint, emits the single
 * response, and maps it through convertResult, which uses the held Context to look up a string. No
 * request is sent until the flow is collected, and each collection sends a new one.
 */
package com.galdelia.bot.api.repository

import android.content.Context
import com.galdelia.bot.R
import com.galdelia.bot.api.model.PairingModel
import com.galdelia.bot.api.model.PairingResultModel
import com.galdelia.bot.api.retrofit.BotApiClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class DevicePairingRepository(
    private val context: Context,
    private val apiClient: BotApiClient
) {
    fun pairingStart(
        botId: String,
        isJPUser: Boolean
    ) : Flow<DevicePairingResult> {
        return flow {
            // Only the call chosen by the flag runs.
            var result =
                if (isJPUser) apiClient.pairingStart(botId)
                else apiClient.globalPairingStart(botId)
            emit(result)
        }.map { it.convertResult(context) }
    }

    fun pairingViaAmazon(
        botId: String,
        planCode: String?,
        isJPBoT: Boolean
    ) : Flow<DevicePairingResult> {
        return flow {
            var result =
                if (isJPBoT) apiClient.pairingViaAmazon(botId, planCode)
                else apiClient.globalPairingViaAmazon(botId, planCode)
            emit(result)
        }.map { it.convertResult(context) }
    }

    fun pairingViaShop(
        botId: String,
        buyerEmail: String,
        planCode: String?,
        isJPBoT: Boolean
    ) : Flow<DevicePairingResult> {
        return flow {
            var result =
                if (isJPBoT) apiClient.pairingViaShop(botId, buyerEmail, planCode)
                else apiClient.globalPairingViaShop(botId, buyerEmail, planCode)
            emit(result)
        }.map { it.convertResult(context) }
    }
}

fun PairingResultModel.convertResult(context: Context): DevicePairingResult {
    // A missing data or detail_message becomes an empty string, so a blank detail falls through to
    // the else branch below.
    val detailMessage = data?.detail_message ?: ""
    // With a detail message the API message becomes the title, otherwise the API message is the content
    val title = if (detailMessage.isNotBlank()) { (message ?: "") to (data?.detail_message ?: "") } else "" to (message ?: "")
    // A CONTINUED pairing type counts only when the call succeeded.
    val isContinue = isSuccess && data?.pairingType == PairingModel.PairingType.CONTINUED

    return DevicePairingResult(
        isSuccess,
        data?.countryCode,
        isContinue,
        isNeedCardRegistration || title.second.contains(context.getString(R.string.error_need_to_register_card)),
        isContinue && (data?.isNeedPlanSelect ?: false),
        title.first,
        title.second,
    )
}

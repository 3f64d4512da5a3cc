package com.galdelia.bot.api.repository

import android.content.Context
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
        // The request is sent only when this flow is collected, and again on every collection. An
        // exception from the client reaches the collector, and nothing is emitted.
        return flow {
            // True selects the JP endpoint; false selects the global one.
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

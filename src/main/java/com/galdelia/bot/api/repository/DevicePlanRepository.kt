/*
 * Wraps the bot API client's plan calls in cold flows that each emit one result. Both methods pick
 * the domestic or global endpoint by isJPBoT, then turn the response into EditPlanResult or
 * ListPlanResult. A failed plan edit is flagged as a card problem only for four Stripe card codes.
 */
package com.galdelia.bot.api.repository

import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.api.model.PlanModel
import com.galdelia.bot.api.retrofit.BotApiClient

import kotlinx.coroutines.flow.flow

class DevicePlanRepository(private val apiClient: BotApiClient) {

    companion object {
        const val ERR_STRIPE_CARD_EXPIRED = "STP-001"
        const val ERR_STRIPE_CARD_INSUFFICIENT_FUNDS = "STP-002"
        const val ERR_STRIPE_CARD_PAYMENT_REFUSED = "STP-003"
        const val ERR_STRIPE_CARD_OTHER_ERROR = "STP-004"
        /**
         * These two codes are not in editPlan's card check, so such failures leave the card flag
         * false.
         */
        const val ERR_STRIPE_NETWORK_ERROR = "STP-801"
        const val ERR_STRIPE_INTERNAL_ERROR = "STP-999"
    }

    /**
     * ユーザーのプランを編集
     */
    fun editPlan(
        botId: String? = null,
        did: String? = null,
        planCode: String,
        isJPBoT: Boolean
    ) = flow {
        // The request runs only when the flow is collected, and again on each new collection.
        val result = if (isJPBoT) apiClient.editPlan(did, botId, planCode) else apiClient.globalEditPlan(did, botId, planCode)
        val err = result.error_code
        val isStripeError = err == ERR_STRIPE_CARD_EXPIRED
            || err == ERR_STRIPE_CARD_INSUFFICIENT_FUNDS
            || err == ERR_STRIPE_CARD_PAYMENT_REFUSED
            || err == ERR_STRIPE_CARD_OTHER_ERROR
        // A failure with STP-002 sets the third field true, while a success gives false whatever
        // error_code holds.
        emit(
            EditPlanResult(
                result.isSuccess,
                (result.data as DeviceModel?)?.plan_code,
                !result.isSuccess && isStripeError,
                result.message
            )
        )
    }

    /**
     * 選択可能なプランのリストを取得
     */
    fun listPlan(botId: String? = null, did: String? = null, isJPBoT: Boolean) = flow {
        val result = if (isJPBoT) apiClient.planList(did, botId) else apiClient.globalPlanList(did, botId)
        // A null data field yields a null list.
        emit(ListPlanResult(result.isSuccess, result.data as List<PlanModel>?, result.message))
    }
}

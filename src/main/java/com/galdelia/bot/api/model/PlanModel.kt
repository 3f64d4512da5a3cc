/*
 * Holds one plan's code, name, taxed and untaxed prices, extra billing amounts, bot functions and
 * default flag, all nullable, plus two fixed plan codes.
 */
package com.galdelia.bot.api.model

data class PlanModel(
    val plan_code: String?,
    val plan_name: String?,
    val plan_price_exclude_tax: Int?,
    val plan_price_include_tax: Int?,
    val additional_billing_amount_exclude_tax: Int?,
    val additional_billing_amount_include_tax: Int?,
    val bot_function: List<String>?,
    val is_default: Int?) {
    companion object {
        const val PLAN_CODE_GPS = "gpsbot-month"
        const val PLAN_CODE_TALK = "bottalk-month"
    }
}

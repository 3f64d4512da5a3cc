package com.galdelia.bot.bot

import android.content.Context

import com.galdelia.bot.api.model.PlanModel

/**
 * Only the JP variant shows a tax-inclusive price; for any other plan this returns an empty
 * string.
 */
fun PlanModel.getStringPriceWithInTax(context: Context, isJPBoT: Boolean): String {
    return if (isJPBoT) {
        context.getString(R.string.bot_plan_without_tax, plan_price_include_tax)
    } else ""
}

fun PlanModel.getStringPriceWithOutTax(context: Context, isJPBoT: Boolean): String {
    return if (isJPBoT) {
        context.getString(
            R.string.bot_plan_price_exclude_tax,
            context.getString(R.string.bot_plan_yen, plan_price_exclude_tax ?: 0)
        )

    } else {
        // The price is stored in cents here, so 1999 shows as 19.99; a null price shows as 0.
        context.getString(
            R.string.bot_plan_price_exclude_tax,
            context.getString(R.string.bot_plan_dollar, plan_price_exclude_tax?.let { it / 100f } ?: 0f)
        )

    }
}

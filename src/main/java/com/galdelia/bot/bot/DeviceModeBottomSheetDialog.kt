package com.galdelia.bot.bot

import android.content.Context
import com.galdelia.bot.R
import com.galdelia.bot.api.model.PlanModel

private const val BUNDLE_KEY_COUNTRY_CODE = "countryCode"
private const val BUNDLE_KEY_DEVICE_ID = "DeviceId"

fun PlanModel.getStringDiffPriceWithOutTaxAndPriceWithInTax(context: Context,
                                                            isJPBoT: Boolean
                                                            ): String {

    // JP amounts are shown in yen as given; null shows as 0.
    if(isJPBoT) {
        val price_in = this.additional_billing_amount_include_tax ?: 0
        val price_ex = this.additional_billing_amount_exclude_tax ?: 0

        val includeTex = context.getString(R.string.device_mode_yen_not_tex,price_in)
        val excludeTex = context.getString(R.string.device_mode_yen_not_tex,price_ex)

        // 税抜額が0のときは税込額を併記しない
        return if(this.additional_billing_amount_exclude_tax == 0) {
            excludeTex
        } else{
            context.getString(R.string.device_mode_with_or,excludeTex,includeTex)
        }
    }

    // Other regions store hundredths: 1250 becomes 12.5 in the dollar string.
    val diff = this.additional_billing_amount_exclude_tax?.let{ it / 100F } ?: 0F
    val diffFormat = context.getString(R.string.device_mode_dollar_not_tex, diff)
    return diffFormat
}

fun PlanModel.getStringPriceWithOutTaxAndPriceWithInTax(context: Context,
                                                        isJPBoT: Boolean
                                                        ): String {
    val price: String

    if(isJPBoT) {
        val price_not_tax = context.getString(R.string.device_mode_yen_not_tex, this.plan_price_exclude_tax ?: 0)
        val price_with_tax = context.getString(R.string.device_mode_yen_not_tex, this.plan_price_include_tax ?: 0)

        // Unlike the diff text, both prices are always shown, even when they are 0.
        price = context.getString(R.string.device_mode_with_or, price_not_tax, price_with_tax)
    } else {
        val formatted = this.plan_price_exclude_tax?.let{ t -> t.toFloat() / 100 } ?: 0F
        price = context.getString(R.string.device_mode_dollar_not_tex, formatted)
    }

    return price
}

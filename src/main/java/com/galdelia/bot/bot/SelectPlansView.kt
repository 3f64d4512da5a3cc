/*
 * Shows the two bot plans, the GPS plan and the talk plan, as buttons that each have a title and
 * two price lines, and marks which plan is current. update fills the texts from a list of
 * PlanModel and selects the default plan, and setSelectedPlan can also be called on its own.
 * Clicks are passed to lambdas set through the two listener setters. The two extension functions
 * at the end format the prices, choosing yen or dollar text from the isJPBoT flag.
 */
package com.galdelia.bot.bot

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdelia.bot.R
import com.galdelia.bot.api.model.PlanModel

/**
 * The AttributeSet parameter is non-null, so the view is meant to be created from layout XML.
 */
class SelectPlansView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    private val btnBotTalkOff: View
    private val textTitlePlanGps: AppCompatTextView
    private val textOutTaxPricePlanGps: AppCompatTextView
    private val textInTaxPricePlanGps: AppCompatTextView
    private val btnBotTalkOn: View
    private val textTitlePlanTalk: AppCompatTextView
    private val textOutTaxPricePlanTalk: AppCompatTextView
    private val textInTaxPricePlanTalk: AppCompatTextView

    private var selectedPlanCode: String? = null

    init {
        // The layout is inflated into this view before the lookups, so every findViewById below
        // finds its child.
        View.inflate(context, R.layout.fragment_select_bot_plan, this)
        btnBotTalkOff = findViewById(R.id.btn_bot_talk_off)
        textTitlePlanGps = findViewById(R.id.text_title_plan_talk_off)
        textOutTaxPricePlanGps = findViewById(R.id.text_outtax_price_plan_talk_off)
        textInTaxPricePlanGps = findViewById(R.id.text_intax_price_plan_talk_off)
        btnBotTalkOn = findViewById(R.id.btn_bot_talk_on)
        textTitlePlanTalk = findViewById(R.id.text_title_plan_talk_on)
        textOutTaxPricePlanTalk = findViewById(R.id.text_outtax_price_plan_talk_on)
        textInTaxPricePlanTalk = findViewById(R.id.text_intax_price_plan_talk_on)
    }

    fun setOnClickGpsPlanListener(listener: (View) -> Unit) {
        btnBotTalkOff.setOnClickListener { listener.invoke(it) }
    }

    fun setOnClickTalkPlanListener(listener: (View) -> Unit) {
        btnBotTalkOn.setOnClickListener { listener.invoke(it) }
    }

    /**
     * The current plan's button is selected and disabled so it cannot be picked again, and the
     * other button is unselected and enabled. For example, PLAN_CODE_TALK selects and disables the
     * talk button. A code matching neither plan leaves both buttons enabled and unselected.
     */
    fun setSelectedPlan(planCode: String) {
        selectedPlanCode = planCode
        btnBotTalkOn.isSelected = planCode == PlanModel.PLAN_CODE_TALK
        btnBotTalkOn.isEnabled = planCode != PlanModel.PLAN_CODE_TALK
        btnBotTalkOff.isSelected = planCode == PlanModel.PLAN_CODE_GPS
        btnBotTalkOff.isEnabled = planCode != PlanModel.PLAN_CODE_GPS
    }

    fun update(plans: List<PlanModel>, isJPBoT: Boolean) {
        // Only the first plan with is_default == 1 is used. If there is none, or its plan_code is
        // null, the current selection stays.
        plans.find { it.is_default == 1 }?.let {
            it.plan_code?.let { planCode -> setSelectedPlan(planCode) }
        }

        // If a plan is missing from the list, that button's texts keep whatever they showed
        // before.
        plans.find { it.plan_code == PlanModel.PLAN_CODE_GPS }?.let {
            textTitlePlanGps.text = context.getString(R.string.bot_getbot_genaral)
            textOutTaxPricePlanGps.text = it.getStringPriceWithOutTax(context, isJPBoT)
            textInTaxPricePlanGps.text = it.getStringPriceWithInTax(context, isJPBoT)
        }

        plans.find { it.plan_code == PlanModel.PLAN_CODE_TALK }?.let {
            textTitlePlanTalk.text = context.getString(R.string.bottalk_talk_and_locate)
            textOutTaxPricePlanTalk.text = it.getStringPriceWithOutTax(context, isJPBoT)
            textInTaxPricePlanTalk.text = it.getStringPriceWithInTax(context, isJPBoT)
        }

        invalidate()
    }
}

/**
 * Returns an empty string for non-JP bots, so the tax-included line shows nothing for them.
 */
fun PlanModel.getStringPriceWithInTax(context: Context, isJPBoT: Boolean): String {
    return if (isJPBoT) {
        context.getString(R.string.bot_plan_without_tax, plan_price_include_tax)
    } else ""
}

/**
 * The yen branch passes the stored price unchanged. The dollar branch divides by 100, so 499
 * becomes 4.99. A null price becomes 0 in both branches.
 */
fun PlanModel.getStringPriceWithOutTax(context: Context, isJPBoT: Boolean): String {
    return if (isJPBoT) {
        context.getString(
            R.string.bot_plan_price_exclude_tax,
            context.getString(R.string.bot_plan_yen, plan_price_exclude_tax ?: 0)
        )

    } else {
        context.getString(
            R.string.bot_plan_price_exclude_tax,
            context.getString(R.string.bot_plan_dollar, plan_price_exclude_tax?.let { it / 100f } ?: 0f)
        )

    }
}

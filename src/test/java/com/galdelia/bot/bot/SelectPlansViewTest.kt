/*
 * Builds SelectPlansView directly with the app theme and an empty attribute set. It gives the view
 * two plans and reads the buttons' states and the price texts. update takes the plan list and a
 * flag: here true gives the JP yen format and false the dollar format. setSelectedPlan moves the
 * current plan, and the button of the current plan is disabled.
 */
package com.galdelia.bot.bot

import android.view.ContextThemeWrapper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.R
import com.galdelia.bot.api.model.PlanModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The plan chooser of the mode sheet: the default plan is selected and cannot be picked again;
 * JP shows yen with tax, other regions dollars from hundredths and no tax text.
 */
@RunWith(RobolectricTestRunner::class)
class SelectPlansViewTest {

    /**
     * The plan whose last number is 1 starts out selected. Worked example: 980 and 1078 show as
     * "980 yen / month" and "(1078 yen incl. tax)", while outside JP 480 shows as "$4.80 / month".
     */
    private val plans = listOf(
        PlanModel("gpsbot-month", "GPS", 480, 528, 0, 0, listOf("gps"), 0),
        PlanModel("bottalk-month", "Talk", 980, 1078, 100, 110, listOf("gps", "talk"), 1)
    )

    /**
     * ContextThemeWrapper supplies AppTheme, so the layout's themed attributes resolve without an
     * activity.
     */
    private fun view() = SelectPlansView(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme),
        Robolectric.buildAttributeSet().build()
    )

    private fun SelectPlansView.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun defaultPlanIsSelectedAndJpPricesShowTax() {
        val v = view()
        v.update(plans, true)

        assertTrue(v.findViewById<android.view.View>(R.id.btn_bot_talk_on).isSelected)
        // The current plan is both selected and disabled, so it cannot be chosen again.
        assertFalse(v.findViewById<android.view.View>(R.id.btn_bot_talk_on).isEnabled)
        assertTrue(v.findViewById<android.view.View>(R.id.btn_bot_talk_off).isEnabled)
        assertEquals("GPS plan", v.text(R.id.text_title_plan_talk_off))
        assertEquals("980 yen / month", v.text(R.id.text_outtax_price_plan_talk_on))
        assertEquals("(1078 yen incl. tax)", v.text(R.id.text_intax_price_plan_talk_on))

        // A plan change moves the selection.
        v.setSelectedPlan("gpsbot-month")
        assertFalse(v.findViewById<android.view.View>(R.id.btn_bot_talk_off).isEnabled)
        assertTrue(v.findViewById<android.view.View>(R.id.btn_bot_talk_on).isEnabled)
    }

    @Test
    fun otherRegionsShowDollarsWithoutTaxText() {
        val v = view()
        v.update(plans, false)

        assertEquals("$4.80 / month", v.text(R.id.text_outtax_price_plan_talk_off))
        // Outside JP, the tax-included field has empty text.
        assertEquals("", v.text(R.id.text_intax_price_plan_talk_off))
    }
}

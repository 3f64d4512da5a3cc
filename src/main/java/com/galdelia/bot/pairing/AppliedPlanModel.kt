package com.galdelia.bot.pairing

/**
 * The plan code the user applied on the plan selection screen.
 */
data class AppliedPlanModel(val planCode: String)

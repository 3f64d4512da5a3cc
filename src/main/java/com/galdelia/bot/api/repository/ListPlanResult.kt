/*
 * Holds the outcome of listing plans: a success flag, optional plans and an optional message.
 */
package com.galdelia.bot.api.repository

import com.galdelia.bot.api.model.PlanModel

/**
 * Plans and message are null unless the caller passes them.
 */
data class ListPlanResult(
    val isSuccess: Boolean,
    val plans: List<PlanModel>? = null,
    val message: String? = null
)

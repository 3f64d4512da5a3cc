/*
 * ApiListResultModel whose payload is a list of PlanModel entries.
 */
package com.galdelia.bot.api.model

class PlanListResultModel : ApiListResultModel<PlanModel>()

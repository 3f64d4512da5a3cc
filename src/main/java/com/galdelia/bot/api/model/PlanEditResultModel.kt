/*
 * ApiResultModel for plan edits, whose payload is a DeviceModel.
 */
package com.galdelia.bot.api.model

class PlanEditResultModel : ApiResultModel<DeviceModel>()

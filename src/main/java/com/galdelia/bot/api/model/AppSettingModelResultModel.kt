/*
 * ApiResultModel specialized for replies whose payload is an AppSettingModel.
 */
package com.galdelia.bot.api.model

class AppSettingModelResultModel : ApiResultModel<AppSettingModel>()

/*
 * ApiResultModel for the version reply, whose payload is an AppUpdateModel.
 */
package com.galdelia.bot.api.model

class AppVersionResultModel : ApiResultModel<AppUpdateModel>()

/*
 * ApiResultModel specialized for replies whose payload is a UserGetModel.
 */
package com.galdelia.bot.api.model

class UserGetResultModel : ApiResultModel<UserGetModel>()

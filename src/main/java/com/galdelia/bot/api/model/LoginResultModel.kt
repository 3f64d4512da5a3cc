/*
 * ApiResultModel for login replies, whose payload is a LoginModel.
 */
package com.galdelia.bot.api.model

class LoginResultModel : ApiResultModel<LoginModel>()

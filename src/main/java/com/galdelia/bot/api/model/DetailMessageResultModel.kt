/*
 * ApiResultModel specialized for replies whose payload is a DetailMessageModel.
 */
package com.galdelia.bot.api.model

class DetailMessageResultModel : ApiResultModel<DetailMessageModel>()

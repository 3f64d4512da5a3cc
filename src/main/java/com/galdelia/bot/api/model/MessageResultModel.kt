/*
 * ApiResultModel whose payload is a nested model holding one msg string.
 */
package com.galdelia.bot.api.model

class MessageResultModel : ApiResultModel<MessageResultModel.MessageModel>() {
    class MessageModel {
        var msg: String? = null
    }
}

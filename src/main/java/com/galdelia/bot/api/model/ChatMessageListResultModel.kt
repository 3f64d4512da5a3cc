/*
 * ApiResultModel whose payload is one ChatMessageListModel rather than a bare list.
 */
package com.galdelia.bot.api.model

class ChatMessageListResultModel : ApiResultModel<ChatMessageListModel>()

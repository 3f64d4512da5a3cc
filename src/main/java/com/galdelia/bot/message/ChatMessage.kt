/*
 * Models the chat list's three row kinds: sent and received messages, plus date rows that use
 * their date text as the id.
 */
package com.galdelia.bot.message

import com.galdelia.bot.api.model.ChatMessageListModel

sealed class ChatMessage(val id: String) {
    data class Send(val sendMessage: ChatMessageListModel.ChatMessageModel) : ChatMessage(sendMessage.id)
    data class Receive(val receiveMessage: ChatMessageListModel.ChatMessageModel) : ChatMessage(receiveMessage.id)
    data class Date(val date: String) : ChatMessage(date)
}

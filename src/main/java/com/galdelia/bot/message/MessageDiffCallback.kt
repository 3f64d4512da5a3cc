/*
 * Lets DiffUtil match chat rows by id and redraw a row only when equals on ChatMessage reports a
 * difference.
 */
package com.galdelia.bot.message

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same row when their ids match, and unchanged when every field matches.
 */
class MessageDiffCallback : DiffUtil.ItemCallback<ChatMessage>() {
    override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        return oldItem == newItem
    }
}

/*
 * Pairs an optional message text with a string resource, defaulting to server_internal_error.
 */
package com.galdelia.bot.user

import androidx.annotation.StringRes

import com.galdelia.bot.R

data class ResponseMessage(
    val message: String? = null,
    @StringRes val messageResId: Int = R.string.server_internal_error
)

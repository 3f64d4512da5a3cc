/*
 * Each entry's resource is what the password dialog shows under the fields.
 */
package com.galdelia.bot.user

import androidx.annotation.StringRes

import com.galdelia.bot.R

/**
 * A new password's input check, with the message shown for it.
 */
enum class ValidationError(
    @StringRes
    val messageResId: Int?,
) {
    /**
     * Null tells the dialog there is no input error, so it may show the server's message instead.
     */
    NO_PROBLEM(null),
    NO_INPUT(R.string.error_password_input_empty),
    TOO_SHORT(R.string.error_password_require_8_length),
    INVALID_PATTERN(R.string.password_error_message),
    NOT_MATCH(R.string.error_password_not_match),
}

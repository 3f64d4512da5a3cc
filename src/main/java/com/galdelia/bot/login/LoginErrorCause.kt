/*
 * Lists the login validation failures, each tied to the string resource that LoginActivity sets as
 * the email or password field error.
 */
package com.galdelia.bot.login

import androidx.annotation.StringRes

import com.galdelia.bot.R

enum class LoginErrorCause(
    @StringRes
    val errMsgResId: Int,
) {
    PASSWORD_NO_INPUT(R.string.error_password_input_empty),
    PASSWORD_TOO_SHORT(R.string.error_invalid_password),
    PASSWORD_INVALID_PATTERN(R.string.password_error_message),

    EMAIL_NO_INPUT(R.string.error_email_input_empty),

    EMAIL_INCLUDE_ZENKAKU(R.string.error_email_include_zenkaku),
    EMAIL_INVALID_PATTERN(R.string.error_invalid_email),
}

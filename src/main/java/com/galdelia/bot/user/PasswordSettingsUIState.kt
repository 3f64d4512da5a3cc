package com.galdelia.bot.user

/**
 * パスワード変更画面のUI状態 //
 */
data class PasswordSettingsUIState(
    val validationError: ValidationError = ValidationError.NO_PROBLEM,
    val isUpdateCompleted: Boolean = false,
    val isSuccess: Boolean = false,
    val message: ResponseMessage = ResponseMessage(),
)

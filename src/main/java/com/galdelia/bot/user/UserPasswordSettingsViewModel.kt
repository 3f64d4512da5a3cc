/*
 * Checks the new password locally and stores the result in uiState. Only when the check passes is
 * the password sent with UserApi.setUserPassword, whose callback writes the outcome into the same
 * state.
 */
package com.galdelia.bot.user

import android.content.Context
import androidx.lifecycle.ViewModel
import com.galdelia.bot.R
import com.galdelia.bot.api.UserApi
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.UIUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.koin.java.KoinJavaComponent.inject

/**
 * パスワード変更ダイアログのViewModel
 */
class UserPasswordSettingsViewModel : ViewModel() {
    /**
     * Resolved lazily from Koin the first time setPassword calls the API.
     */
    val context: Context by inject(Context::class.java)

    private val _uiState = MutableStateFlow(PasswordSettingsUIState())
    val uiState = _uiState.asStateFlow()

    /**
     * Checks run in order and the first hit wins, so "abc" with the confirmation "abd" reports
     * TOO_SHORT, not NOT_MATCH.
     */
    fun validate(password: String, passwordConfirm: String): ValidationError = when {
        password.isEmpty() -> ValidationError.NO_INPUT
        password.length < Settings.PASSWORD_LENGTH_MIN -> ValidationError.TOO_SHORT
        UIUtils.isIncludeZenkaku(password) -> ValidationError.INVALID_PATTERN
        password != passwordConfirm -> ValidationError.NOT_MATCH
        else -> ValidationError.NO_PROBLEM
    }

    fun setPassword(password: String, passwordConfirm: String) {
        val error = validate(password, passwordConfirm)
        // Stored before the early return, so a passing input clears the previous error line.
        _uiState.update { it.copy(validationError = error) }
        if (error != ValidationError.NO_PROBLEM) return

        UserApi.setUserPassword(context, password) { result, message ->
            _uiState.update {
                it.copy(
                    isUpdateCompleted = true,
                    isSuccess = result,
                    message = if (result) {
                        ResponseMessage(messageResId = R.string.success_update_password)
                    } else {
                        ResponseMessage(message)
                    }
                )
            }
        }
    }
}

/*
 * Drives a login screen: edits to email and password keep uiState at Initial with a flag for
 * enabling login, and proceedLogin validates the current values, checks connectivity, then
 * collects the repository's login flow. Every outcome goes through the single _uiState flow, so
 * each new state replaces the last one. After handling a result, the screen calls consume.
 */
package com.galdelia.bot.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.api.model.LoginResultModel
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.util.NetUtils
import com.galdelia.bot.util.UIUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.koin.java.KoinJavaComponent.inject

class LoginViewModel(
    private val userDataRepository: UserDataRepository
): ViewModel() {

    /**
     * Koin's inject is lazy, so this resolves on first use, at the network check.
     */
    private val context: Context by inject(Context::class.java)

    val email = MutableStateFlow("")
    val password = MutableStateFlow("")

    private val _uiState: MutableStateFlow<LoginUiState> = MutableStateFlow(LoginUiState.Initial())
    val uiState = _uiState.asStateFlow()

    sealed class LoginUiState {
        data class Initial(
            val enableLogin: Boolean = false
        ) : LoginUiState()

        data object Loading : LoginUiState()
        data class Success(
            val user: UserModel
        ) : LoginUiState()

        data object NetworkError : LoginUiState()
        data class Error(
            val emailError: LoginErrorCause? = null,
            val passwordError: LoginErrorCause? = null,
            val message: String? = null
        ) : LoginUiState()
    }



    // バリデーション
    private fun validation(email: String, password: String): Boolean {
        // Checks run password, email, zenkaku, and each failure replaces the state. With both
        // fields blank, the state ends as Error(emailError = EMAIL_NO_INPUT) without a
        // passwordError.
        var valid = true

        if (password.isBlank()) {
            _uiState.value = LoginUiState.Error(passwordError = LoginErrorCause.PASSWORD_NO_INPUT)
            valid = false
        }

        if (email.isBlank()) {
            _uiState.value = LoginUiState.Error(emailError = LoginErrorCause.EMAIL_NO_INPUT)
            valid = false
        }

        // 全角があるかないかの確認
        if (UIUtils.isIncludeZenkaku(email)) {
            _uiState.value = LoginUiState.Error(emailError = LoginErrorCause.EMAIL_INCLUDE_ZENKAKU)
            valid = false
        }

        return valid
    }

    private fun callLoginApi(email: String, password: String) {

        // check network
        if (!NetUtils.checkNetworkConnected(context)) {
            // The method returns before any request, so no Loading state appears when offline.
            _uiState.value = LoginUiState.NetworkError
            return
        }

        userDataRepository.login(email, password)
            .onStart {
                _uiState.value = LoginUiState.Loading
            }
            .onEach { result: LoginResultModel ->
                val user = result.data?.user
                // A success flag with null data or user counts as failure, and a null message
                // becomes an empty string.
                if (result.isSuccess && user != null) {
                    _uiState.value = LoginUiState.Success(user)
                } else {
                    _uiState.value = LoginUiState.Error(message = result.message.orEmpty())
                }
            }
            .launchIn(viewModelScope)
    }

    init {
        // Both flows start as "", so creation sets Initial(false). Any later edit replaces the
        // current state, even an Error, with Initial.
        combine(email, password) { email, password ->
            val enableLogin = email.isNotBlank() && password.isNotBlank()
            _uiState.value = LoginUiState.Initial(enableLogin = enableLogin)
        }.launchIn(viewModelScope)
    }

    fun consume() {
        // Sets enableLogin to false even when both fields are filled, until either field changes
        // again.
        _uiState.value = LoginUiState.Initial()
    }


    fun proceedLogin() {
        val email = email.value
        val password = password.value
        if (!validation(email, password))   return

        // call login api
        callLoginApi(email, password)
    }
}

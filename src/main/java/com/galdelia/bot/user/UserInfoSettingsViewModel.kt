/*
 * Keeps a single state flow for the user settings screen and feeds it from the repository. On
 * construction it starts an eager collection that merges the stored user, phone number and country
 * code into that state, then runs a refresh whose only visible effect is recording a failure.
 * Saving reads the current country code once, picks the Japanese or global update call, and writes
 * the response into the same state. Every collection runs in viewModelScope, so it stops when the
 * view model is cleared.
 */
package com.galdelia.bot.user

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.api.repository.UserDataRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import org.koin.java.KoinJavaComponent.inject

class UserInfoSettingsViewModel(
    private val userDataRepository: UserDataRepository,
) : ViewModel() {

    val context: Context by inject(Context::class.java)

    /**
     * Starts as not loaded, so the screen shows a loading state until the first combined value
     * arrives.
     */
    private val _uiState = MutableStateFlow(UserInfoUiState(isLoaded = false))
    val uiState = _uiState.asStateFlow()

    init {
        // stateIn with SharingStarted.Eagerly starts collecting at once in viewModelScope, so the
        // combine keeps updating the state even though the returned StateFlow is discarded.
        getProfile()
        refresh()
    }

    // Keeps the UI state in sync with the stored user, phone number and country code.
    private fun getProfile() = combine(
        userDataRepository.user,
        userDataRepository.twilioWebhookPhoneNumber,
        userDataRepository.countryCode,
    ) { user, twilioPhoneNumber, countryCode ->
        _uiState.update {
            // isSuccess is set to true on every stored update, so a later emission overwrites an
            // earlier failure from refresh or save.
            it.copy(
                isLoaded = true,
                user = user,
                twilioPhoneNumber = twilioPhoneNumber,
                countryCode = countryCode,
                isSuccess = true
            )
        }
    }.onStart {
        // Runs before collection begins; combine emits only after each of the three flows has
        // produced a value, so isLoaded stays false until then.
        _uiState.update { it.copy(isLoaded = false) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun refresh() {
        // Values emitted by get() are not used here; only a thrown error changes the state, and
        // catch ends the flow after it.
        userDataRepository.get()
            .catch { throwable ->
                _uiState.update {
                    // Marks loading finished even on failure, so the screen leaves its loading
                    // state and can show the error message.
                    it.copy(
                        isLoaded = true,
                        isSuccess = false,
                        message = throwable.message
                    )
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Each call launches its own collection, which takes the country code once and sends the
     * values once.
     */
    fun save(
        name1: String?,
        name2: String?,
        name1Kana: String?,
        name2Kana: String?,
        groupName: String?,
        postalCode: String?,
        state: String?,
        city: String?,
        address1: String?,
        address2: String?,
        address3: String?,
        building: String?,
        ridge: String?,
        roomNumber: String?,
        partnerName: String?,
        partnerNameKana: String?,
        partnerPhoneNumber: String?,
        addressLine1: String? = null,
        addressLine2: String? = null,
        globalPhoneNumber: String? = null,
    ) {
        // Japanese accounts use the detailed address form, all others the global one.
        userDataRepository.countryCode.take(1).flatMapLatest {
            if (it.isJP()) {
                userDataRepository.setUserInfo(
                    name1 = name1,
                    name2 = name2,
                    name1Kana = name1Kana,
                    name2Kana = name2Kana,
                    groupName = groupName,
                    postalCode = postalCode,
                    state = state,
                    city = city,
                    address1 = address1,
                    address2 = address2,
                    address3 = address3,
                    building = building,
                    ridge = ridge,
                    roomNumber = roomNumber,
                    partnerName = partnerName,
                    partnerNameKana = partnerNameKana,
                    partnerPhoneNumber = partnerPhoneNumber
                )
            } else {
                // Kana, group, detailed address and partner fields are dropped on this path.
                userDataRepository.globalSetUserInfo(
                    name1 = name1,
                    name2 = name2,
                    postalCode = postalCode,
                    state = state,
                    city = city,
                    addressLine1 = addressLine1,
                    addressLine2 = addressLine2,
                    globalPhoneNumber = globalPhoneNumber
                )
            }
        }.onEach { mapResponseModel ->
            val success = mapResponseModel.isSuccess
            val message = mapResponseModel.message
            // The response's data payload is stored untyped as errors, for the screen to read
            // field errors from.
            val errors = mapResponseModel.data

            _uiState.update {
                // isEditApiResponded is set to true here and nothing in this class sets it back to
                // false.
                it.copy(
                    isEditApiResponded = true,
                    isSuccess = success,
                    message = message,
                    errors = errors
                )
            }
        }.launchIn(viewModelScope)
    }
}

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
import kotlinx.coroutines.flow.update
import org.koin.java.KoinJavaComponent.inject

/**
 * Screen state for editing the user's profile. Stored data is observed for the life of the
 * ViewModel, and saves are routed by country code.
 */
class UserInfoSettingsViewModel(
    private val userDataRepository: UserDataRepository,
) : ViewModel() {

    val context: Context by inject(Context::class.java)

    /**
     * Starts as not loaded, so the UI waits until the combined stored values first arrive.
     */
    private val _uiState = MutableStateFlow(UserInfoUiState(isLoaded = false))
    val uiState = _uiState.asStateFlow()

    init {
        getProfile()
        // Items emitted by refresh are ignored here; only its failures reach the UI state.
        refresh()
    }

    // Keeps the UI state in sync with the stored user, phone number and country code.
    private fun getProfile() = combine(
        userDataRepository.getUser(),
        userDataRepository.getTwilioWebhookPhoneNumber(),
        userDataRepository.getCountryCode(),
    ) { user, twilioPhoneNumber, countryCode ->
        _uiState.update {
            // combine emits only once all three flows have produced a value. Each later emission
            // replaces all three fields and sets isSuccess back to true.
            it.copy(
                isLoaded = true,
                user = user,
                twilioPhoneNumber = twilioPhoneNumber,
                countryCode = countryCode,
                isSuccess = true
            )
        }
    }.onStart {
        _uiState.update { it.copy(isLoaded = false) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun refresh() {
        // Each call starts a separate collection in viewModelScope. After an error, catch ends
        // that collection.
        userDataRepository.get()
            .catch { throwable ->
                _uiState.update {
                    // isLoaded is set so the loading state ends on failure too.
                    it.copy(
                        isLoaded = true,
                        isSuccess = false,
                        message = throwable.message
                    )
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Each call launches its own collection. If the country code emits again, flatMapLatest
     * cancels an unfinished request and sends the same values again.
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
        userDataRepository.getCountryCode().flatMapLatest {
            if (it.isJP()) {
                userDataRepository.setUserInfo(
                    name1Value = name1,
                    name2Value = name2,
                    name1KanaValue = name1Kana,
                    name2KanaValue = name2Kana,
                    groupNameValue = groupName,
                    postalCodeValue = postalCode,
                    stateValue = state,
                    cityValue = city,
                    address1Value = address1,
                    address2Value = address2,
                    address3Value = address3,
                    buildingValue = building,
                    ridgeValue = ridge,
                    roomNumberValue = roomNumber,
                    partnerNameValue = partnerName,
                    partnerNameKanaValue = partnerNameKana,
                    partnerPhoneNumberValue = partnerPhoneNumber
                )
            } else {
                // Kana, group, detailed address and partner fields are dropped on this path. name1
                // is sent as nameValue.
                userDataRepository.globalSetUserInfo(
                    nameValue = name1,
                    name2Value = name2,
                    postalCodeValue = postalCode,
                    stateValue = state,
                    cityValue = city,
                    addressLine1Value = addressLine1,
                    addressLine2Value = addressLine2,
                    phoneNumberValue = globalPhoneNumber
                )
            }
        }.onEach { mapResponseModel ->
            val success = mapResponseModel.isSuccess()
            val message = mapResponseModel.getMessage()
            val errors = mapResponseModel.getData()

            _uiState.update {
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

/*
 * Drives a device pairing screen through one state flow. The user flow sets the country code and
 * moves the screen to STANDBY. Each of three pairing calls runs a repository flow whose results
 * are mapped to a PairingState. Every call first marks the state PROGRESS and stores the values it
 * used. pairingViaShop and pairingViaAmazon read the botId stored by pairingStart, and
 * pairingViaAmazon also reads the planCode stored by pairingViaShop, so the calls depend on that
 * order. All collections run in viewModelScope and stop when the ViewModel is cleared.
 */
package com.galdelia.bot.pairing

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.api.repository.DevicePairingRepository
import com.galdelia.bot.api.repository.DevicePairingResult
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.model.CountryCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import org.koin.java.KoinJavaComponent.inject

class DevicePairingRequestViewModel(
    private val devicePairingRepository: DevicePairingRepository,
    private val userData: UserDataRepository
) : ViewModel() {

    val context: Context by inject(Context::class.java)

    /**
     * Starts in PROGRESS until the user flow collected in init emits and switches the screen to
     * STANDBY.
     */
    private val _uiState = MutableStateFlow(
        DevicePairingRequestUIState(
            pairingState = PairingState.PROGRESS
        )
    )
    /**
     * Each new collector triggers refresh() before it receives states, so user data is reloaded
     * whenever the screen starts observing.
     */
    val uiState: Flow<DevicePairingRequestUIState> = _uiState.asStateFlow()
        .onStart { refresh() }

    /**
     * Maps one repository result to the next PairingState for the step that produced it. Title and
     * content are replaced by the result's, becoming empty when absent, while countryCode is
     * overwritten only when the result carries one.
     */
    private fun updateUIState(event: Event, result: DevicePairingResult) {
        _uiState.update { currentState ->
            currentState.copy(
                pairingState = when (event) {
                    Event.ON_PAIRING_START_RESPONSE -> {
                        // Branch order matters here. A failure is checked first, and
                        // isNeedSelectPlan wins over isContinue, so a success with both flags
                        // yields NEED_CONFIRM_PAIRING_AND_SELECT_PLAN, while a success with only
                        // isContinue yields NEED_CONFIRM_PAIRING.
                        when {
                            // In all three events, a failure goes to card registration when
                            // isNeedCardRegistration is set and otherwise to
                            // NEED_CONFIRM_ANYTHING.
                            !result.isSuccess -> {
                                if (result.isNeedCardRegistration) {
                                    PairingState.NEED_CONFIRM_CARD_REGISTRATION
                                } else {
                                    PairingState.NEED_CONFIRM_ANYTHING
                                }
                            }

                            result.isNeedSelectPlan -> {
                                PairingState.NEED_CONFIRM_PAIRING_AND_SELECT_PLAN
                            }

                            result.isContinue -> {
                                PairingState.NEED_CONFIRM_PAIRING
                            }

                            else -> {
                                PairingState.NEED_CONFIRM_ANYTHING
                            }
                        }
                    }

                    Event.ON_PAIRING_VIA_SHOP_RESPONSE -> {
                        when {
                            !result.isSuccess -> {
                                if (result.isNeedCardRegistration) {
                                    PairingState.NEED_CONFIRM_CARD_REGISTRATION
                                } else {
                                    PairingState.NEED_CONFIRM_ANYTHING
                                }
                            }

                            // A successful shop step with isContinue moves on to
                            // NEXT_PAIRING_VIA_AMAZON.
                            result.isContinue -> {
                                PairingState.NEXT_PAIRING_VIA_AMAZON
                            }

                            else -> {
                                PairingState.NEED_CONFIRM_ANYTHING
                            }
                        }
                    }

                    Event.ON_PAIRING_VIA_AMAZON_RESPONSE -> {
                        when {
                            !result.isSuccess -> {
                                if (result.isNeedCardRegistration) {
                                    PairingState.NEED_CONFIRM_CARD_REGISTRATION
                                } else {
                                    PairingState.NEED_CONFIRM_ANYTHING
                                }
                            }

                            // Here isContinue works the other way round: a success with it set
                            // still needs confirmation, and only a success without it reaches
                            // COMPLETED.
                            result.isContinue -> {
                                PairingState.NEED_CONFIRM_ANYTHING
                            }

                            else -> {
                                PairingState.COMPLETED
                            }
                        }
                    }
                },
                title = result.title.orEmpty(),
                content = result.content.orEmpty(),
                countryCode = result.countryCode ?: currentState.countryCode
            )
        }
    }

    /**
     * The country is read from the current state, so if the user flow has not emitted yet, isJP
     * comes from the initial state's countryCode.
     */
    fun pairingStart(botId: String) {
        val isJP = _uiState.value.countryCode.isJP()
        devicePairingRepository.pairingStart(botId, isJP)
            .onStart {
                // Runs when the repository flow is collected and before any result arrives. It
                // stores botId for the later shop and Amazon steps.
                _uiState.update { currentState ->
                    currentState.copy(
                        pairingState = PairingState.PROGRESS,
                        botId = botId
                    )
                }
            }.onEach {
                updateUIState(Event.ON_PAIRING_START_RESPONSE, it)
            }.launchIn(viewModelScope)
    }

    fun pairingViaAmazon() {
        // Takes a snapshot of the values stored by earlier steps and writes it back in onStart, so
        // the request and the state use the same values.
        val botId = _uiState.value.botId
        val countryCode = _uiState.value.countryCode
        val planCode = _uiState.value.planCode
        val isJP = countryCode.isJP()
        devicePairingRepository.pairingViaAmazon(botId, planCode, isJP)
            .onStart {
                _uiState.update { currentState ->
                    currentState.copy(
                        pairingState = PairingState.PROGRESS,
                        botId = botId,
                        countryCode = countryCode,
                        planCode = planCode
                    )
                }
            }.onEach {
                updateUIState(Event.ON_PAIRING_VIA_AMAZON_RESPONSE, it)
            }.launchIn(viewModelScope)
    }

    /**
     * planCode defaults to null and is stored in the state, where pairingViaAmazon later reads it.
     */
    fun pairingViaShop(planCode: String? = null) {
        val botId = _uiState.value.botId
        val countryCode = _uiState.value.countryCode
        val isJP = countryCode.isJP()
        devicePairingRepository.pairingViaShop(botId, "", planCode, isJP)
            .onStart {
                _uiState.update { currentState ->
                    currentState.copy(
                        pairingState = PairingState.PROGRESS,
                        botId = botId,
                        countryCode = countryCode,
                        planCode = planCode
                    )
                }
            }.onEach {
                updateUIState(Event.ON_PAIRING_VIA_SHOP_RESPONSE, it)
            }.launchIn(viewModelScope)
    }

    /**
     * Only failures of userData.get() change the state here: the exception message becomes the
     * content and the screen goes to NEED_CONFIRM_ANYTHING. Emitted values are ignored, because
     * the country code arrives through the user flow collected in init.
     */
    fun refresh() {
        userData
            .get()
            .catch {
                _uiState.update { currentState ->
                    currentState.copy(
                        pairingState = PairingState.NEED_CONFIRM_ANYTHING,
                        content = it.message.orEmpty()
                    )
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Every user emission resets the screen to STANDBY, even while a request is in PROGRESS, and a
     * null user falls back to a default CountryCode().
     */
    init {
        userData
            .user
            .onEach { userModel ->
                _uiState.update { currentState ->
                    currentState.copy(
                        pairingState = PairingState.STANDBY,
                        countryCode = userModel?.countryCode ?: CountryCode()
                    )
                }
            }
            .launchIn(viewModelScope)
    }
}

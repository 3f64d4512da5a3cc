/*
 * Exposes one device's mode and plan state to a UI as LiveData. Each repository flow is collected
 * in viewModelScope, so collection stops when the ViewModel is cleared. The constructor starts
 * watching the mode and, when is3Gen is true, loads the plan list. Action methods post results as
 * one-shot Events. The current mode value decides whether the mode-change actions are allowed to
 * reach the repository.
 */
package com.galdelia.bot.bot

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.api.repository.DeviceModeRepository
import com.galdelia.bot.api.repository.DeviceModeRepository.BoTMode
import com.galdelia.bot.api.repository.DevicePlanRepository
import com.galdelia.bot.api.repository.EditPlanResult
import com.galdelia.bot.api.repository.ListPlanResult
import com.galdelia.bot.database.BoT
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.util.BoTUtils
import com.galdelia.bot.util.Event
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DeviceModeViewModel(
    private val modeRepository: DeviceModeRepository,
    private val planRepository: DevicePlanRepository,
    private val did: String,
    private val countryCode: CountryCode
) : ViewModel() {
    /**
     * Computed once from the constructor's did and never recomputed.
     */
    val is3Gen = BoTUtils.isTalkAvailable(did)

    /**
     * Starts as UNKNOWN, so isModeChangeEnabled returns false for every mode until the
     * repository's first emission arrives.
     */
    val mode = MutableLiveData<BoTMode>(BoTMode.UNKNOWN)

    val resultListPlan = MutableLiveData<Event<ListPlanResult>>()
    val successSetSleepMode = MutableLiveData<Event<Unit>>()
    val failedSetSleepMode = MutableLiveData<Event<Unit>>()

    val successSetFlightMode = MutableLiveData<Event<Unit>>()
    val failedSetFlightMode = MutableLiveData<Event<Unit>>()

    val showNoticeCannotChangeMode = MutableLiveData<Event<Unit>>()

    val resultEditPlan = MutableLiveData<Event<EditPlanResult>>()

    init {
        modeRepository.getMode(did)
            .onEach {
                // postValue applies the value later on the main thread, so a guard that reads
                // mode.value right after an emission can still see the previous mode.
                mode.postValue(it)
            }
            .launchIn(viewModelScope)

        // When is3Gen is false, no request is made and resultListPlan never receives a value.
        if (is3Gen) {
            // the repository's first parameter keeps its default value
            planRepository.listPlan(did = did, isJPBoT = countryCode.isJP())
                .onEach {
                    resultListPlan.postValue(Event(it))
                }
                .launchIn(viewModelScope)
        }
    }

    fun editPlan(planCode: String) {
        // Each call starts a separate collection without cancelling earlier ones, so results are
        // posted in the order they arrive.
        planRepository.editPlan(did = did, planCode = planCode, isJPBoT = countryCode.isJP())
            .onEach {
                resultEditPlan.postValue(Event(it))
            }
            .launchIn(viewModelScope)
    }

    fun isCurrentMode(m: BoTMode) = mode.value == m
    /**
     * For example, with mode FLIGHT, passing FLIGHT gives false and any other known mode gives
     * true.
     */
    fun isModeChangeEnabled(m: BoTMode) =
        mode.value != BoTMode.UNKNOWN && mode.value != m

    fun setFlightMode() {
        // Already in flight mode: the notice is shown and the repository is not called.
        if (mode.value == BoTMode.FLIGHT) {
            showNoticeCannotChangeMode.postValue(Event(Unit))
            return
        }
        modeRepository.setFlightMode(did)
            .onEach {
                if (it.isSuccess)
                    successSetFlightMode.postValue(Event(Unit))
                else
                    failedSetFlightMode.postValue(Event(Unit))
            }
            .launchIn(viewModelScope)
    }

    /**
     * The did argument is used for the request, not the did given to the constructor.
     */
    fun setSleepMode(did: String, sleepMode: BoT.SleepMode) {
        // Sleep mode cannot be changed while the device is in flight mode.
        if (mode.value == BoTMode.FLIGHT) {
            showNoticeCannotChangeMode.postValue(Event(Unit))
            return
        }
        modeRepository.setSleepMode(did, sleepMode)
            .onEach {
                if (it.isSuccess)
                    successSetSleepMode.postValue(Event(Unit))
                else
                    failedSetSleepMode.postValue(Event(Unit))
            }
            .launchIn(viewModelScope)
    }
}

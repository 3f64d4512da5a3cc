/*
 * Backs the plan-selection screen. fetch collects the repository's plan list for a bot and posts
 * each result as a one-shot Event on resultListPlan. applied wraps the chosen plan code in an
 * AppliedPlanModel Event on appliedPlanCode. Both post with postValue, so they may be called off
 * the main thread.
 */
package com.galdelia.bot.pairing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galdelia.bot.api.repository.DevicePlanRepository
import com.galdelia.bot.api.repository.ListPlanResult
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.util.Event

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DevicePlanSelectionViewModel(
    private val repository: DevicePlanRepository
) : ViewModel() {

    private var botId: String? = null

    private var countryCode: CountryCode? = null

    val resultListPlan = MutableLiveData<Event<ListPlanResult>>()

    private val _appliedPlanCode = MutableLiveData<Event<AppliedPlanModel>>()
    val appliedPlanCode: LiveData<Event<AppliedPlanModel>>
        get() = _appliedPlanCode

    fun applied(selectedPlanCode: String) {
        _appliedPlanCode.postValue(
            Event(
                AppliedPlanModel(selectedPlanCode)
            )
        )
    }

    fun fetch(botId: String, countryCode: CountryCode) {
        this.botId = botId
        this.countryCode = countryCode
        // Each call starts another collection tied to viewModelScope, which stops when the
        // ViewModel is cleared; isJPBoT is true only when countryCode.isJP() is.
        repository
            .listPlan(botId = botId, isJPBoT = countryCode.isJP())
            .onEach { result ->
                resultListPlan.postValue(Event(result))
            }.launchIn(viewModelScope)
    }
}

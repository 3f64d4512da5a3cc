/*
 * Each loadBoTParam call starts a new coroutine in viewModelScope, which runs on the main thread.
 * The result is set on botParam, whose observer in SupportCenterFragment reloads the bot page.
 */
package com.galdelia.bot.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.api.repository.SupportBotRepository
import kotlinx.coroutines.launch

/**
 * Builds the JSON the support bot page is given: the user and the stored bots from the server when
 * logged in (the stored values when that fails), the demo values otherwise.
 */
class SupportCenterViewModel(private val repository: SupportBotRepository) : ViewModel() {

    private val _botParam = MutableLiveData<String>()
    val botParam: LiveData<String> = _botParam

    fun loadBoTParam(isLogin: Boolean) {
        viewModelScope.launch {
            _botParam.value = if (isLogin) {
                // ifEmpty covers only an empty string, and the cached value is fetched only in
                // that case.
                repository.getBoTParam().ifEmpty { repository.getBoTParamCached() }
            } else {
                repository.getDemoBoTParam()
            }
        }
    }
}

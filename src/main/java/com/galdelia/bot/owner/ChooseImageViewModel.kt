/*
 * Runs the repository's image update in viewModelScope and reports only success or failure as a
 * one-shot Event, which ChooseImageActivity uses to close or to show an error.
 */
package com.galdelia.bot.owner

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.api.repository.DeviceProfileRepository
import com.galdelia.bot.util.Event
import kotlinx.coroutines.launch

/**
 * ボットの画像（写真またはアイコン）を送る。 //
 */
class ChooseImageViewModel(
    private val repository: DeviceProfileRepository
) : ViewModel() {

    val updated = MutableLiveData<Event<Boolean>>()

    fun updateDeviceImage(did: String, imageUri: Uri, icon: Int) = viewModelScope.launch {
        val response = repository.updateDeviceImage(did, imageUri, icon)
        // Every call posts exactly one result, so two quick taps produce two events.
        updated.postValue(Event(response.isSuccess))
    }
}

/*
 * Holds one device's profile for a UI, using two sources. The remote repository supplies owner
 * details and accepts name changes. A Realm copy of the BoT record supplies the saved name, id and
 * owner flag. botName receives both Realm updates and optimistic local edits.
 */
package com.galdelia.bot.bot

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.api.model.OwnerModel
import com.galdelia.bot.api.repository.DeviceProfileRepository
import com.galdelia.bot.database.BoT
import com.galdelia.bot.util.Event
import com.galdelia.bot.util.LiveRealmData
import com.galdelia.bot.util.RealmUtils
import io.realm.Realm
import kotlinx.coroutines.launch

class DeviceProfileViewModel(
    private val repository: DeviceProfileRepository
) : ViewModel() {
    /**
     * Opened when the ViewModel is created and closed in onCleared; getSavedBoTInfo queries
     * through this instance.
     */
    val realm: Realm = Realm.getDefaultInstance()

    val getDeviceInfo = MutableLiveData<Event<OwnerModel>>()

    val apiFailed = MutableLiveData<Event<String>>()

    val botName = MediatorLiveData<String>()
    val botId = MutableLiveData<String>()

    val isOwner = MutableLiveData<Boolean>()

    val ownerName = MutableLiveData<String>()
    val ownerEmail = MutableLiveData<String>()

    fun getDeviceInfo(did: String) = viewModelScope.launch {
        val response = repository.getDeviceInfo(did)

        if (response.isSuccess) {
            // If the data or owner_info is null, nothing is posted. A failed response is ignored
            // without any message.
            val owner = (response.data as DeviceModel?)?.owner_info
            if (owner != null) {
                getDeviceInfo.postValue(Event(owner))
                ownerName.postValue(owner.name)
                ownerEmail.postValue(owner.mail)
            }
        }
    }

    fun getSavedBoTInfo(did: String): LiveRealmData<BoT> =
        RealmUtils.asLiveData(RealmUtils.botModel(realm).find(did)).apply {
            // Sources of a MediatorLiveData are only observed while botName itself has an active
            // observer.
            botName.addSource(this) { liveData ->
                liveData.firstOrNull()?.let {
                    isOwner.postValue(it.isOwner)
                    botName.postValue(it.name ?: "")
                    botId.postValue(it.botid ?: "")
                }
            }
        }

    override fun onCleared() {
        super.onCleared()
        realm.close()
    }

    fun updateDeviceName(did: String, input: String) {
        // The new name is shown before the request finishes and stays in place if the request
        // fails.
        botName.postValue(input)

        viewModelScope.launch {
            val response = repository.updateDeviceName(did, input)
            if (!response.isSuccess)
                // A failure without a message posts nothing.
                response.message?.let { apiFailed.postValue(Event(it)) }
        }
    }
}

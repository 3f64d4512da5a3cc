/*
 * Holds the device list screen's state. The list comes from a live Realm query whose results are
 * copied out of Realm and reordered on every change. onStart starts a job that calls
 * deviceRepository.deviceList() once and then every 15 seconds until onStop cancels it. getBoTList
 * makes a single call and reports progress through refreshing. The Realm instance is opened when
 * the view model is built, and it is closed in onCleared.
 */
package com.galdelia.bot.bot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.api.repository.AdminNotificationRepository
import com.galdelia.bot.api.repository.DeviceRepository
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.database.BoT
import com.galdelia.bot.util.asLiveData
import com.galdelia.bot.util.botModel
import io.realm.Realm
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class BoTViewModel(
        private val deviceRepository: DeviceRepository,
        private val userdataRepository: UserDataRepository,
        private val adminNotificationRepository: AdminNotificationRepository
) : ViewModel() {

    val refreshing = MutableLiveData<Boolean>(false)

    private val realm: Realm = Realm.getDefaultInstance()

    /**
     * WhileSubscribed(5000) keeps the upstream subscription alive for five seconds after the last
     * collector leaves. A replay of 1 gives a new collector the latest notification at once.
     */
    val updateNotification = adminNotificationRepository
        .subscribe()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 1)

    /**
     * The refreshing flag wraps this one call only, and has no link to the polling job started in
     * onStart.
     */
    fun getBoTList()  = viewModelScope.launch {

        refreshing.postValue(true)

        deviceRepository.deviceList()

        refreshing.postValue(false)

    }

    /**
     * copyFromRealm detaches the objects from the live query, so the mapped list can be read
     * without the Realm instance.
     */
    val list: LiveData<List<BoT>> = realm.botModel().findAll().asLiveData()
        .map { results ->
            results.realm.copyFromRealm(results).sortDevices()
        }

    private var deviceListJob : Job? = null

    /**
     * The list is ordered as devices not waiting for location owned by the user, then those not
     * waiting and not owned, then all waiting devices, with did order inside each group. For
     * example, A (owner, waiting), B (guest) and C (owner) come out as C, B, A.
     */
    private fun List<BoT>.sortDevices(): List<BoT> {
        val devices = mutableListOf<BoT>()


        // 位置情報供給中のBoTを優先/オーナー > ゲストの順に表示させる
        devices.addAll(this.filter { !it.isWaitLocationData }.filter{ it.isOwner }.sortedBy{ it.did })
        devices.addAll(this.filter { !it.isWaitLocationData }.filter{ !it.isOwner }.sortedBy{ it.did })
        devices.addAll(this.filter { it.isWaitLocationData }.sortedBy{ it.did })

        return devices
    }

    var countryCodeSharedFlow = userdataRepository.countryCode

    fun closeAdminNotification(id: String) {
        adminNotificationRepository.closeNotification(id)
    }

    init {
        // The flow is collected for as long as viewModelScope lives, and the returned Job is not
        // kept.
        userdataRepository.flowConfigSttTts()
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    fun onStart() {
        // The old job is cancelled first so that a repeated onStart never leaves two polling loops
        // running.
        deviceListJob?.cancel()

        deviceListJob = viewModelScope.launch {
            deviceRepository.deviceList()

            // 15秒毎にBoTリスト更新
            // WakeLockは取得しない
            while(true) {
                delay(15000L)
                deviceRepository.deviceList()
            }
        }
    }
    fun onStop() {
        deviceListJob?.cancel()
    }

}

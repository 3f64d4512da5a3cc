/*
 * Exposes Firebase Remote Config entries as flows of values. Each collection applies the fetch
 * settings, fetches and activates once, and emits the key's value. It then listens for real-time
 * updates and re-emits only when an update names that key. The top-level extensions map the
 * emitted values to Boolean or String.
 */
package com.galdelia.bot.api.remoteconfig

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class RemoteConfigApi(
    private val remoteConfig: FirebaseRemoteConfig
) {
    private val configSettings = remoteConfigSettings {
        // Fetches within this many seconds of the last one are served from the cache instead of
        // the backend.
        minimumFetchIntervalInSeconds = 1800 // 30분
    }

    fun getConfigValue(key: String): Flow<FirebaseRemoteConfigValue> = callbackFlow {
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                // Runs whether the fetch succeeded or failed, so the collector still gets the
                // currently active value, or a default if none exists.
                trySend(remoteConfig.getValue(key))
            }
        val registration = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onError(error: FirebaseRemoteConfigException) {
                // do nothing
            }

            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Updates to other keys are ignored. Updated values are fetched but not active, so
                // activate must finish before getValue returns them.
                if (configUpdate.updatedKeys.contains(key)) {
                    remoteConfig.activate()
                        .addOnCompleteListener {
                            trySend(remoteConfig.getValue(key))
                        }
                }
            }
        })
        // Keeps the flow open for later updates until the collector cancels, then stops listening.
        awaitClose { registration.remove() }
    }.distinctUntilChanged()

    companion object {
        const val KEY_ADMIN_NOTIFICATION_ID = "admin_notification_id"
        const val KEY_ADMIN_NOTIFICATION_ID_US = "admin_notification_id_us"
        const val ENABLE_FEATURE_STT_TTS = "enable_feature_stt_tts"
    }
}

fun Flow<FirebaseRemoteConfigValue>.asBoolean(): Flow<Boolean> {
    return map { it.asBoolean() }
}

fun Flow<FirebaseRemoteConfigValue>.asString(): Flow<String> {
    return map { it.asString() }
}

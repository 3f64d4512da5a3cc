/*
 * Reads and changes a device's operating mode through a remote API. For each device id,
 * BoTUtils.isNewApi picks one of two request paths. Reads turn either device-info fields or
 * app-settings fields into one of four modes. Writes either call dedicated flight and sleep
 * endpoints, or fetch the current app settings and write them back with changed fields. Each
 * method returns a cold Flow that makes its network calls only when collected, and both public
 * setters turn thrown errors into a result with code -1.
 */
package com.galdelia.bot.api.repository

import com.galdelia.bot.api.model.ApiResultModel
import com.galdelia.bot.api.model.EmptyResultModel
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.database.BoT
import com.galdelia.bot.util.BoTUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class DeviceModeRepository(
    private val apiClient: BotApiClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    enum class BoTMode {
        PERFORMANCE,
        ECO,
        FLIGHT,
        UNKNOWN
    }

    fun getMode(did: String): Flow<BoTMode> =
        if (BoTUtils.isNewApi(did)) {
            getModeGen3(did)
        } else {
            getModeGen2(did)
        }

    private fun getModeGen2(did: String): Flow<BoTMode> = flow {
        val res = apiClient.deviceInfo(did)
        val data = res.data
        // Flight mode is checked before sleep, so a device in flight mode reads as FLIGHT whatever
        // its sleep value; any sleep value other than NORMAL's reads as ECO.
        val value = when {
            data == null -> BoTMode.UNKNOWN
            data.isFlightMode -> BoTMode.FLIGHT
            data.sleep == BoT.SleepMode.NORMAL.value -> BoTMode.PERFORMANCE
            else -> BoTMode.ECO
        }
        emit(value)
    }

    private fun getModeGen3(did: String): Flow<BoTMode> = flow {
        val res = apiClient.getAppSettings(did)
        val data = res.data
        val value = when {
            data == null -> BoTMode.UNKNOWN
            data.flightMode -> BoTMode.FLIGHT
            // On this path the upload period plays the role of the sleep value, and any period
            // other than NORMAL's value means ECO.
            data.uploadPeriod != BoT.SleepMode.NORMAL.value -> {
                BoTMode.ECO
            }
            else -> BoTMode.PERFORMANCE
        }

        emit(value)
    }

    fun setFlightMode(did: String): Flow<ApiResultModel<*>> {
        // The catch wraps whichever branch was chosen, so a failure on either path reaches the
        // collector as a result with code -1, not as an exception.
        return (if (BoTUtils.isNewApi(did)) {
            updateMode(did, flightMode = true)
        } else {
            setDeviceFlightMode(did)
        }).catch { e ->
            emit(EmptyResultModel().apply { code = -1; message = e.message })
        }
    }

    fun setSleepMode(did: String, sleepMode: BoT.SleepMode): Flow<ApiResultModel<*>> {
        return (if (BoTUtils.isNewApi(did)) {
            updateMode(did, sleepMode = sleepMode)
        } else {
            setDeviceSleepMode(did, sleepMode)
        }).catch { e ->
            emit(EmptyResultModel().apply { code = -1; message = e.message })
        }
    }

    private fun setDeviceFlightMode(did: String): Flow<EmptyResultModel> = flow {
        emit(apiClient.setDeviceFlightMode(did))
    }

    private fun setDeviceSleepMode(did: String, sleepMode: BoT.SleepMode): Flow<EmptyResultModel> =
        flow {
            emit(apiClient.setDeviceSleepMode(did, sleepMode))
        }

    private fun updateMode(
        did: String,
        sleepMode: BoT.SleepMode? = null,
        flightMode: Boolean = false
    ): Flow<ApiResultModel<*>> = flow {
        var appSettingModel: ApiResultModel<*>? = null
        apiClient.getAppSettings(did).data?.let {
            // Only runs when settings were read. Flight mode is ORed with the stored flag, so a
            // sleep-mode update never turns flight mode off, and playback volume, restriction and
            // version are sent back unchanged.
            apiClient.setAppSettings(
                did = did,
                flightMode = flightMode || it.flightMode,
                uploadPeriod = if (!flightMode) {
                    // Fallback order is the requested sleep value, then the stored period, then 0.
                    // For example, with no sleepMode and a stored period of 5, the write sends 5.
                    sleepMode?.value ?: it.uploadPeriod ?: 0
                } else {
                    0
                },
                playbackVolume = it.playbackVolume,
                restriction = it.restriction,
                version = it.version
            )
        }.let {
            // If the settings read returned no data, no write happens and the result has code 1,
            // unlike the -1 used for thrown errors.
            appSettingModel = it ?: EmptyResultModel().apply {
                code = 1
                message = "getAppSettings API failed."
            }
        }

        emit(appSettingModel!!)
    }
}

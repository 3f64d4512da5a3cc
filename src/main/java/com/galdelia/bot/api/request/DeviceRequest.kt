/*
 * Wraps four device endpoints, each a POST through a new APIRequest, whose reply is parsed into
 * the class given as clazz. The two reads choose their URL by login state, while the flight-mode
 * and sleep calls don't.
 */
package com.galdelia.bot.api.request

import android.content.Context
import com.galdelia.bot.api.APIRequest
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.model.DeviceInfoResultModel
import com.galdelia.bot.api.model.DeviceListResultModel
import com.galdelia.bot.api.model.EmptyResultModel
import com.galdelia.bot.database.BoT
import com.galdelia.bot.settings.Settings
import org.koin.java.KoinJavaComponent.inject

class DeviceRequest {
    /**
     * Resolved lazily from Koin on first access.
     */
    val context: Context by inject(Context::class.java)

    /**
     * Sends only the did, and the reply is parsed into DeviceInfoResultModel.
     */
    suspend fun getDeviceInfo(did: String): DeviceInfoResultModel {
        // isDemo is true only when no user is logged in, and it is passed to getRequestUrl. The
        // flight-mode and sleep calls never pass it.
        val isDemo = !Settings.isLogin(context)
        val dataList = HashMap<String, Any>()
        dataList["did"] = did
        return APIRequest().post(
            context = this.context,
            url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_INFO, isDemo),
            clazz = DeviceInfoResultModel::class.java,
            params = dataList
        )
    }

    suspend fun getDeviceList(): DeviceListResultModel {
        // This call uses the same login-dependent isDemo flag as getDeviceInfo and sends no
        // parameters.
        val isDemo = !Settings.isLogin(context)
        return APIRequest().post(
            context = this.context,
            url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_LIST, isDemo),
            clazz = DeviceListResultModel::class.java
        )
    }

    /**
     * Only the did is sent and the request carries no on or off value.
     */
    suspend fun setFlightMode(did: String): EmptyResultModel {
        val dataList = HashMap<String, Any>()
        dataList["did"] = did
        return APIRequest().post(
            context = this.context,
            url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_SET_FLIGHTMODE),
            clazz = EmptyResultModel::class.java,
            params = dataList
        )
    }

    /**
     * The enum goes out as its value field under the key sleep, not as its name.
     */
    suspend fun setSleepMode(
        did: String,
        sleepMode: BoT.SleepMode
    ): EmptyResultModel {
        val dataList = HashMap<String, Any>()
        dataList["did"] = did
        dataList["sleep"] = sleepMode.value
        return APIRequest().post(
            context = this.context,
            url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.DEVICE_SET_SLEEP),
            clazz = EmptyResultModel::class.java,
            params = dataList
        )
    }
}

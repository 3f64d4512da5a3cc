/*
 * Reads and writes one device's app settings over the API, sending each call through a new
 * APIRequest with the injected Context.
 */
package com.galdelia.bot.api.request

import android.content.Context
import com.galdelia.bot.api.APIRequest
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.model.AppSettingModelResultModel
import com.galdelia.bot.api.model.EmptyResultModel
import org.koin.java.KoinJavaComponent.inject

class AppSettingsRequest {
    /**
     * Resolved lazily from Koin on first access.
     */
    val context: Context by inject(Context::class.java)

    /**
     * The did fills the {did} placeholder in the APP_SETTINGS URL and is also sent in params; the
     * cast back to String holds because it was just stored as one.
     */
    suspend fun get(did: String): AppSettingModelResultModel {
        val dataList = HashMap<String, Any>()
        dataList["did"] = did
        return APIRequest().get(
            context = this.context,
            url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.APP_SETTINGS)
                .replace("{did}", dataList["did"] as String),
            clazz = AppSettingModelResultModel::class.java,
            params = dataList
        )
    }

    /**
     * Sends all six values under snake_case keys by PUT to the same URL template that get reads;
     * every field must be supplied, since none has a default.
     */
    suspend fun set(did: String, flightMode: Boolean, uploadPeriod: Int, playbackVolume: Int, restriction: Int, version: String): EmptyResultModel {
        val dataList = HashMap<String, Any>()
        dataList["did"] = did
        dataList["flight_mode"] = flightMode
        dataList["upload_period"] = uploadPeriod
        dataList["playback_volume"] = playbackVolume
        dataList["restriction"] = restriction
        dataList["version"] = version
        return APIRequest().put(
            context = this.context,
            url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.APP_SETTINGS)
                .replace("{did}", dataList["did"] as String),
            clazz = EmptyResultModel::class.java,
            params = dataList
        )
    }
}

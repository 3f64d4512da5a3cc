/*
 * Fetches the settings by POST with an empty parameter map, parsing the reply as a
 * LoginResultModel.
 */
package com.galdelia.bot.api.request

import android.content.Context
import com.galdelia.bot.api.APIRequest
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.model.LoginResultModel
import org.koin.java.KoinJavaComponent.inject

class SettingRequest {
    val context: Context by inject(Context::class.java)

    suspend fun get(): LoginResultModel {
        return APIRequest().post(
            context = this.context,
            url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.SETTINGS_GET),
            clazz = LoginResultModel::class.java,
            params = emptyMap()
        )
    }
}

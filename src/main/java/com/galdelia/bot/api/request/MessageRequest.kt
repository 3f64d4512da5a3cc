/*
 * Fetches one voice message for a device by GET, with the device id in the URL path and the
 * message id as a parameter.
 */
package com.galdelia.bot.api.request

import android.content.Context
import com.galdelia.bot.api.APIRequest
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.model.VoiceMessageResultModel
import org.koin.java.KoinJavaComponent.inject

class MessageRequest {
    val context: Context by inject(Context::class.java)

    suspend fun getVoiceData(did: String, voiceId: String): VoiceMessageResultModel {
        val dataList = HashMap<String, Any>()
        // replace strips every "v_" in the id, not only a leading one; "v_42" is sent as "42".
        dataList["v_id"] = voiceId.replace("v_", "")
        return APIRequest().get(
            context = this.context,
            url = ApiSettings.getRequestUrl(context, ApiSettings.ApiType.GET_VOICE_MESSAGE)
                .replace("{did}", did),
            clazz = VoiceMessageResultModel::class.java,
            params = dataList
        )
    }
}

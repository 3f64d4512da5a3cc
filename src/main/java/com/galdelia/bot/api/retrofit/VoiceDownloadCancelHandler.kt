/*
 * A (Throwable?) -> Unit cancellation callback that cancels the given Volley request through
 * RequestManager, whatever the cause, including null.
 */
package com.galdelia.bot.api.retrofit

import com.galdelia.bot.api.RequestManager
import com.galdelia.bot.api.model.ApiResultModel
import com.galdelia.bot.api.request.VoiceMessageRequest

private class VoiceDownloadCancelHandler(private val request: VoiceMessageRequest<ApiResultModel<ByteArray>>): (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        val requestManager = RequestManager.getInstance()
        requestManager.cancelRequest(request)
    }
}

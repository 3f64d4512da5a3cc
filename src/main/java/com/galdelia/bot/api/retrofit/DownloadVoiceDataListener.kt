package com.galdelia.bot.api.retrofit

import com.android.volley.Response
import com.galdelia.bot.api.model.ApiResultModel
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class DownloadVoiceDataListener (
    private val output: File,
    private val continuation: Continuation<String>
) : Response.Listener<ApiResultModel<ByteArray>> {
    override fun onResponse(response: ApiResultModel<ByteArray>) {
        response.run {
            if (this.isSuccess) {
                FileOutputStream(output).use {
                    it.write(this.data)
                }
            }
        }
        // Resumes with the path even when isSuccess is false, in which case this call writes
        // nothing to the file.
        continuation.resume(output.absolutePath)
    }
}

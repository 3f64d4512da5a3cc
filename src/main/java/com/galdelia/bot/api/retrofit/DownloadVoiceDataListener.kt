/*
 * Completes a voice download for a waiting coroutine. When isSuccess is true, the data is written
 * over output, and use closes the stream even if write throws. The continuation then resumes with
 * the file's absolute path.
 */
package com.galdelia.bot.api.retrofit

import com.android.volley.Response
import com.galdelia.bot.api.model.ApiResultModel
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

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
            } else {
                // Nothing is written; the awaiting coroutine gets the server's message as an error.
                continuation.resumeWithException(AppError(this.message))
                // The early return keeps the resume below from running after resumeWithException,
                // since a continuation may be resumed only once.
                return
            }
        }
        continuation.resume(output.absolutePath)
    }
}

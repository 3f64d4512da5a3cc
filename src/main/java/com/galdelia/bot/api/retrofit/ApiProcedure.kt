/*
 * Runs an API block and hands back a result model of the caller's type for any failure except
 * cancellation. invoke keeps the block's value when it succeeds. On an HttpException it tries
 * fromJsonInErrorResponse for T. It falls back to createDefaultErrorResponse when that parse gives
 * null or the failure is not HTTP.
 */
package com.galdelia.bot.api.retrofit

import android.content.Context
import com.galdelia.bot.R
import com.galdelia.bot.api.model.ApiResultModel
import com.google.gson.Gson
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

class ApiProcedure(val context: Context) {
    /**
     * Never throws for a failed call: an HttpException body parsed as T, or else a result with
     * code -1 and errorMessage, is returned instead. A CancellationException is rethrown, so a
     * cancelled block stays cancelled.
     */
    inline operator fun <reified T: ApiResultModel<*>> invoke(errorMessage: String = context.resources.getString(R.string.api_access_error), block: () -> T): T {
        lateinit var bodyObject: T

        runCatching { block() }
            .onSuccess {
                bodyObject = it
            }
            .onFailure {
                if (it is CancellationException) throw it
                if (it is HttpException) {
                    // Example: a 400 whose JSON body matches T returns that T as sent. An HTML 500
                    // body fails in Gson, gives null and takes the code -1 branch.
                    val body = it.fromJsonInErrorResponse(T::class.java)

                    when(body) {
                        null -> {
                            bodyObject = createDefaultErrorResponse(errorMessage)
                        }
                        else -> {
                            bodyObject = body
                        }
                    }
                } else {
                    bodyObject = createDefaultErrorResponse(errorMessage)
                }
            }
        return bodyObject
    }

    /**
     * The rename avoids a JVM signature clash, because the member extension below also compiles to
     * a method taking an HttpException and a Class.
     */
    @JvmName("fromJsonInErrorResponseOf")
    fun <T> fromJsonInErrorResponse(exception: HttpException, clazz: Class<T>): T? = exception.fromJsonInErrorResponse(clazz)

    fun <T> HttpException.fromJsonInErrorResponse(clazz: Class<T>): T? {
        val body: String? = response()?.errorBody()?.string()
        return when {
            body != null -> runCatching { Gson().fromJson(body, clazz) }.getOrNull()
            else -> null
        }
    }

    /**
     * getConstructor needs a public no-argument constructor on T. Without one it throws
     * NoSuchMethodException, which escapes invoke's onFailure.
     */
    inline fun <reified T: ApiResultModel<*>> createDefaultErrorResponse(errorMessage: String): T {
        val data = T::class.java.getConstructor().newInstance()
        data.code = -1
        data.message = errorMessage

        return data
    }
}

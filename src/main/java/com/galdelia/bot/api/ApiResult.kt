/*
 * Holds either a response value or a nullable error message.
 */
package com.galdelia.bot.api

sealed class ApiResult<V> {
    data class OnResponse<V>(val response: V) : ApiResult<V>()
    data class OnError<V>(val message: String?) : ApiResult<V>()
}

/*
 * Issues a GET to a caller-supplied URL and returns the raw Response, leaving status and body
 * handling to callers.
 */
package com.galdelia.bot.api.retrofit.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * HTTP API のインターフェース
 */
interface HttpApiService {
    @GET
    suspend fun get(@Url url: String?): Response<ResponseBody>
}

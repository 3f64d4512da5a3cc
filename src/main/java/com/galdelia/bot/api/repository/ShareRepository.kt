/*
 * Fetches the share list for a given did through the API client, moving the call onto an
 * injectable dispatcher and turning any thrown failure into the client's fallback list result.
 */
package com.galdelia.bot.api.repository

import com.galdelia.bot.api.model.ApiListResultModel
import com.galdelia.bot.api.model.ShareAuthorityModel
import com.galdelia.bot.api.retrofit.BotApiClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to IO and can be swapped, for example in tests.
 */
class ShareRepository(
    private val apiClient: BotApiClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getShareList(did: String): ApiListResultModel<out ShareAuthorityModel> =
        // Any failure of the request yields the client's default error response
        withContext(dispatcher) {
            runCatching {
                apiClient.shareList(did)
            }.getOrElse { apiClient.defaultApiListErrorResponse() as ApiListResultModel<out ShareAuthorityModel> }
        }

}

/*
 * Loads the BoT list from the API on the given dispatcher and stores every device in the default
 * Realm. A successful response with data is copied into a mutable list. The demo device in that
 * list is renamed to a localized title before the whole list is saved.
 */
package com.galdelia.bot.api.repository

import android.content.Context
import com.galdelia.bot.R
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.util.botModel
import io.realm.Realm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bot 목록 관리하는 Repository
 *
 * @param context App context
 * @param apiClient Api service providing device data
 * @param dispatcher Optional dispatcher
 */
class DeviceRepository(private val context: Context, private val apiClient: BotApiClient,
                       private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    /**
     * BoT 목록 조회
     */
    suspend fun deviceList() = withContext(dispatcher) {
        val result = runCatching {
            apiClient.deviceList()
        }.onSuccess { body ->
            if (body?.isSuccess == true) {
                body.data?.let { list ->
                    val devices = list.toMutableList()
                    // find returns only the first demo entry, so at most one device is renamed,
                    // and it is changed in place before saving.
                    devices.find { it.isDemo }
                        ?.also { it.name = context.getString(R.string.bot_list_demo_title) }
                    // The Realm instance is closed after putAll.
                    Realm.getDefaultInstance().use { r: Realm ->
                        r.botModel().putAll(devices)
                    }
                }
            }
        }
        return@withContext result.onFailure {
            apiClient.defaultApiListErrorResponse()
        }
    }
}

/*
 * Fetches or edits a BoT's details through the API client on the given dispatcher and mirrors
 * successful results into the default Realm. Both public update methods route through one private
 * edit call, which sends only the fields it is given. A failed call is replaced by the client's
 * default error response, and the Realm cache is left untouched.
 */
package com.galdelia.bot.api.repository

import android.net.Uri
import com.galdelia.bot.api.model.ApiResultModel
import com.galdelia.bot.api.model.DeviceEditModel
import com.galdelia.bot.api.model.DeviceEditResultModel
import com.galdelia.bot.api.model.DeviceInfoResultModel
import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.database.BoT
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.botModel
import io.realm.Realm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * BoT 상세 페이지 저장소
 */
class DeviceProfileRepository(private val apiClient: BotApiClient, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /**
     * BoT 정보 수정 조회
     */
    private suspend fun editDeviceInfo(did: String, name: String? = null,
                                       imageUri: Uri? = null, icon: Int = ImageUtils.NO_ICON
    ) = withContext(dispatcher) {
        val result = runCatching {
            apiClient.editDeviceInfo(did, name, imageUri, icon)
        }.onSuccess { body ->
            if(body?.isSuccess == true) {
                body.data?.let { dataModel ->
                    Realm.getDefaultInstance().use { r: Realm ->
                        r.where(BoT::class.java).equalTo("did", did).findFirst()?.let {
                            // Realm only allows changes to managed objects inside a write
                            // transaction, so all four fields are set between begin and commit.
                            r.beginTransaction(); with(it) {
                                this.name = dataModel.name
                                photo = dataModel.hasPhoto()
                                this.icon = dataModel.icon
                                photoFile = dataModel.photoFile
                            }; r.commitTransaction()
                        }
                    }
                }
            }
        }
        // Any throwable from the API call becomes the client's default error response instead of
        // reaching the caller.
        return@withContext result.getOrElse {
            apiClient.defaultApiErrorResponse()
        }
    }

    /**
     * BoT 정보 조회
     */
    suspend fun getDeviceInfo(did: String) = withContext(dispatcher) {
        val result = runCatching {
            apiClient.deviceInfo(did)
        }.onSuccess { body ->
            if(body?.isSuccess == true) {
                body.data?.let { dataModel ->
                    val realm: Realm = Realm.getDefaultInstance()
                    // use closes this Realm instance once the model is stored.
                    realm.use { r ->
                        r.botModel().put(dataModel)
                    }
                }
            }
        }
        return@withContext result.getOrElse {
            apiClient.defaultApiErrorResponse()
        }
    }

    /**
     * Only the image and icon are sent; the name stays null.
     */
    suspend fun updateDeviceImage(did: String, imageUri: Uri, iconResId: Int) = withContext(dispatcher) {
        return@withContext editDeviceInfo(did, imageUri = imageUri, icon = iconResId)
    }

    /**
     * Only the name is sent; the image stays null and the icon stays NO_ICON.
     */
    suspend fun updateDeviceName(did: String, botName: String) = withContext(dispatcher) {
        return@withContext editDeviceInfo(did, name = botName)
    }
}

/*
 * Builds JSON parameter strings describing the user and their BoT devices, in three variants.
 * getBoTParam fetches user settings and each device's info through the API client on the injected
 * dispatcher. getBoTParamCached reads stored Settings values and local Realm records on the
 * calling thread. getDemoBoTParam returns fixed user data plus device and app fields. Keys are
 * kept in insertion order by a LinkedHashMap, and the first two variants return an empty string
 * when the user or Realm instance is unavailable.
 */
package com.galdelia.bot.api.repository

import android.content.Context
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.database.BoT
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.AppVersionUtils
import com.galdelia.bot.util.BoTUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SupportBotRepository(
    private val context: Context,
    private val apiClient: BotApiClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getBoTParam(): String {
        val params = LinkedHashMap<String, Any?>()
        // A missing user in the settings response makes the whole result an empty string rather
        // than partial JSON.
        val user = withContext(dispatcher) {
            apiClient.getSettings().data?.user
        } ?: return ""
        params["uid"] = user.uid
        params["lastname"] = user.name1
        params["firstname"] = user.name2
        params["email"] = user.mail
        params["state"] = user.state ?: ""
        params["city"] = user.city ?: ""
        params["address1"] = user.address1 ?: ""
        params["address2"] = user.address2 ?: ""
        params["device"] = AppVersionUtils.getDeviceName()
        params["os"] = "android"
        params["app"] = AppVersionUtils.getVersion()

        val bots = withContext(dispatcher) {
            // copyFromRealm detaches the records so they stay readable after use closes the Realm;
            // a null instance also yields an empty string.
            BoTApplication.getRealmDefaultInstance(context)?.use {
                it.copyFromRealm(it.where(BoT::class.java).findAll())
            }
        } ?: return ""

        // Shipping records and those with no did are removed before indexing, so numbering starts
        // at bot1; for example, [shipping, did "a"] yields only bot1 keys.
        bots.filter { !it.isShipping }
            .map { it.did ?: "" }
            .filter { it != "" }
            .forEachIndexed { index, did ->
                val device = withContext(dispatcher) {
                    // Requests run one after another, one per remaining bot.
                    apiClient.deviceInfo(did).data
                }
                // A null response leaves that number's keys absent while later bots keep their
                // numbers.
                if (device != null) {
                    val n = index + 1
                    params["bot${n}name"] = device.name ?: ""
                    params["bot${n}id"] = device.botid ?: ""
                    params["bot${n}did"] = device.did ?: ""
                    params["bot${n}gen"] = device.did?.let { BoTUtils.getVersionFromDid(it) } ?: ""
                    params["bot${n}owneruid"] = device.owner_info?.uid ?: ""
                    params["bot${n}ownername"] = device.owner_info?.name ?: ""
                    params["bot${n}owneremail"] = device.owner_info?.mail ?: ""
                }
            }

        return JSONObject(params).toString()
    }

    fun getBoTParamCached(): String {
        val params = LinkedHashMap<String, Any?>()
        params["uid"] = Settings.userUid(context)
        params["lastname"] = Settings.userLastname(context)
        params["firstname"] = Settings.userName(context)
        params["email"] = Settings.userMailaddr(context)
        params["device"] = AppVersionUtils.getDeviceName()
        params["os"] = "android"
        params["app"] = AppVersionUtils.getVersion()

        val realm = BoTApplication.getRealmDefaultInstance(context)
        // Unlike getBoTParam, this Realm read does not switch to the dispatcher.
        val bots = realm?.use {
            it.copyFromRealm(it.where(BoT::class.java).findAll())
        } ?: return ""

        // Only shipping records are dropped here, so a record with a null did is still numbered,
        // with empty did and gen values.
        bots.filter { !it.isShipping }
            .forEachIndexed { index, bot ->
                val n = index + 1
                params["bot${n}name"] = bot.name ?: ""
                params["bot${n}id"] = bot.botid ?: ""
                params["bot${n}did"] = bot.did ?: ""
                params["bot${n}gen"] = bot.did?.let { BoTUtils.getVersionFromDid(it) } ?: ""
            }

        return JSONObject(params).toString()
    }

    fun getDemoBoTParam(): String {
        val params = LinkedHashMap<String, Any?>()
        params["uid"] = 0
        params["device"] = AppVersionUtils.getDeviceName()
        params["os"] = "android"
        params["app"] = AppVersionUtils.getVersion()
        return JSONObject(params).toString()
    }
}

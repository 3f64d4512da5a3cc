/*
 * Produces a stream of the single admin notification the app should show for the user's current
 * country, built from an emergency document and an advertisement document in Firestore. The
 * advertisement's document id is read from Remote Config under a country-specific key. The
 * emergency and advertisement flows are rebuilt whenever the country changes, and their latest
 * values are merged. Closing a notification records its id in Settings, which the advertisement
 * flow checks on each snapshot.
 */
package com.galdelia.bot.api.repository

import android.content.Context
import com.galdelia.bot.api.firestore.FireStoreApi
import com.galdelia.bot.api.model.AdminNotificationModel
import com.galdelia.bot.api.remoteconfig.RemoteConfigApi
import com.galdelia.bot.api.remoteconfig.asString
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.settings.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class AdminNotificationRepository(
    private val context: Context,
    private val remoteConfig: RemoteConfigApi,
    private val firestore: FireStoreApi,
    private val userData: UserDataRepository
) {

    /**
     * flatMapLatest cancels the previous country's flows when the country changes. combine emits
     * nothing until all three inputs have emitted once.
     */
    fun subscribe(): Flow<AdminNotificationModel?> = userData.countryCode.flatMapLatest { countryCode ->
        combine(emergencyFlow(countryCode), advertiseFlow(countryCode), userData.countryCode
        ) { emergencyNotification, advertiseNotification, _ ->
            // An enabled emergency notification takes precedence over the advertisement
            if (emergencyNotification?.enabled == true) {
                emergencyNotification
            } else {
                advertiseNotification
            }
        }
    }

    /**
     * flatMapConcat finishes collecting one id's document flow before it moves to the next id that
     * Remote Config emits.
     */
    private fun advertiseFlow(countryCode: CountryCode) = remoteConfig
        .getConfigValue(getAdminNotificationDocKey(countryCode))
        .asString()
        .flatMapConcat { adId ->
            advertiseFlow(adId)
        }
        .distinctUntilChanged()

    /**
     * A null snapshot or a missing document becomes null. A document that exists but is disabled
     * still yields a model with enabled = false.
     */
    private fun emergencyFlow(countryCode: CountryCode) = firestore.getAdminNotificationDocument(getEmergencyDocKey(countryCode))
        .map { snapshot ->
            snapshot?.takeIf { it.exists() }
                ?.data
                ?.let { notificationFromDocument(snapshot.id, it) }
        }
        .distinctUntilChanged()

    /**
     * Emits null when the user has closed adId, the document is missing or "enabled" is not true.
     */
    private fun advertiseFlow(adId: String): Flow<AdminNotificationModel?> = firestore.getAdvertiseDocument(adId)
        .map { snapshot ->
            snapshot
                ?.takeIf { !Settings.isCloseAdminNotification(context, adId) }
                ?.takeIf { it.exists() }
                ?.data
                ?.takeIf { it["enabled"] as Boolean? ?: false }
                ?.let { notificationFromDocument(adId, it) }
        }

    /**
     * Every country other than JP uses the US key.
     */
    private fun getAdminNotificationDocKey(countryCode: CountryCode) = if (countryCode.isJP()) {
        RemoteConfigApi.KEY_ADMIN_NOTIFICATION_ID
    } else {
        RemoteConfigApi.KEY_ADMIN_NOTIFICATION_ID_US
    }

    private fun getEmergencyDocKey(countryCode: CountryCode) = if (countryCode.isJP()) {
        "emergency"
    } else {
        "emergency_us"
    }

    /**
     * Content fields are read only when "enabled" is true. For example, {enabled: true, title:
     * "Hi"} gives title "Hi", with the other strings empty and closeButtonHidden false.
     */
    private fun notificationFromDocument(id: String, data: Map<String, Any>): AdminNotificationModel =
        if (data["enabled"] as Boolean? ?: false) {
            AdminNotificationModel(
                id = id,
                enabled = data["enabled"] as Boolean? ?: false,
                icon = data["icon"] as String? ?: "",
                title = data["title"] as String? ?: "",
                body = data["body"] as String? ?: "",
                buttonLabel = data["buttonLabel"] as String? ?: "",
                url = data["url"] as String? ?: "",
                backgroundColorString = data["backgroundColor"] as String? ?: "",
                closeButtonHidden = data["closeButtonHidden"] as Boolean? ?: false
            )
        } else {
            AdminNotificationModel(id = id, enabled = false)
        }

    /**
     * Emergency ids are never stored as closed. The close flag only affects the advertisement
     * flow, whose next snapshot for this id maps to null.
     */
    fun closeNotification(id: String) {
        if (id != "emergency" && id != "emergency_us") {
            Settings.setCloseAdminNotification(context, id)
        }
    }
}

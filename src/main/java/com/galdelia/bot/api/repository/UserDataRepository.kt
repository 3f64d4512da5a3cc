/*
 * Holds the signed-in user as a state flow and wraps API client flows so that collecting them also
 * updates that state and the local settings. get and login put the user into _user, and logout
 * clears it along with the local Realm data. countryCode and langType are derived from _user, and
 * they feed both the speech feature flag and the country-specific billing list. None of the side
 * effects run until a caller collects the returned flow.
 */
package com.galdelia.bot.api.repository

import android.content.Context
import android.net.Uri
import com.galdelia.bot.MyFirebaseInstanceIDService
import com.galdelia.bot.MyFirebaseMessagingService
import com.galdelia.bot.R
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.api.remoteconfig.RemoteConfigApi
import com.galdelia.bot.api.remoteconfig.asBoolean
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.database.CartDataHelper
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.convertDisplayBillingDate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.io.use

/**
 * ユーザデータを扱うリポジトリ。
 * アプリ内ステート（UserModel）を自身が持つ。
 */
class UserDataRepository(
    private val context: Context,
    private val apiClient: BotApiClient,
    private val remoteConfig: RemoteConfigApi,
) {
    /**
     * Null until get or login succeeds, and set back to null by a successful logout.
     */
    private val _user: MutableStateFlow<UserModel?> = MutableStateFlow(null)
    val user = _user.asStateFlow()

    /**
     * Emits the user's language, or null with no user, and saves each value to settings, but only
     * while a collector such as flowConfigSttTts is active.
     */
    private val langType = _user.map { it?.ln }
        .onEach { Settings.saveUserLanguage(context, it) }

    /**
     * When no user is held yet, onStart either collects get() to the end, which fills _user so the
     * upstream map emits its country, or, if logged out, emits the API region straight into the
     * chain. Null codes are dropped. Until the first code arrives, the value is built from the
     * device locale's country.
     */
    val countryCode: StateFlow<CountryCode> =
        _user.map { it?.country_code }
            .onStart {
                // Skipped once a user is loaded, since the upstream map already yields that user's
                // country.
                if (_user.value == null) {
                    if (Settings.isLogin(context)) {
                        get().collect()
                    } else {
                        // ログインしていないならAPIで地域を取得
                        emitAll(apiClient.getRegion())
                    }
                }
            }
            .filterNotNull()
            .map {
                Timber.tag("DBG").d("countryCode = $it")
                CountryCode(it)
            }
            .onEach {
                // Every resolved code is also persisted, so settings follow the latest user or
                // region.
                Settings.saveUserCountryCode(context, it.get())
            }
            .stateIn(
                scope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
                started = SharingStarted.WhileSubscribed(),
                initialValue = CountryCode(Locale.getDefault().country),
            )

    /**
     * True only when the remote flag is on, the country is JP and the language is "ja". Repeats
     * are suppressed, so collectors see only changes.
     */
    fun flowConfigSttTts() =
        combine(
            remoteConfig.getConfigValue(RemoteConfigApi.ENABLE_FEATURE_STT_TTS).asBoolean(),
            countryCode,
            langType,
        ) { isSttTtsEnabled, userCountryCode, language ->
            isSttTtsEnabled && userCountryCode.isJP() && language == "ja"
        }.distinctUntilChanged()

    // 最新のwebhook用電話番号を1件保持する
    private val _twilioWebhookPhoneNumber = MutableSharedFlow<String>(replay = 1)
    /**
     * Replay of 1 lets a late collector still receive the most recent number.
     */
    val twilioWebhookPhoneNumber = _twilioWebhookPhoneNumber.asSharedFlow()

    /**
     * For each response, emits the webhook number if present, then saves the user and publishes it
     * to _user. A response without a user leaves the state as it was.
     */
    fun get() = apiClient.getUser()
        .onEach { res ->
            res.data?.twilio_webhook_phone_number?.let {
                _twilioWebhookPhoneNumber.emit(it)
            }

            res.data?.user?.let { user ->
                Settings.saveUserInfo(context, user)
                _user.update { user }
            }
        }

    /**
     * 国ごとに請求履歴を取得し、表示用のReceiptに変換する
     */
    fun getBillingData() =
        countryCode.flatMapLatest { cc ->
            if (cc.isJP()) {
                // flatMapLatest drops the previous invoice request when the country changes.
                apiClient.getInvoiceList()
            } else {
                apiClient.globalGetInvoiceList()
            }
        }.combine(countryCode) { invoices, cc ->
            val datas = invoices.data ?: emptyList()
            // A null or empty invoice list becomes a single Receipt carrying the no-history
            // message.
            datas.map { data ->
                val date = convertDisplayBillingDate(data.date, context)

                // Any other plan code gets an empty subscription name.
                val subName = when (data.plan_code) {
                    "gpsbot-month" -> context.getString(R.string.gps_subscription)
                    "bottalk-month" -> context.getString(R.string.btalk_subscription)
                    else -> ""
                }

                val total = if (cc.isJP()) {
                    context.getString(R.string.yen_total_credit, data.total)
                } else {
                    // Non-JP totals are divided by 100 before formatting. For example, 1999
                    // becomes 19.99.
                    context.getString(R.string.dollar_total_credit, data.total.toFloat() / 100)
                }

                Receipt(date, subName, total, data.plan_code.orEmpty())
            }.takeIf { it.isNotEmpty() }
                ?: listOf(Receipt(title = context.getString(R.string.error_no_history_data)))
        }

    fun getCredit() = apiClient.getCardInfo()

    // ② プロフィール編集 /////////////

    fun globalSetUserInfo(
        name1: String?,
        name2: String?,
        postalCode: String?,
        state: String?,
        city: String?,
        addressLine1: String?,
        addressLine2: String?,
        globalPhoneNumber: String?,
    ) = apiClient.globalSetUserInfo(
        name1,
        name2,
        postalCode,
        state,
        city,
        addressLine1,
        addressLine2,
        globalPhoneNumber,
    )

    // ③ ログイン ////////////////

    fun login(mailAddress: String, password: String) =
        apiClient.login(mailAddress, password)
            .onEach { res ->
                val user = res.data?.user
                // A missing token becomes empty, so the blank check below rejects it.
                val token = res.data?.token.orEmpty()
                val pushToken = Settings.pushToken(context) ?: ""

                // Every condition must hold. Otherwise nothing is stored, but the response still
                // reaches the collector.
                if (res.isSuccess && user != null && token.isNotBlank()) {
                    _user.update { user }

                    Settings.saveUserInfo(context, user)
                    FirebaseCrashlytics.getInstance().setUserId(user.uid.toString())
                    Settings.saveToken(context, token)
                    MyFirebaseMessagingService.createNotificationChannel(context)
                    // A stored push token is sent to the server; without one, getToken is called
                    // instead.
                    if (pushToken.isNotBlank()) {
                        MyFirebaseInstanceIDService.sendRegistrationToServer(context, pushToken)
                    } else {
                        MyFirebaseInstanceIDService.getToken()
                    }
                }
            }

    // ④ ログアウト /////////////////////

    fun logout() =
        apiClient.logout()
            .onEach { res ->
                if (res.isSuccess) {
                    // Runs only on a successful response. The user is cleared first, then the
                    // local data, settings and push token.
                    _user.update { null }

                    // use closes the Realm instance after both helpers have cleared their data.
                    Realm.getDefaultInstance().use {
                        BoTDataHelper.removeAll(it)
                        CartDataHelper.removeAll(it)
                    }

                    Settings.resetAllSettings(context)
                    MyFirebaseInstanceIDService.deleteToken(context)
                }
            }

    // ⑥ アカウント設定 //////////////////////

    fun setBirthday(birthday: String?) =
        apiClient.settings(birthday = birthday)

    /**
     * Forwards the fields unchanged and does not touch _user; a later get() is what refreshes the
     * held user.
     */
    fun setUserInfo(
        name1: String?,
        name2: String?,
        name1Kana: String?,
        name2Kana: String?,
        groupName: String?,
        postalCode: String?,
        state: String?,
        city: String?,
        address1: String?,
        address2: String?,
        address3: String?,
        building: String?,
        ridge: String?,
        roomNumber: String?,
        partnerName: String?,
        partnerNameKana: String?,
        partnerPhoneNumber: String?,
    ) = apiClient.setUserInfo(
        name1,
        name2,
        name1Kana,
        name2Kana,
        groupName,
        postalCode,
        state,
        city,
        address1,
        address2,
        address3,
        building,
        ridge,
        roomNumber,
        partnerName,
        partnerNameKana,
        partnerPhoneNumber,
    )

    /**
     * Passes the Uri through to the client; the held user is not updated here.
     */
    fun setUserPhoto(imageUri: Uri) = apiClient.setUserPhoto(imageUri)
}

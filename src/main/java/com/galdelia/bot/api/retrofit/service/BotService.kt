/*
 * Declares the bot backend's HTTP endpoints for Retrofit, which builds the implementation at
 * runtime. Every call is a suspending POST, and its response body is converted into the named
 * result model. Each method carries the header constant from BotApiClient. Requests take one of
 * three shapes: form-encoded fields, a multipart map with an optional file part, or a single
 * serialized body object. Several routes exist as a plain and a global/ pair, and the device reads
 * also have demo variants, each with matching parameters.
 */
package com.galdelia.bot.api.retrofit.service

import com.galdelia.bot.api.model.CardResultModel
import com.galdelia.bot.api.model.ChatMessageListResultModel
import com.galdelia.bot.api.model.DeviceEditResultModel
import com.galdelia.bot.api.model.DeviceInfoResultModel
import com.galdelia.bot.api.model.DeviceListResultModel
import com.galdelia.bot.api.model.DeviceLocResultModel
import com.galdelia.bot.api.model.DeviceLogResultModel
import com.galdelia.bot.api.model.EmptyResultModel
import com.galdelia.bot.api.model.GetChatMessageListRequestModel
import com.galdelia.bot.api.model.InvoiceListResultModel
import com.galdelia.bot.api.model.LoginResultModel
import com.galdelia.bot.api.model.MessageResultModel
import com.galdelia.bot.api.model.PairingResultModel
import com.galdelia.bot.api.model.PlanEditResultModel
import com.galdelia.bot.api.model.PlanListResultModel
import com.galdelia.bot.api.model.ProductListResultModel
import com.galdelia.bot.api.model.ShareAuthorityResultModel
import com.galdelia.bot.api.model.UserGetResultModel
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.util.AppVersionUtils
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Each method returns its model directly rather than a Response wrapper, so Retrofit throws
 * HttpException on a non-2xx status and an IOException on a network failure; callers see failures
 * only as exceptions from the suspend call.
 */
interface BotService {
    /**
     * Both defaults are evaluated by the Kotlin caller on every call, so version is read from
     * AppVersionUtils at call time; with no arguments the form body is os=android plus that
     * version.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("app/version")
    suspend fun appVersion(@Field("os") os: String = "android", @Field("version") version: String = AppVersionUtils.getVersion()): EmptyResultModel

    @Headers(BotApiClient.placeholder)
    @POST("logout")
    suspend fun logout(): EmptyResultModel

    /**
     * Each map entry becomes one form field with its key sent as given, so the caller decides the
     * field names.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("login")
    suspend fun login(@FieldMap params: Map<String, String>): LoginResultModel

    @Headers(BotApiClient.placeholder)
    @POST("user/get")
    suspend fun getUser(): UserGetResultModel

    /**
     * Unlike the form endpoints, the whole request model is serialized by the Retrofit converter
     * into the body, under the v3 route.
     */
    @Headers(BotApiClient.placeholder)
    @POST("v3/message/list")
    suspend fun getChatMessageList(
        @Body body: GetChatMessageListRequestModel
    ): ChatMessageListResultModel

    /**
     * Reads the settings but parses them into the same LoginResultModel that login, signup and
     * setting/set return.
     */
    @Headers(BotApiClient.placeholder)
    @POST("setting/get")
    suspend fun getSettings(): LoginResultModel

    @Headers(BotApiClient.placeholder)
    @Multipart
    @POST("signup")
    suspend fun signup(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part? = null
    ): LoginResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("pushid")
    suspend fun setPushId(@FieldMap params: Map<String, String>): EmptyResultModel

    @Headers(BotApiClient.placeholder)
    @POST("card/get")
    suspend fun getCardInfo(): CardResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("card/set")
    suspend fun setCardInfo(@Field("card") cardToken: String): EmptyResultModel

    @Headers(BotApiClient.placeholder)
    @Multipart
    @POST("setting/set")
    suspend fun settings(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part? = null
    ): LoginResultModel

    @Headers(BotApiClient.placeholder)
    @POST("mailConfirm")
    suspend fun mailConfirm() : MessageResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("device/register")
    suspend fun registerDevice(@Field("token") token:String, @Field("botid") botId:String) : EmptyResultModel

    @Headers(BotApiClient.placeholder)
    @POST("device/list")
    suspend fun deviceList() : DeviceListResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("device/info")
    suspend fun deviceInfo(@Field("did") did: String) : DeviceInfoResultModel

    /**
     * Same multipart shape as signup: the part map plus an optional file, where passing null
     * leaves out the upload part.
     */
    @Headers(BotApiClient.placeholder)
    @Multipart
    @POST("device/edit")
    suspend fun editDeviceInfo(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
                               @Part file: MultipartBody.Part? = null) : DeviceEditResultModel

    /**
     * The Int sleep mode is sent as its decimal string, e.g. 1 becomes sleep=1.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("device/sleep")
    suspend fun setDeviceSleepMode(@Field("did")did:String, @Field("sleep")sleepMode:Int) : EmptyResultModel

    /**
     * Retrofit drops a null did from the form instead of sending an empty value.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("device/flight")
    suspend fun setDeviceFlightMode(@Field("did")did:String?) : EmptyResultModel

    /**
     * did and dt are each omitted when null, so a call with both null posts an empty form body.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("device/log")
    suspend fun deviceLog(@Field("did")did:String?, @Field("dt")date:String?) : DeviceLogResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("device/loc")
    suspend fun deviceLoc(@Field("did") did:String?) : DeviceLocResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("v3/share/list")
    suspend fun shareList(@Field("did")did:String?) : ShareAuthorityResultModel

    /**
     * planJudgmentValid defaults to 1 here and in every pairing method below; pass another value
     * to override it per call.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("pairing/via-amazon")
    suspend fun pairingViaAmazon(@Field("bot_id")botId:String?, @Field("plan_code")planCode:String?, @Field("plan_judgment_valid")planJudgmentValid:Int = 1) : PairingResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("pairing/via-shop")
    suspend fun pairingViaShop(@Field("bot_id")botId:String?, @Field("buyer_email")buyerEmail:String?, @Field("plan_code")planCode:String?, @Field("plan_judgment_valid")planJudgmentValid:Int = 1) : PairingResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("pairing")
    suspend fun pairingStart(@Field("bot_id")botId:String?, @Field("plan_judgment_valid")planJudgmentValid:Int = 1) : PairingResultModel

    @Headers(BotApiClient.placeholder)
    @POST("shop/app")
    suspend fun getProducts() : ProductListResultModel

    /**
     * Same fields as pairingViaAmazon, posted under the global/ route prefix.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("global/pairing/via-amazon")
    suspend fun globalPairingViaAmazon(@Field("bot_id")botId:String?, @Field("plan_code")planCode:String?, @Field("plan_judgment_valid")planJudgmentValid:Int = 1) : PairingResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("global/pairing/via-shop")
    suspend fun globalPairingViaShop(@Field("bot_id")botId:String?, @Field("buyer_email")buyerEmail:String?, @Field("plan_code")planCode:String?, @Field("plan_judgment_valid")planJudgmentValid:Int = 1) : PairingResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("global/pairing")
    suspend fun globalPairingStart(@Field("bot_id")botId:String?, @Field("plan_judgment_valid")planJudgmentValid:Int = 1) : PairingResultModel

    @Headers(BotApiClient.placeholder)
    @POST("global/invoice")
    suspend fun globalGetInvoiceList() : InvoiceListResultModel

    @Headers(BotApiClient.placeholder)
    @POST("invoice")
    suspend fun getInvoiceList() : InvoiceListResultModel

    /**
     * All three fields default to null, and null fields are dropped, so globalEditPlan(botId =
     * "b1", planCode = "p") posts only bot_id and plan_code.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("global/plan/edit")
    suspend fun globalEditPlan(@Field("did")did:String? = null, @Field("bot_id")botId:String? = null, @Field("plan_code")planCode:String? = null) : PlanEditResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("v3/plan/edit")
    suspend fun editPlan(@Field("did")did:String? = null, @Field("bot_id")botId:String? = null, @Field("plan_code")planCode:String? = null) : PlanEditResultModel

    /**
     * As with plan edit, an omitted did or bot_id is left out of the form rather than sent empty.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("global/plan/list")
    suspend fun globalPlanList(@Field("did")did:String? = null, @Field("bot_id")botId:String? = null) : PlanListResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("v3/plan/list")
    suspend fun planList(@Field("did")did:String? = null, @Field("bot_id")botId:String? = null) : PlanListResultModel

    /**
     * The leading slash makes Retrofit resolve this path against the host root of the base URL,
     * dropping any path segment the base URL has. The sibling relative paths keep that segment.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("/global/user/info/set")
    suspend fun globalSetUserInfo(@FieldMap params: Map<String, String>, ) : EmptyResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("user/info/set")
    suspend fun setUserInfo(@FieldMap params: Map<String, String>, ) : EmptyResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("user/mail/set")
    suspend fun setUserMail(@Field("mail")mail:String, ) : EmptyResultModel

    /**
     * Posts the value unchanged under field pass; setUserPassword below uses a different route and
     * the field name password.
     */
    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("password/set")
    suspend fun setPassword(@Field("pass")encodedPassword:String, ) : EmptyResultModel

    /**
     * Unlike the other multipart calls, the file part is required and there is no part map, so the
     * request holds just this one part.
     */
    @Headers(BotApiClient.placeholder)
    @Multipart
    @POST("user/photo/set")
    suspend fun setUserPhoto(@Part file: MultipartBody.Part) : EmptyResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("user/phone/set")
    suspend fun setUserPhone(@Field("phone_number")phoneNumber:String, ) : EmptyResultModel

    /**
     * Demo counterpart of deviceList with the same result model; the demo calls that follow mirror
     * deviceInfo and deviceLog in the same way.
     */
    @Headers(BotApiClient.placeholder)
    @POST("device/list/demo")
    suspend fun deviceListDemo() : DeviceListResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("device/info/demo")
    suspend fun deviceInfoDemo(@Field("did") did: String) : DeviceInfoResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("device/log/demo")
    suspend fun deviceLogDemo(@Field("did")did:String?, @Field("dt")date:String?) : DeviceLogResultModel

    @Headers(BotApiClient.placeholder)
    @FormUrlEncoded
    @POST("user/password/set")
    suspend fun setUserPassword(@Field("password")password:String, ) : EmptyResultModel
}

/*
 * Declares the lambda endpoints as suspend Retrofit calls. Each one takes did as the {did} path
 * segment and carries the static header from BotApiClient.placeholder. Retrofit throws
 * HttpException for non-2xx responses of such suspend methods, and BotApiClient either parses that
 * back into the result model or replaces it with a fallback. JSON bodies go through @Body models.
 * sendVoiceMessage is multipart and sends its bell value as an HTTP header.
 */
package com.galdelia.bot.api.retrofit.service

import com.galdelia.bot.api.model.AppSettingModelResultModel
import com.galdelia.bot.api.model.EmptyResultModel
import com.galdelia.bot.api.model.GetTrialSpeechRequestModel
import com.galdelia.bot.api.model.GetTrialSpeechResultModel
import com.galdelia.bot.api.model.GetVoiceDataRequestModel
import com.galdelia.bot.api.model.SendTrialSpeechRequestModel
import com.galdelia.bot.api.model.SetAppSettingRequestModel
import com.galdelia.bot.api.model.TextToSpeechRequestModel
import com.galdelia.bot.api.model.TextToSpeechResultModel
import com.galdelia.bot.api.model.TextToSpeechTrialRequestModel
import com.galdelia.bot.api.model.VoiceMessageResultModel
import com.galdelia.bot.api.model.VoiceUploadResultModel
import com.galdelia.bot.api.retrofit.BotApiClient
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * bot-lambda 呼び出し用の interface
 */
interface BotLambdaService {

    /**
     * テキストメッセージを「音読」の音声データに変換する。
     *
     * @param did
     * @param textMessageRequestModel
     * @return 音声データ取得サービスの結果モデル。
     */
    @Headers(BotApiClient.placeholder)
    @POST("text-to-speech/{did}")
    suspend fun textToSpeech(@Path("did") did: String,
                             @Body textMessageRequestModel: TextToSpeechRequestModel): TextToSpeechResultModel

    /**
     * テスト用テキストメッセージを「音読」の音声データに変換する。
     *
     * @param did
     * @param trialToSpeechModel
     * @return 音声データ取得サービスの結果モデル。
     */
    @Headers(BotApiClient.placeholder)
    @POST("text-to-speech-trial/{did}")
    suspend fun textToSpeechTrial(@Path("did") did: String,
                                  @Body trialToSpeechModel: TextToSpeechTrialRequestModel): TextToSpeechResultModel

    /**
     * 音声データを送信する。
     *
     * @param did
     * @param bell
     * @param file
     * @return 音声データ送信サービスの結果モデル。
     */
    @Headers(BotApiClient.placeholder)
    @Multipart
    @POST("send-voice-message/{did}")
    suspend fun sendVoiceMessage(@Path("did") did: String,
                                 @Header("bell") bell: String,
                                 @Part file: MultipartBody.Part): VoiceUploadResultModel

    /**
     * 音声データを取得する。
     *
     * @param did
     * @param requestModel
     * @return 音声データ取得サービスの結果モデル。
     */
    @Headers(BotApiClient.placeholder)
    @POST("get-voice-data/{did}")
    suspend fun getVoiceData(
        @Path("did") did: String,
        @Body requestModel: GetVoiceDataRequestModel
    ): VoiceMessageResultModel

    /**
     * アプリ設定を更新します。
     *
     * @param did
     * @param appSetting
     * @return 設定サービスの結果モデル。
     */
    @Headers(BotApiClient.placeholder)
    @PUT("app-settings/{did}")
    suspend fun setAppSettings(@Path("did") did: String,
                               @Body appSetting: SetAppSettingRequestModel): EmptyResultModel

    /**
     * アプリ設定を取得します。
     *
     * @param did
     * @return 設定サービスの結果モデル。
     */
    @Headers(BotApiClient.placeholder)
    @GET("app-settings/{did}")
    suspend fun getAppSettings(@Path("did") did: String): AppSettingModelResultModel


    /**
     * Returns TextToSpeechResultModel like the text-to-speech calls, and
     * BotApiClient.sendTrialSpeech fills the body with acid and bell. The relative path resolves
     * against the Retrofit base URL, including any path segments that URL has.
     */
    @Headers(BotApiClient.placeholder)
    @POST("send-trial-speech/{did}")
    suspend fun sendTrialSpeech(@Path("did") did: String,
                                @Body sendTrialSpeechModel: SendTrialSpeechRequestModel): TextToSpeechResultModel


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path the
     * base URL carries, unlike the relative paths of the other methods here. Example: with a base
     * URL whose path is /stage/, this request goes to /get-trial-speech/<did> at the host root,
     * while sendTrialSpeech goes to /stage/send-trial-speech/<did>.
     */
    @Headers(BotApiClient.placeholder)
    @POST("/get-trial-speech/{did}")
    suspend fun getTrialSpeech(@Path("did") did: String,
                               @Body getTrialSpeechModel: GetTrialSpeechRequestModel): GetTrialSpeechResultModel

}

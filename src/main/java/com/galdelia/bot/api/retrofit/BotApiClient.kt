/*
 * Exposes the app's server calls as Kotlin functions over three Retrofit services and one Volley
 * queue, and turns failures into result models so callers mostly branch on code and message. Two
 * error styles coexist. The private procedure records every exception to Crashlytics, returns an
 * HTTP error body parsed by getErrorResponse and rethrows anything else. The inline try/catch
 * methods return ApiProcedure's parsed error body or a new model with code -1 and the
 * api_access_error text. Flow-returning methods run their call only when collected, and several of
 * them throw AppError when the model's isSuccess is false.
 */
package com.galdelia.bot.api.retrofit

import android.content.Context
import android.net.Uri
import com.android.volley.DefaultRetryPolicy
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.RequestManager
import com.galdelia.bot.api.model.ApiListResultModel
import com.galdelia.bot.api.model.ApiResultModel
import com.galdelia.bot.api.model.AppSettingModelResultModel
import com.galdelia.bot.api.model.CardResultModel
import com.galdelia.bot.api.model.ChatMessageListResultModel
import com.galdelia.bot.api.model.DeviceEditResultModel
import com.galdelia.bot.api.model.DeviceInfoResultModel
import com.galdelia.bot.api.model.DeviceListResultModel
import com.galdelia.bot.api.model.EmptyResultModel
import com.galdelia.bot.api.model.GetChatMessageListRequestModel
import com.galdelia.bot.api.model.GetTrialSpeechRequestModel
import com.galdelia.bot.api.model.GetTrialSpeechResultModel
import com.galdelia.bot.api.model.InvoiceListResultModel
import com.galdelia.bot.api.model.LoginResultModel
import com.galdelia.bot.api.model.PairingResultModel
import com.galdelia.bot.api.model.PlanEditResultModel
import com.galdelia.bot.api.model.PlanListResultModel
import com.galdelia.bot.api.model.ProductListResultModel
import com.galdelia.bot.api.model.SendTrialSpeechRequestModel
import com.galdelia.bot.api.model.SetAppSettingRequestModel
import com.galdelia.bot.api.model.ShareAuthorityResultModel
import com.galdelia.bot.api.model.TextToSpeechRequestModel
import com.galdelia.bot.api.model.TextToSpeechResultModel
import com.galdelia.bot.api.model.TextToSpeechTrialRequestModel
import com.galdelia.bot.api.model.UserGetResultModel
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.api.model.VoiceUploadResultModel
import com.galdelia.bot.api.request.VoiceMessageRequest
import com.galdelia.bot.api.retrofit.service.BotLambdaService
import com.galdelia.bot.api.retrofit.service.BotService
import com.galdelia.bot.api.retrofit.service.HttpApiService
import com.galdelia.bot.database.BoT
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.ImageUploadUtils
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.NetUtils
import com.galdelia.bot.util.UIUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.timeout
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * procedure defaults to an ApiProcedure built on the same context. The try/catch methods use only
 * its context and fromJsonInErrorResponse. Calls written procedure(SomeModel::class.java) { }
 * resolve to the private function at the end of the class, since ApiProcedure.invoke takes a
 * String as its first argument.
 */
class BotApiClient(
        private val context: Context
      , private val service: BotService
    , private val lambdaService: BotLambdaService
    , private val httpApi: HttpApiService
    , private val procedure: ApiProcedure = ApiProcedure(context)
) {

    // Builds a generic error result with code -1.
    fun defaultApiErrorResponse(errorMessage: String? = null) =
            ApiResultModel<Any>().apply {
                code = -1
                // With the default null argument the message is the api_access_error string, the
                // same text the try/catch fallbacks below use.
                message = errorMessage ?: context.resources.getString(R.string.api_access_error)
            }

    // Builds a generic list error result with code -1.
    fun defaultApiListErrorResponse(errorMessage: String? = null) =
            ApiListResultModel<Any>().apply {
                code = -1
                message = errorMessage ?: context.resources.getString(R.string.api_access_error)
            }

    /**
     * Returns null when there is no response or no error body, which makes procedure rethrow the
     * original exception. The raw body is logged to Crashlytics under the model's simple name
     * before parsing. A body Gson cannot parse throws from here, inside procedure's catch block.
     * errorBody().string() consumes the stream, so the body can be read only once.
     */
    private fun <RespModel> getErrorResponse(exception: HttpException, cls: Class<RespModel>) =
            exception.response()?.errorBody()?.string()?.let {
                FirebaseCrashlytics.getInstance().log("API Response Error ${cls.simpleName} : $it")
                Gson().fromJson(it, cls)
            }

    /**
     * Unless isDemo is passed, it is computed at each call from Settings.isLogin, so the demo
     * endpoint is chosen when the user is logged out.
     */
    suspend fun deviceInfo(did: String, isDemo: Boolean = !Settings.isLogin(context))
            : DeviceInfoResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            if(isDemo) {
                service.deviceInfoDemo(did)
            } else {
                service.deviceInfo(did)
            }
        } catch(exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(
                        exception,
                        DeviceInfoResultModel::class.java
                )
            } else {
                null
            } ?: DeviceInfoResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * This goes through the private procedure, so unlike deviceInfo it throws on non-HTTP failures
     * and on HTTP errors without a usable body, after recording them to Crashlytics.
     */
    suspend fun deviceList(isDemo: Boolean = !Settings.isLogin(context))
            = procedure(DeviceListResultModel::class.java) {
        if(isDemo) {
            service.deviceListDemo()
        } else {
            service.deviceList()
        }
    }

    /**
     * Downloads url with Volley into output and reports the outcome as a status-like string rather
     * than an exception. Success gives an OK status line. An HTTP failure gives "HTTP error
     * <status>" followed by the response body. A failure with no network response gives "App
     * Error". Example: a 404 with body not found resumes with "HTTP error 404\nnot found".
     */
    suspend fun downloadVoiceData(url: String, output: File)
            = suspendCancellableCoroutine<String?> {  continuation ->
        VoiceMessageRequest<ApiResultModel<ByteArray>>(
                url,
                {
                    val fos = FileOutputStream(output).apply {
                        // The whole payload replaces any existing content of output, since
                        // FileOutputStream opens it without append.
                        write(it.data!!, 0, it.data!!.size)
                    }
                    fos.close()
                    continuation.resume("HTTP/1.0 200 OK\n")
                },
                {

                    continuation.resume(if (it.networkResponse != null) {
                        "HTTP error ${it.networkResponse?.statusCode}\n${String(it.networkResponse!!.data)}"
                    } else
                        "App Error"
                    )
                }
        ).apply {
            // DefaultRetryPolicy(timeout, 0, 1f) means one attempt with the normal connection
            // timeout and no retries, so the backoff multiplier never applies.
            retryPolicy = DefaultRetryPolicy(ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, 1f)
            RequestManager.getInstance().addRequest(context, this)
        }.let { request ->
            continuation.invokeOnCancellation {
                // On cancellation the cached entry for this URL is fully expired and this request
                // is removed from the queue. The identity check (===) leaves other queued requests
                // for the same URL alone.
                RequestManager.getInstance().requestQueue.cache.invalidate(request.url, true)
                RequestManager.getInstance().requestQueue.cancelAll { queued ->
                    queued === request
                }
            }
        }
    }

    /**
     * Only non-null fields are sent, and icon only when it differs from ImageUtils.NO_ICON, so
     * omitted values never appear as parts. With imageUri set, the bytes from ImageUploadUtils go
     * out as a JPEG part named photo.
     */
    suspend fun editDeviceInfo(did: String, name: String? = null, imageUri:Uri? = null, icon:Int = ImageUtils.NO_ICON)
            : DeviceEditResultModel {
        val paramsMap = HashMap<String, RequestBody>()
        paramsMap["did"] = did.toRequestBody(
                TEXT_CONTENT_TYPE
        )
        name?.let{
            paramsMap["name"] = it.toRequestBody(
                    TEXT_CONTENT_TYPE
            )
        }
        if(icon != ImageUtils.NO_ICON) {
            paramsMap["icon"] = icon.toString().toRequestBody(
                    TEXT_CONTENT_TYPE
            )
        }
        val multipartBody:MultipartBody? = if (imageUri != null) {
            // getRealPathFromContentUri may return null, in which case the photo part is built
            // with a null file name.
            val fileName = NetUtils.getRealPathFromContentUri(context, imageUri)?.let { File(it).name }
            val baos = ImageUploadUtils.getImageToOutputStream(context, imageUri,
                    ImageUploadUtils.ImageType.DEVICE
            )
            val bytes = baos.toByteArray()
            val thumbImage = bytes.toRequestBody(
                    IMAGE_CONTENT_TYPE
            )
            // Only part(0), the photo part, is handed to the service; the MultipartBody itself is
            // never sent.
            MultipartBody.Builder("--$boundary")
                    .addFormDataPart("photo", fileName, thumbImage).build()
        } else {
            null
        }
        return procedure(DeviceEditResultModel::class.java) {
            service.editDeviceInfo(
                    paramsMap,
                    multipartBody?.part(0)
            )
        }
    }

    /**
     * Named arguments pass each null through unchanged. The fallback is the same as in deviceInfo.
     */
    suspend fun editPlan(did:String?=null, botId:String?=null, planCode:String?=null): PlanEditResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.editPlan(did = did, botId = botId, planCode = planCode)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PlanEditResultModel::class.java)
            } else {
                null
            } ?: PlanEditResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * This calls lambdaService rather than service, and failures fall back as in deviceInfo.
     */
    suspend fun getAppSettings(did:String): AppSettingModelResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            lambdaService.getAppSettings(did)
        }  catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, AppSettingModelResultModel::class.java)
            } else {
                null
            } ?: AppSettingModelResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * This is a cold flow: nothing is requested until collection, and each collection repeats the
     * call.
     */
    fun getCardInfo() : Flow<CardResultModel> = flow {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)

        // The isSuccess check inside also runs before emit, so an unsuccessful model is never
        // emitted. Collectors get AppError with the model's message and must handle it, for
        // example with catch.
        emit(try {
            service.getCardInfo()
        } catch(exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, CardResultModel::class.java)
            } else {
                null
            } ?: CardResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }.also {model ->
            if(!model.isSuccess) throw AppError(model.message)
        })
    }

    /**
     * The three arguments go into one GetChatMessageListRequestModel in that order. Failures
     * follow the private procedure's rules.
     */
    suspend fun getChatMessageList(did: String, lastPid:String = "", lastVid:String = "")
            = procedure(ChatMessageListResultModel::class.java) {
        service.getChatMessageList(
                GetChatMessageListRequestModel(did, lastPid, lastVid)
        )
    }

    /**
     * Same structure as getCardInfo: a failed or unsuccessful call surfaces as AppError during
     * collection.
     */
    fun getInvoiceList() : Flow<InvoiceListResultModel> = flow {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)

        emit(try {
            service.getInvoiceList()
        } catch(exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, InvoiceListResultModel::class.java)
            } else {
                null
            } ?: InvoiceListResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }.also {model ->
            if(!model.isSuccess) throw AppError(model.message)
        })
    }

    /**
     * This also throws AppError during collection for any model whose isSuccess is false.
     */
    fun getProductList() : Flow<ProductListResultModel> = flow {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)

        emit(try {
            service.getProducts()
        } catch(exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, ProductListResultModel::class.java)
            } else {
                null
            } ?: ProductListResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }.also {model ->
            if(!model.isSuccess) throw AppError(model.message)
        })
    }

    /**
     * Returns the country from the region endpoint's response header, or the device locale's
     * country when the request fails or takes too long.
     */
    fun getRegion() : Flow<String?> {

        return flow {

            // The GET has to emit within 5 seconds. Past that, timeout throws
            // TimeoutCancellationException, which catch turns into the locale fallback just as it
            // does a network error.
            val response = httpApi.get(context.getString(R.string.server_url_region_api))
            // Emits null when the header is absent, because only exceptions reach the locale
            // fallback.
            emit(response.headers()["X-Cloudfront-Viewer-Country"])
        }.timeout(5.seconds).catch {
            it.printStackTrace()
            // Example: on a device set to en_US the fallback emits "US".
            emit(Locale.getDefault().country)
        }
    }

    /**
     * The response is parsed as LoginResultModel, and failures follow the private procedure's
     * rules.
     */
    suspend fun getSettings()
            = procedure(LoginResultModel::class.java) {
        service.getSettings()
    }

    /**
     * GetTrialSpeechRequestModel carries only acid; did goes into the URL path.
     */
    suspend fun getTrialSpeech(did: String, acid: String): GetTrialSpeechResultModel {
        return procedure(GetTrialSpeechResultModel::class.java) {
            lambdaService.getTrialSpeech(did, GetTrialSpeechRequestModel(acid))
        }
    }

    /**
     * Like getCardInfo, this throws AppError during collection when isSuccess is false.
     */
    fun getUser() : Flow<UserGetResultModel> = flow {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)

        emit(try {
            service.getUser()
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, UserGetResultModel::class.java)
            } else {
                null
            } ?: UserGetResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }.also {model ->
            if(!model.isSuccess) throw AppError(model.message)
        })
    }

    /**
     * Same arguments and fallback as editPlan, sent to service.globalEditPlan.
     */
    suspend fun globalEditPlan(did:String?=null, botId:String?=null, planCode:String?=null) : PlanEditResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.globalEditPlan(did = did, botId = botId, planCode = planCode)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PlanEditResultModel::class.java)
            } else {
                null
            } ?: PlanEditResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * Mirrors getInvoiceList through service.globalGetInvoiceList, including the AppError on an
     * unsuccessful model.
     */
    fun globalGetInvoiceList() = flow<InvoiceListResultModel> {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)

        emit(try {
            service.globalGetInvoiceList()
        } catch(exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, InvoiceListResultModel::class.java)
            } else {
                null
            } ?: InvoiceListResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }.also {model ->
            if(!model.isSuccess) throw AppError(model.message)
        })
    }

    /**
     * Each pairing call below returns PairingResultModel with the deviceInfo-style fallback, so
     * HTTP and network failures come back as models rather than exceptions.
     */
    suspend fun globalPairingStart(botId: String): PairingResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.globalPairingStart(botId = botId)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PairingResultModel::class.java)
            } else {
                null
            } ?: PairingResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * planCode may be null and is passed on as is.
     */
    suspend fun globalPairingViaAmazon(botId: String, planCode:String?): PairingResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.globalPairingViaAmazon(botId = botId, planCode = planCode)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PairingResultModel::class.java)
            } else {
                null
            } ?: PairingResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * buyerEmail is required, while planCode may be null.
     */
    suspend fun globalPairingViaShop(botId: String, buyerEmail:String, planCode:String?): PairingResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.globalPairingViaShop(botId = botId, buyerEmail = buyerEmail, planCode = planCode)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PairingResultModel::class.java)
            } else {
                null
            } ?: PairingResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * Either did or botId may be left out; both default to null.
     */
    suspend fun globalPlanList(did:String?=null, botId:String?=null): PlanListResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.globalPlanList(did = did, botId = botId)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PlanListResultModel::class.java)
            } else {
                null
            } ?: PlanListResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * Sends all eight keys on every call. A parameter left null stays in the map as a null value,
     * because the cast to Map<String, String> changes only the static type. Unlike getUser, an
     * unsuccessful model is emitted rather than thrown.
     */
    fun globalSetUserInfo(name1: String? = null, name2:String?=null,
                          postalCode:String?=null, state:String?=null, city:String?=null,
                          addressLine1:String?=null, addressLine2:String?=null,
                          globalPhoneNumber:String?=null)
            = flow<ApiResultModel<*>> {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        val params = mapOf(
                "name1" to name1,
                "name2" to name2,
                "postal_code" to postalCode,
                "state" to state,
                "city" to city,
                "address_line_1" to addressLine1,
                "address_line_2" to addressLine2,
                "global_phone_number" to globalPhoneNumber
        )
        emit(try {
            service.globalSetUserInfo(params as Map<String, String>)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, EmptyResultModel::class.java)
            } else {
                null
            } ?: EmptyResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        })
    }

    /**
     * The parameter map is built when login is called, while the request waits for collection. The
     * password goes through NetUtils.encodePass before it enters the map. ln joins language and
     * region with a hyphen, so ja and JP give ja-JP.
     */
    fun login(mailAddress : String, password: String): Flow<LoginResultModel> {
        val params: MutableMap<String, String> = mutableMapOf(
                "mail" to mailAddress,
                "pass" to NetUtils.encodePass(password)
        ).also {
            it["ln"] = "${UIUtils.getAppLanguage(context)}-${UIUtils.getAppRegion(context)}"
        }

        return flow {
            val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
            // Failures are emitted as a LoginResultModel rather than thrown, so collectors must
            // check the model.
            emit(try {
                service.login(params)
            }  catch (exception: Throwable) {
                if (exception is HttpException) {
                    procedure.fromJsonInErrorResponse(exception, LoginResultModel::class.java)
                } else {
                    null
                } ?: LoginResultModel::class.java.getConstructor().newInstance().apply {
                    code = -1
                    message = errorMessage
                }
            })
        }
    }

    /**
     * Emits the server's result or an EmptyResultModel fallback; nothing is thrown for an
     * unsuccessful logout.
     */
    fun logout() = flow<ApiResultModel<*>> {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)

        emit(try {
            service.logout()
        } catch  (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, EmptyResultModel::class.java)
            } else {
                null
            } ?: EmptyResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        })
    }

    /**
     * Same pattern as globalPairingStart, sent to service.pairingStart.
     */
    suspend fun pairingStart(botId: String): PairingResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.pairingStart(botId = botId)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PairingResultModel::class.java)
            } else {
                null
            } ?: PairingResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    suspend fun pairingViaAmazon(botId: String, planCode:String?): PairingResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.pairingViaAmazon(botId = botId, planCode = planCode)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PairingResultModel::class.java)
            } else {
                null
            } ?: PairingResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    suspend fun pairingViaShop(botId: String, buyerEmail:String, planCode:String?): PairingResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.pairingViaShop(botId = botId, buyerEmail = buyerEmail, planCode = planCode)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PairingResultModel::class.java)
            } else {
                null
            } ?: PairingResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    suspend fun planList(did:String?=null, botId:String?=null) : PlanListResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.planList(did = did, botId = botId)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, PlanListResultModel::class.java)
            } else {
                null
            } ?: PlanListResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * acid and bell go into the request body, and did goes into the URL path.
     */
    suspend fun sendTrialSpeech(did: String, acid: String, bell: String)
                : TextToSpeechResultModel {
        return procedure(TextToSpeechResultModel::class.java) {
            lambdaService.sendTrialSpeech(did, SendTrialSpeechRequestModel(acid, bell))
        }
    }

    /**
     * did is used twice: in the URL path and as the first constructor argument of the body model.
     */
    suspend fun setAppSettings(did: String, flightMode:Boolean, uploadPeriod:Int, playbackVolume:Int, restriction:Int, version:String)
            : EmptyResultModel {
        val requestModel = SetAppSettingRequestModel(
                did
                , flightMode
                , uploadPeriod
                , playbackVolume
                , restriction
                , version
        )

        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            lambdaService.setAppSettings(did, requestModel)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, EmptyResultModel::class.java)
            } else {
                null
            } ?: EmptyResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * Sends only cardToken. As in getCardInfo, an unsuccessful result becomes AppError during
     * collection.
     */
    fun setCardInfo(cardToken: String) = flow<EmptyResultModel> {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)

        emit(try {
            service.setCardInfo(cardToken)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, EmptyResultModel::class.java)
            } else {
                null
            } ?: EmptyResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }.also {model ->
            if(!model.isSuccess) throw AppError(model.message)
        })
    }

    /**
     * Here and in setDeviceSleepMode, non-HTTP failures return an EmptyResultModel with code -1.
     */
    suspend fun setDeviceFlightMode(did: String): EmptyResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.setDeviceFlightMode(did)
        }  catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, EmptyResultModel::class.java)
            } else {
                null
            } ?: EmptyResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    suspend fun setDeviceSleepMode(did:String, sleepMode: BoT.SleepMode): EmptyResultModel {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        return try {
            service.setDeviceSleepMode(did, sleepMode.value)
        } catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, EmptyResultModel::class.java)
            } else {
                null
            } ?: EmptyResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        }
    }

    /**
     * pushmode and os are fixed, so only pushId varies. Failures follow the private procedure, so
     * non-HTTP errors propagate.
     */
    suspend fun setPushId(pushId:String): EmptyResultModel {
        val params = mutableMapOf(
                "pushid" to pushId,
                "pushmode" to "0",
                "os" to "android"
        )
        return procedure(EmptyResultModel::class.java) {
            service.setPushId(params)
        }
    }

    /**
     * Builds all seventeen keys every time and keeps null values for parameters left out, as in
     * globalSetUserInfo. Failures are emitted as models.
     */
    fun setUserInfo(name1:String?=null, name2:String?=null, name1Kana:String?=null, name2Kana:String?=null
                    , groupName:String?=null, postalCode:String?=null, state:String?=null, city:String?=null
                    , address1:String?=null, address2:String?=null, address3:String?=null
                    , building:String?=null, ridge:String?=null, roomNumber:String?=null
                    , partnerName:String?=null, partnerNameKana:String?=null, partnerPhoneNumber:String?=null)
            = flow<ApiResultModel<*>> {
        val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
        val params = mapOf(
            "name1" to name1,
            "name2" to name2,
            "name1_kana" to name1Kana,
            "name2_kana" to name2Kana,
            "group_name" to groupName,
            "postal_code" to postalCode,
            "state" to state,
            "city" to city,
            "address1" to address1,
            "address2" to address2,
            "address3" to address3,
            "address_building" to building,
            "address_ridge" to ridge,
            "address_room_number" to roomNumber,
            "partner_name" to partnerName,
            "partner_name_kana" to partnerNameKana,
            "partner_phone_number" to partnerPhoneNumber
        )

        emit(try {
            service.setUserInfo(params as Map<String, String>)
        }  catch (exception: Throwable) {
            if (exception is HttpException) {
                procedure.fromJsonInErrorResponse(exception, EmptyResultModel::class.java)
            } else {
                null
            } ?: EmptyResultModel::class.java.getConstructor().newInstance().apply {
                code = -1
                message = errorMessage
            }
        })
    }

    /**
     * The image is read and encoded when setUserPhoto is called, not when the flow is collected,
     * so errors from reading the URI are thrown here. Each collection then resends the same
     * prepared part.
     */
    fun setUserPhoto(imageUri:Uri): Flow<ApiResultModel<*>> {

        val fileName = NetUtils.getRealPathFromContentUri(context, imageUri)?.let { File(it).name }
        val baos = ImageUploadUtils.getImageToOutputStream(context, imageUri,
                ImageUploadUtils.ImageType.USER
        )
        val bytes = baos.toByteArray()
        val thumbImage = bytes.toRequestBody(
                IMAGE_CONTENT_TYPE
        )
        val multipartBody = MultipartBody.Builder("--$boundary")
                .addFormDataPart("photo", fileName, thumbImage).build()

        return flow {
            val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
            emit(try {
                service.setUserPhoto(multipartBody.part(0))
            }  catch (exception: Throwable) {
                if (exception is HttpException) {
                    procedure.fromJsonInErrorResponse(exception, EmptyResultModel::class.java)
                } else {
                    null
                } ?: EmptyResultModel::class.java.getConstructor().newInstance().apply {
                    code = -1
                    message = errorMessage
                }
            })
        }
    }

    /**
     * Text parts are added only for non-null arguments, with gender sent as its value's string
     * form. As in setUserPhoto, the optional image is read eagerly, before the flow exists. The
     * flow emits the server's LoginResultModel or its fallback.
     */
    fun settings(name1: String? = null, name2: String? = null, mail: String? = null
                 , gender: UserModel.GenderType? = null, birthday: String? = null
                 , imageUri: Uri? = null): Flow<ApiResultModel<*>> {
        val paramsMap = HashMap<String, RequestBody>()
        name1?.let {
            paramsMap["name1"] = it.toRequestBody(
                    TEXT_CONTENT_TYPE
            )
        }
        name2?.let {
            paramsMap["name2"] = it.toRequestBody(
                    TEXT_CONTENT_TYPE
            )
        }
        mail?.let {
            paramsMap["mail"] = it.toRequestBody(
                    TEXT_CONTENT_TYPE
            )
        }
        gender?.let {
            paramsMap["gender"] = it.value.toString().toRequestBody(
                    TEXT_CONTENT_TYPE
            )
        }
        birthday?.let {
            paramsMap["birthday"] = it.toRequestBody(
                    TEXT_CONTENT_TYPE
            )
        }

        val multipartBody: MultipartBody? = if (imageUri != null) {
            val fileName = NetUtils.getRealPathFromContentUri(context, imageUri)?.let { File(it).name }
            val baos = ImageUploadUtils.getImageToOutputStream(context, imageUri,
                    ImageUploadUtils.ImageType.USER
            )
            val bytes = baos.toByteArray()
            val thumbImage = bytes.toRequestBody(
                    IMAGE_CONTENT_TYPE
            )
            MultipartBody.Builder("--$boundary")
                    .addFormDataPart("photo", fileName, thumbImage).build()
        } else {
            null
        }

        return flow {
            val errorMessage = procedure.context.resources.getString(R.string.api_access_error)
            emit(try {
                // Only the first part, the photo, is passed, and it stays null when no image was
                // given.
                service.settings(paramsMap, multipartBody?.part(0))
            } catch (exception: Throwable) {
                if (exception is HttpException) {
                    procedure.fromJsonInErrorResponse(exception, LoginResultModel::class.java)
                } else {
                    null
                } ?: LoginResultModel::class.java.getConstructor().newInstance().apply {
                    code = -1
                    message = errorMessage
                }
            })
        }
    }

    suspend fun shareList(did: String) = procedure(ShareAuthorityResultModel::class.java) {
        service.shareList(did=did)
    }

    /**
     * The body model takes text, tone and bell in that order, which differs from this method's
     * parameter order.
     */
    suspend fun textToSpeech(did: String, bell: String, tone: String, text: String)
                : TextToSpeechResultModel {
        return procedure(TextToSpeechResultModel::class.java) {
            lambdaService.textToSpeech(did, TextToSpeechRequestModel(text, tone, bell))
        }
    }

    /**
     * Like textToSpeech but without bell; TextToSpeechTrialRequestModel takes text, then tone.
     */
    suspend fun textToSpeechTrial(did: String, tone: String, text: String): TextToSpeechResultModel {
        return procedure(TextToSpeechResultModel::class.java) {
            lambdaService.textToSpeechTrial(did, TextToSpeechTrialRequestModel(text, tone))
        }
    }

    /**
     * Uploads only a file that exists, is a regular file and is non-empty. Otherwise it logs to
     * Crashlytics with did as a custom key and throws IllegalStateException. Example: for a 0-byte
     * file the message ends with " size=0", and for a missing file it ends with " file does not
     * exist".
     */
    suspend fun uploadVoice(did: String, ringtone: String, file: File)
            = if (file.exists() && file.isFile && file.length() > 0) {
        val requestBody =
                MultipartBody.Builder("--$boundary")
                        .addFormDataPart("file", file.name, file.asRequestBody(
                                AUDIO_CONTENT_TYPE
                        ))
                        .build()
                        .let { multipartBody ->
                            if (multipartBody.part(0).body.contentLength() > 0) {
                                // asRequestBody reports the file's length, so the zero branch
                                // below is reached only if the file became empty after the check
                                // above. It also logs and throws, with IllegalArgumentException.
                                multipartBody
                            } else {
                                val errorMessage = "送信に失敗しました。 part.body.contentLength =" + multipartBody.part(0).body.contentLength()
                                FirebaseCrashlytics.getInstance().setCustomKey("did", did)
                                FirebaseCrashlytics.getInstance().log(errorMessage)
                                throw IllegalArgumentException(errorMessage)
                            }
                        }
        // HTTP errors return the parsed VoiceUploadResultModel, and other failures are recorded
        // and rethrown. ringtone is sent as the bell header of sendVoiceMessage.
        procedure(VoiceUploadResultModel::class.java) {
            lambdaService.sendVoiceMessage(did, ringtone, requestBody.part(0))
        }
    } else {
        val errorMessage = "送信に失敗しました。ファイルが見つかない、もしくは録音データがありません。" +
                if(file.exists()) " size=${file.length()}" else " file does not exist"
        FirebaseCrashlytics.getInstance().setCustomKey("did", did)
        FirebaseCrashlytics.getInstance().log(errorMessage)
        throw IllegalStateException(errorMessage)
    }

    // Records any failure; HTTP errors fall back to the parsed error body, everything else is rethrown.
    private suspend fun <RespModel: Any> procedure(cls:Class<RespModel>
            , block: suspend () -> RespModel
    ): RespModel {
        try {
            return block()
        } catch (exception: Throwable) {
            // Every failure is recorded before the decision, HTTP or not, cancellation included.
            FirebaseCrashlytics.getInstance().recordException(exception)
            return if (exception is HttpException) {
                getErrorResponse(
                        exception,
                        cls
                )
            } else {
                // The trailing ?: throw covers an HttpException whose error body is missing or
                // parses to null, so the caller sees the original exception.
                throw exception
            } ?: throw exception
        }
    }

    /**
     * Picks the demo or regular listing with no error handling, so any failure propagates to the
     * caller.
     */
    private suspend inline fun BotApiClient.deviceList(isDemo: Boolean): DeviceListResultModel {
        return if (isDemo) service.deviceListDemo() else service.deviceList()
    }

    private fun getRegionError(scope: FlowCollector<*>, e: Throwable) {
        // The region is read but not reported anywhere
        Locale.getDefault().country
    }

    companion object {
        /**
         * Media types for the text, image and audio parts built in this class.
         */
        private val IMAGE_CONTENT_TYPE: MediaType = "image/jpeg".toMediaType()
        private val TEXT_CONTENT_TYPE: MediaType = "text/plain".toMediaType()
        private val AUDIO_CONTENT_TYPE: MediaType = "audio/m4a".toMediaType()
        /**
         * Computed once, when the companion is initialised, and shared by every builder here.
         * Builders receive it with a leading "--", so a clock reading of 1234 ms gives
         * "--boundary1234".
         */
        private val boundary = "boundary" + System.currentTimeMillis()

        const val headerName = "Authorization"
        const val headerValue = "DUMMY"
        const val placeholder = "$headerName: $headerValue"
    }

}

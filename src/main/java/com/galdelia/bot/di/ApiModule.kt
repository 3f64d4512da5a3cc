/*
 * Registers the app's networking and Firebase singletons with Koin. A single OkHttpClient adds
 * authentication, language and timezone headers to each request it sends. Two named Retrofit
 * instances share that client and point at different base URLs to create BotService and
 * BotLambdaService. HttpApiService gets its own bare Retrofit instance. BotApiClient is built from
 * four injected dependencies, and the remote config and Firestore wrappers receive the default
 * Firebase instances.
 */
package com.galdelia.bot.di

import android.content.Context
import com.galdelia.bot.R
import com.galdelia.bot.api.firestore.FireStoreApi
import com.galdelia.bot.api.remoteconfig.RemoteConfigApi
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.api.retrofit.service.BotLambdaService
import com.galdelia.bot.api.retrofit.service.BotService
import com.galdelia.bot.api.retrofit.service.HttpApiService
import com.galdelia.bot.settings.Settings
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.GsonBuilder
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val apiModule = module {
    // serializeNulls makes Gson write null properties as explicit JSON nulls rather than leaving
    // them out of request bodies.
    single { GsonConverterFactory.create(GsonBuilder().serializeNulls().create()) }

    single {
        val context = get<Context>()
        val loggingInterceptor = HttpLoggingInterceptor {}.apply {
            setLevel(HttpLoggingInterceptor.Level.BASIC)
        }
        // Connect, read and write each wait up to 60 seconds before the call fails with a timeout.
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val requestBuilder: Request.Builder = request.newBuilder()
                    // The token is read again on every request, so a newly stored token takes
                    // effect without rebuilding the client.
                    val token = Settings.token(context)
                    val url = request.url.toString()
                    // This is a plain substring match on the full URL. Gateway requests get only
                    // the token header, and every other request gets the key, token and version
                    // headers instead.
                    if (url.contains(context.getString(R.string.api_gateway_url))) {
                        requestBuilder.addHeader("x-bsize-token", token)
                    } else {
                        // A URL containing "v3" anywhere, in the path or the query, selects the
                        // _v3 resource for this header and the next two. For example, .../v3/users
                        // uses bot_api_key_v3.
                        requestBuilder.addHeader(
                            "api_key",
                            if (url.contains("v3")) context.getString(R.string.bot_api_key_v3) else context.getString(
                                R.string.bot_api_key
                            )
                        )
                        requestBuilder.addHeader(
                            "api_token",
                            if (url.contains("v3")) context.getString(R.string.bot_api_token_v3) else context.getString(
                                R.string.bot_api_token
                            )
                        )
                        requestBuilder.addHeader(
                            "api_version",
                            if (url.contains("v3")) context.getString(R.string.bot_api_version_v3) else context.getString(
                                R.string.bot_api_version
                            )
                        )

                    }
                    // The lang and timezone headers are added in both branches. The timezone is
                    // the device's default zone ID, such as "Europe/Paris".
                    requestBuilder.addHeader(
                        "lang",
                        Settings.getAppLanguageType(context)
                    )
                    requestBuilder.addHeader(
                        "timezone",
                        TimeZone.getDefault().id
                    )
                    val authorizationHeader = request.header("Authorization")
                    // If the Authorization value is exactly "DUMMY", it is replaced by an
                    // api_user_token header holding the stored token. Any other Authorization
                    // value passes through unchanged.
                    if (authorizationHeader == "DUMMY") {
                        requestBuilder.removeHeader("Authorization")
                        requestBuilder.addHeader("api_user_token", token)
                    }
                    return chain.proceed(requestBuilder.build())
                }
            })
            .build()
    }

    // The two Retrofit singletons have the same type, so qualifiers are needed to tell them apart
    // when services look them up.
    single(qualifier = named("api")) {
        Retrofit.Builder()
            .client(get())
            .addConverterFactory(get<GsonConverterFactory>())
            .baseUrl(get<Context>().getString(R.string.apiServiceUrl))
            .build()
    }

    single(qualifier = named("lambda-api")) {
        Retrofit.Builder()
            .client(get())
            .addConverterFactory(get<GsonConverterFactory>())
            .baseUrl(get<Context>().getString(R.string.api_gateway_url))
            .build()
    }

    single {
        val retrofit = get<Retrofit>(qualifier = named("api"))
        retrofit.create(BotService::class.java)
    }

    single {
        val retrofit = get<Retrofit>(qualifier = named("lambda-api"))
        retrofit.create(BotLambdaService::class.java)
    }

    single {
        // This builder sets no client and no converter, so Retrofit falls back to its own default
        // OkHttpClient. None of the headers or timeouts above apply to it.
        val scenarioRetrofit = Retrofit.Builder()
            .baseUrl(get<Context>().getString(R.string.apiGateUrlScenario))
            .build()
        scenarioRetrofit.create(HttpApiService::class.java)
    }

    single {
        // Koin resolves all four constructor arguments by parameter type from the definitions in
        // scope.
        BotApiClient(get(), get(), get(), get())
    }

    single {
        RemoteConfigApi(Firebase.remoteConfig)
    }

    single {
        FireStoreApi(Firebase.firestore)
    }

}

/*
 * Wraps one AWS AppSync client and opens subscriptions to three add events (acid, location,
 * message), each filtered by a device id. The client is built from the AWSConfiguration read
 * through the context. Each method returns the subscription call for the caller to execute with a
 * callback and to cancel.
 */
package com.galdelia.bot.appsync

import android.content.Context
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import unnamed.OnAddAcidSubscription
import unnamed.OnAddLocSubscription
import unnamed.OnAddMsgSubscription

class AppSyncRepository(private val context: Context, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    /**
     * Built on first use, so constructing the repository reads no configuration, and every later
     * subscription shares this single client.
     */
    private val awsAppSyncClient: AWSAppSyncClient by lazy {
        AWSAppSyncClient.builder()
            .awsConfiguration(AWSConfiguration(context))
            .context(context)
            .build()
    }

    fun subscribeAddAcid(did: String): AppSyncSubscriptionCall<OnAddAcidSubscription.Data> {
        return awsAppSyncClient.subscribe(OnAddAcidSubscription(did))
    }

    fun subscribeAddLocation(did: String): AppSyncSubscriptionCall<OnAddLocSubscription.Data> {
        return awsAppSyncClient.subscribe(OnAddLocSubscription(did))
    }

    fun subscribeAddMessage(did: String): AppSyncSubscriptionCall<OnAddMsgSubscription.Data> {
        return awsAppSyncClient.subscribe(OnAddMsgSubscription(did))
    }
}

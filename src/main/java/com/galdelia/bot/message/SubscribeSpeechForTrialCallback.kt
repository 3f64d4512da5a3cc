package com.galdelia.bot.message

import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import timber.log.Timber
import unnamed.OnAddAcidSubscription

class SubscribeSpeechForTrialCallback internal constructor(
    private val model: VoiceRecordBottomSheetViewModel
) : AppSyncSubscriptionCall.Callback<OnAddAcidSubscription.Data> {
    override fun onCompleted() {
    }

    override fun onFailure(e: ApolloException) {
        model.acidFailure = e
    }

    /**
     * Only a non-null acid is stored, and waitForAcid polls receivedAcid, so this write (or a
     * failure above) is what ends that wait.
     */
    override fun onResponse(response: Response<OnAddAcidSubscription.Data>) {
        response.data?.onAddAcid?.acid?.let {
            Timber.tag("DBG").d("subscribeSpeechForTrial() received AcId.")
            model.receivedAcid = it
        }
    }
}

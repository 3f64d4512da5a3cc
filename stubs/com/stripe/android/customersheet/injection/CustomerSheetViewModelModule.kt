// Stand-in for Stripe's CustomerSheetViewModelModule (com.stripe.android.customersheet.injection):
// the provides-methods its two Dagger factories call.
package com.stripe.android.customersheet.injection

import com.stripe.android.PaymentConfiguration
import com.stripe.android.customersheet.CustomerSheetViewState
import java.util.Stack

class CustomerSheetViewModelModule {

    /** Live mode is a live publishable key. */
    fun isLiveMode(paymentConfiguration: PaymentConfiguration): Boolean =
        paymentConfiguration.publishableKey.startsWith("pk_live")

    /** A new back stack, starting on the loading screen. */
    fun backstack(isLiveMode: Boolean): Stack<CustomerSheetViewState> =
        Stack<CustomerSheetViewState>().apply { push(CustomerSheetViewState.Loading(isLiveMode)) }
}

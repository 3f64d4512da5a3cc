// Stand-in for Stripe's CustomerSheetViewState (com.stripe.android.customersheet): the screens
// on the customer sheet's back stack, each knowing whether it runs in live mode.
package com.stripe.android.customersheet

sealed class CustomerSheetViewState(val isLiveMode: Boolean) {
    class Loading(isLiveMode: Boolean) : CustomerSheetViewState(isLiveMode)
}

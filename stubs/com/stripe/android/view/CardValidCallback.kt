// Stand-in for Stripe's CardValidCallback (com.stripe.android.view): told on every edit of a
// CardInputWidget whether the card is complete and which fields are not.
package com.stripe.android.view

fun interface CardValidCallback {
    fun onInputChanged(isValid: Boolean, invalidFields: Set<Fields>)

    enum class Fields { Number, Expiry, Cvc, Postal }
}

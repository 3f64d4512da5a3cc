// Stand-in for Stripe's PaymentConfiguration (com.stripe.android): holds the publishable key.
package com.stripe.android

class PaymentConfiguration(val publishableKey: String)

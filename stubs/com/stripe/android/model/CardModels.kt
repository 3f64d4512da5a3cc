// Stand-ins for Stripe's card models (com.stripe.android.model): the params read from the card
// widget, the token issued for them and the card it describes, with its funding.
package com.stripe.android.model

data class CardParams(val number: String, val expMonth: Int, val expYear: Int, val cvc: String)

data class Card(val funding: CardFunding?, val last4: String, val expMonth: Int, val expYear: Int)

data class Token(val id: String, val card: Card?)

enum class CardFunding { Credit, Debit, Prepaid, Unknown }

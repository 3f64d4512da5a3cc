// Stand-in for Stripe's Android SDK client (com.stripe.android.Stripe) and its createCardToken
// extension. Billing stays unpaid here: every card is declined unless a test's own call to
// Stripe.setIssuedFunding(...) lets it issue tokens for cards of that funding.
package com.stripe.android

import android.content.Context
import com.stripe.android.model.Card
import com.stripe.android.model.CardFunding
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import java.util.UUID

class Stripe(context: Context, val publishableKey: String) {

    companion object {
        /** The funding of the cards tokens are issued for; null (the default) declines every card. */
        @JvmStatic
        var issuedFunding: CardFunding? = null
    }
}

/** Issues a token for the card, or throws the decline. */
suspend fun Stripe.createCardToken(cardParams: CardParams): Token {
    val funding = Stripe.issuedFunding ?: throw Exception("Your card was declined.")
    val card = Card(funding, cardParams.number.takeLast(4), cardParams.expMonth, cardParams.expYear)
    return Token("tok_" + UUID.randomUUID().toString().replace("-", "").take(24), card)
}

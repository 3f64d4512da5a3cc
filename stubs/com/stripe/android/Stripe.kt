// Stand-in for Stripe's Android SDK client (com.stripe.android.Stripe) and its createCardToken
// extension. Billing stays unpaid here: every card is declined unless a test's own call to
// Stripe.setIssuedFunding(...) lets it issue tokens for cards of that funding. Tokens are issued
// by the stand-in server on this machine (POST stripe/tokens), which keeps the card's details
// behind the token as the card service does.
package com.stripe.android

import android.content.Context
import com.google.gson.JsonParser
import com.stripe.android.model.Card
import com.stripe.android.model.CardFunding
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class Stripe(context: Context, val publishableKey: String) {

    companion object {
        /** The funding of the cards tokens are issued for; null (the default) declines every card. */
        @JvmStatic
        var issuedFunding: CardFunding? = null

        /** The card service: the stand-in server's token endpoint on this machine. */
        const val TOKENS_URL = server.StandInServer.BASE + "stripe/tokens"
    }
}

/** Issues a token for the card, or throws the decline or the service's error. */
suspend fun Stripe.createCardToken(cardParams: CardParams): Token {
    // Declines and service errors are thrown as plain Exception here, whereas Stripe's SDK throws
    // StripeException subclasses such as CardException, so a catch for those misses them.
    val funding = Stripe.issuedFunding ?: throw Exception("Your card was declined.")
    val form = listOf("number" to cardParams.number, "exp_month" to cardParams.expMonth, "exp_year" to cardParams.expYear,
        "cvc" to cardParams.cvc, "funding" to funding.name.lowercase())
        .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }
    val c = URL(Stripe.TOKENS_URL).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Authorization", "Bearer $publishableKey")
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    c.outputStream.use { it.write(form.toByteArray()) }
    val body = JsonParser.parseString((if (c.responseCode == 200) c.inputStream else c.errorStream).reader().readText()).asJsonObject
    if (body.get("code").asInt != 0) throw Exception(body.get("message").asString)
    val data = body.getAsJsonObject("data")
    val card = data.getAsJsonObject("card")
    return Token(data.get("id").asString, Card(funding, card.get("last4").asString,
        card.get("exp_month").asInt, card.get("exp_year").asInt))
}

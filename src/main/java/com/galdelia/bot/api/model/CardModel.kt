/*
 * Holds a payment card's fields in snake_case and offers static helpers that turn a card into
 * display values: a brand drawable, its last four digits and a short expiry date. Each helper
 * accepts a null card and falls back to a generic image or "--", and any exception inside a helper
 * yields that same fallback.
 */
package com.galdelia.bot.api.model

import android.text.TextUtils
import com.galdelia.bot.R
import java.util.Locale

class CardModel {
    var customer: String? = null
    var `object` :String? = null

    var last4: String? = null
    var brand: String? = null
    var exp_month:Int = 0
    var exp_year: Int = 0

    var country : String? = null

    var address_city: String? = null
    var address_country: String? = null
    var address_line1: String? = null
    var address_line2: String? = null
    var address_state: String? = null
    var address_zip: String? = null

    var dynamic_last4: String? = null
    var funding: String? = null
    var fingerprint : String? = null
    var name : String? = null
    var tokenization_method : String? = null
    var id : String? = null



    companion object{
        @JvmStatic
        fun getCardImageResId(card: CardModel?): Int {
            try {
                if (card != null && !card.brand.isNullOrEmpty()){
                    // Matching is exact and case-sensitive, so "visa" or an unlisted brand falls
                    // through to the generic image.
                    when(card.brand){
                        "Visa" -> return R.drawable.credit_card_visa
                        "MasterCard" -> return R.drawable.credit_card_mastercard
                        "American Express" -> return R.drawable.credit_card_amex
                        "Diners Club" -> return R.drawable.credit_card_dinersclub
                        "Discover" -> return R.drawable.credit_card_discover
                        "JCB" -> return R.drawable.credit_card_jcb
                    }
                }
            }catch (e:Exception){

            }
            return R.drawable.credit_card_generic
        }

        @JvmStatic
        fun getMaskedCardNumber(card: CardModel?): String? {
            var cardNumberString: String? = "--"
            try {
                if (card != null && !TextUtils.isEmpty(card.last4)){
                    // The result is the stored last4 text as is, for example "1234", with no mask
                    // characters added.
                    cardNumberString = card.last4

                }
            }catch (e:Exception){

            }
            return cardNumberString
        }

        @JvmStatic
        fun getShortExpiredDate(card: CardModel?): String {
            var expDateString = "--"
            try {
                if (card != null && card.exp_month>0 && card.exp_year>0){
                    val yearString = card.exp_year.toString()
                    // The month is zero-padded and the year keeps the characters from index 2 on,
                    // so month 3 with year 2030 gives "03 / 30". A year below 10, such as 5, makes
                    // substring throw, and the catch leaves "--".
                    expDateString = String.format(Locale.US, "%02d", card.exp_month) + " / " + yearString.substring(2)

                }
            }catch (e:Exception){

            }
            return expDateString
        }
    }
}

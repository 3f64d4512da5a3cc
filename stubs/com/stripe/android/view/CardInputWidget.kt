// Stand-in for Stripe's CardInputWidget (com.stripe.android.view): a plain row of card fields
// (number, MM/YY expiry, CVC, postal code) that checks them and builds CardParams when complete.
package com.stripe.android.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.stripe.android.model.CardParams
import java.util.Calendar

class CardInputWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val cardNumberEditText = field(InputType.TYPE_CLASS_NUMBER, 2f)
    val expiryDateEditText = field(InputType.TYPE_CLASS_DATETIME, 1f).apply { hint = "MM/YY" }
    val cvcEditText = field(InputType.TYPE_CLASS_NUMBER, 1f).apply { hint = "CVC" }
    val postalCodeEditText = field(InputType.TYPE_CLASS_TEXT, 1f)

    private var postalCodeEnabled = true
    private var cardValidCallback: CardValidCallback? = null

    private fun field(type: Int, weight: Float) = EditText(context).also {
        it.inputType = type
        it.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                cardValidCallback?.let { callback ->
                    val invalid = invalidFields()
                    callback.onInputChanged(invalid.isEmpty(), invalid)
                }
            }
        })
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, weight))
    }

    /** The entered card, or null while any field is incomplete or invalid. */
    val cardParams: CardParams?
        get() = if (invalidFields().isNotEmpty()) null else {
            val expiry = digits(expiryDateEditText)
            CardParams(digits(cardNumberEditText), expiry.take(2).toInt(), 2000 + expiry.drop(2).toInt(),
                digits(cvcEditText))
        }

    fun setPostalCodeEnabled(enabled: Boolean) {
        postalCodeEnabled = enabled
        postalCodeEditText.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setCardHint(hint: String) {
        cardNumberEditText.hint = hint
    }

    fun setCardNumberTextWatcher(watcher: TextWatcher?) {
        watcher?.let { cardNumberEditText.addTextChangedListener(it) }
    }

    fun setExpiryDateTextWatcher(watcher: TextWatcher?) {
        watcher?.let { expiryDateEditText.addTextChangedListener(it) }
    }

    fun setCardValidCallback(callback: CardValidCallback?) {
        cardValidCallback = callback
        callback?.let {
            val invalid = invalidFields()
            it.onInputChanged(invalid.isEmpty(), invalid)
        }
    }

    private fun digits(field: EditText) = field.text.toString().filter { it.isDigit() }

    private fun invalidFields(): Set<CardValidCallback.Fields> {
        val invalid = mutableSetOf<CardValidCallback.Fields>()
        val number = digits(cardNumberEditText)
        // Here any 14 to 19 digits passing Luhn count as a number, and any 3 or 4 digits as a CVC,
        // whatever the brand, whereas Stripe's widget checks the lengths each brand calls for,
        // such as 15 digits and a 4-digit CVC for American Express.
        if (number.length !in 14..19 || !passesLuhn(number)) invalid.add(CardValidCallback.Fields.Number)
        if (!isFutureExpiry(digits(expiryDateEditText))) invalid.add(CardValidCallback.Fields.Expiry)
        if (digits(cvcEditText).length !in 3..4) invalid.add(CardValidCallback.Fields.Cvc)
        // A blank postal code makes the card invalid whenever the field is shown, whereas Stripe's
        // widget flags it only when a postal code is required.
        if (postalCodeEnabled && postalCodeEditText.text.isBlank()) invalid.add(CardValidCallback.Fields.Postal)
        return invalid
    }

    private fun passesLuhn(number: String): Boolean =
        number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (if (d * 2 > 9) d * 2 - 9 else d * 2) else d
        }.sum() % 10 == 0

    private fun isFutureExpiry(expiry: String): Boolean {
        if (expiry.length != 4) return false
        val month = expiry.take(2).toInt()
        val year = 2000 + expiry.drop(2).toInt()
        val now = Calendar.getInstance()
        val thisYear = now.get(Calendar.YEAR)
        return month in 1..12 && (year > thisYear || year == thisYear && month >= now.get(Calendar.MONTH) + 1)
    }
}

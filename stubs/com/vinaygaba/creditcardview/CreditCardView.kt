// Stand-in for CreditCardView (com.vinaygaba.creditcardview): a plain card preview showing the
// card number in groups of four and the expiry date.
package com.vinaygaba.creditcardview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class CreditCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val numberText = TextView(context)
    private val expiryText = TextView(context)

    init {
        orientation = VERTICAL
        addView(numberText)
        addView(expiryText)
    }

    var cardNumber: String = ""
        set(value) {
            field = value
            numberText.text = value.filter { it.isDigit() }.chunked(4).joinToString(" ")
        }

    var expiryDate: String = ""
        set(value) {
            field = value
            expiryText.text = value
        }
}

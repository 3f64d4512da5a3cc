/*
 * Collects a payment card in an input widget, copies the typed number and expiry onto a card
 * image, and registers the card through Stripe and OrderApi. A tap on the register button checks
 * the widget's validity flag, shows a progress dialog, and then creates a card token off the main
 * thread. Only a token whose funding is credit goes on to OrderApi.setCardInfo; other funding
 * types and token failures show an error dialog instead. The progress dialog is kept in a shared
 * field so that each outcome path can dismiss it. The button is disabled during an attempt and
 * re-enabled by the error and completion paths. On resume, an empty publishable key starts a
 * product-list fetch, and a key still empty after that shows a dialog that closes the screen.
 */
package com.galdelia.bot.buy

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.galdelia.bot.R
import com.galdelia.bot.api.OrderApi
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.UIUtils
import com.galdelia.bot.util.setVerticalMarginInsets
import com.stripe.android.Stripe
import com.stripe.android.createCardToken
import com.stripe.android.model.CardFunding
import com.stripe.android.model.Token
import com.stripe.android.view.CardInputWidget
import com.vinaygaba.creditcardview.CreditCardView
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardInputActivity : AppCompatActivity() {

    lateinit var mButtonRegister: Button
    private lateinit var mCardInputWidget: CardInputWidget
    private lateinit var mCreditCardView: CreditCardView
    var dialog: MaterialDialog? = null
    /**
     * The widget's validity callback sets this flag and the register button reads it. It starts
     * false, so a tap before any input is rejected.
     */
    private var isValid = false

    private fun createCardToken() {
        // The application context is captured here, so the IO coroutine builds Stripe with it
        // rather than with the activity.
        val app = applicationContext
        lifecycleScope.launch(Dispatchers.IO) {
            val params = mCardInputWidget.cardParams
            // A null cardParams means the fields don't form a complete card. The views are touched
            // on Main because they can't be changed from the IO thread.
            if (params == null) {
                withContext(Dispatchers.Main) {
                    dialog?.dismiss()
                    showErrorInvalidCard()
                    mButtonRegister.isEnabled = true
                }
                return@launch
            }

            val stripe = Stripe(app, Settings.stripeLivePubKey(app))
            // runCatching sends any exception thrown by the suspend token call into onFailure
            // instead of letting it escape the coroutine.
            runCatching {
                stripe.createCardToken(params)
            }.onSuccess {
                // Only CardFunding.Credit passes. A null card or any other funding value falls
                // through to the prepaid-card error.
                if (it.card?.funding == CardFunding.Credit) {
                    withContext(Dispatchers.Main) { updateCardInfo(it) }
                } else {
                    withContext(Dispatchers.Main) {
                        dialog?.dismiss()
                        val message = getString(R.string.error_prepaid_cards_cannot_be_used)
                        showErrorCannotUpdateCard(message)
                    }
                }
            }.onFailure {
                // When the exception carries no localized message, the network-disabled string is
                // shown instead.
                val message = it.localizedMessage ?: getString(R.string.error_network_disabled)
                withContext(Dispatchers.Main) {
                    dialog?.dismiss()
                    showErrorCannotUpdateCard(message)
                }
            }
        }
    }

    private fun getProductList() {
        // The callback ignores its three arguments and rereads the key from Settings once the
        // request finishes. A key that is still empty leads to a dialog whose OK finishes the
        // activity.
        OrderApi.getProductList(applicationContext) { _, _, _ ->
            // Key should be set.
            val pubKey = Settings.stripeLivePubKey(applicationContext)
            if (pubKey.isEmpty()) {
                showErrorCannotGetStripeKey()
            }
        }
    }

    private fun registerCardToStripe() {
        // The dialog is stored in the field so that createCardToken and updateCardInfo can dismiss
        // it from their result paths.
        dialog = MaterialDialog.Builder(this)
            .title(R.string.title_registering_card)
            .content(R.string.please_wait)
            .progress(true, 0)
            .show()

        createCardToken()
    }

    private fun setupWidget() {
        // creditcardview
        mCreditCardView = findViewById(R.id.cardimage)
        mCreditCardView.cardNumber = ""

        // card input
        mCardInputWidget = findViewById<CardInputWidget>(R.id.cardInputWidget)
        mCardInputWidget.setPostalCodeEnabled(false)
        mCardInputWidget.setCardHint("**** **** **** ****")
        // Each edit of the card number copies the raw text onto the card image. The expiry watcher
        // below does the same for the date.
        mCardInputWidget.setCardNumberTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                mCreditCardView.cardNumber = s.toString()
            }
        })
        mCardInputWidget.setExpiryDateTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                mCreditCardView.expiryDate = s.toString()
            }
        })
        // The lambda parameter shadows the field, so this.isValid is needed to write the field.
        mCardInputWidget.setCardValidCallback { isValid, _ -> this.isValid = isValid }

        // register Button
        mButtonRegister = findViewById<Button>(R.id.buttonRegister)
        mButtonRegister.setOnClickListener {
            // The button is disabled first so repeated taps can't start a second registration
            // while one is in progress.
            mButtonRegister.isEnabled = false
            if (!isValid) {
                showErrorInvalidCard()
                mButtonRegister.isEnabled = true
                return@setOnClickListener
            }
            registerCardToStripe()
        }
    }

    private fun showDescribeCvc() {
        MaterialDialog.Builder(this)
            .title(R.string.title_cvc_description)
            .content(R.string.description_cvc)
            .cancelable(false)
            .positiveText(R.string.okay)
            .onPositive { _, _ -> }
            .show()
    }

    private fun showErrorCannotGetStripeKey() {
        MaterialDialog.Builder(this)
            .content(R.string.error_not_sell_at_this_moment)
            .cancelable(false)
            .positiveText(R.string.okay)
            .onPositive { _, _ -> finish() }
            .show()
    }

    fun showErrorCannotUpdateCard(message: String) {
        MaterialDialog.Builder(this)
            .title(R.string.error_failed_to_update_card)
            .content(message)
            .cancelable(false)
            .positiveText(R.string.okay)
            .onPositive { _, _ -> mButtonRegister.isEnabled = true }
            .show()
    }

    private fun showErrorFailedToUpdateCard(error: String) {
        MaterialDialog.Builder(this)
            .title(error)
            .content(R.string.error_message_failed_to_update_card)
            .cancelable(false)
            .positiveText(R.string.okay)
            .onPositive { _, _ -> }
            .show()
    }

    fun showErrorInvalidCard() {
        MaterialDialog.Builder(this)
            .title(R.string.error_invalid_card)
            .content(R.string.error_message_invalid_card)
            .cancelable(false)
            .positiveText(R.string.okay)
            .onPositive { _, _ -> }
            .show()
        // The button is re-enabled as the dialog appears, not when OK is pressed.
        mButtonRegister.isEnabled = true
    }

    private fun showSuccess() {
        MaterialDialog.Builder(this)
            .title(R.string.card_is_registered)
            .cancelable(false)
            .positiveText(R.string.okay)
            .onPositive { _, _ -> finish() }
            .show()
    }

    fun updateCardInfo(token: Token) {
        // Only the token id is sent. The callback dismisses the progress dialog in both cases. On
        // success it shows a dialog whose OK finishes the activity; on failure it shows a dialog
        // titled with the returned error. Either way the button is re-enabled.
        OrderApi.setCardInfo(applicationContext, token.id) { success, error ->
            dialog?.dismiss()
            if (success) {
                // Success
                showSuccess()
            } else {
                showErrorFailedToUpdateCard(error)
            }
            mButtonRegister.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_input)

        val appbar = findViewById<View>(R.id.appbar)
        appbar.setVerticalMarginInsets(true)
        UIUtils.setTaskDescription(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            title = ""
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupWidget()
        // The CVC explanation can't be cancelled, and it appears each time the activity is
        // created.
        showDescribeCvc()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // For Home, the activity finishes only if super didn't handle the item. The item is
        // reported as handled either way.
        var result = super.onOptionsItemSelected(item)
        if (id == android.R.id.home) {
            if (!result) finish()
            result = true
        }
        return result
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so the product-list fetch repeats until a key is
        // stored.
        if (TextUtils.isEmpty(Settings.stripeLivePubKey(this))) {
            getProductList()
        }
    }
}

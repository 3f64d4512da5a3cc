/*
 * Shows a support web page in a WebView with back, forward and reload buttons and a progress bar.
 * The URL comes from the EXTRA_URL_STRING extra, which createIntent sets, or else from
 * ApiSettings' support chat URL. The WebViewClient sorts each link the page follows: mail and
 * phone links and a few known addresses are handled here or handed to other apps, pages on the
 * chat host stay in the WebView, and anything else opens outside. The WebChromeClient turns
 * JavaScript alert, confirm and prompt calls into MaterialDialog popups. setupWidget, run from
 * onCreate, wires the views, and onDestroy releases the WebView.
 */
package com.galdelia.bot.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.util.IntentUtil
import com.galdelia.bot.util.UIUtils
import com.galdelia.bot.util.setVerticalMarginInsets

import com.afollestad.materialdialogs.MaterialDialog

class SupportCenterActivity : AppCompatActivity() {

    /**
     * Evaluated on first use, the loadUrl at the end of setupWidget, by which time the intent is
     * available.
     */
    private val mUrlString by lazy {
        intent.getStringExtra(EXTRA_URL_STRING)
            ?: ApiSettings.getSupportBotChatUrl(this)
    }
    private lateinit var mProgressBar: ProgressBar

    /**
     * Nullable so onDestroy can drop it; the button listeners and page callbacks check it before
     * use.
     */
    private var mWebView: WebView? = null
    private lateinit var mButtonNavBack: ImageButton
    private lateinit var mButtonNavForward: ImageButton
    private lateinit var mButtonNavRefresh: ImageButton

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onJsAlert(
            view: WebView, url: String, message: String, result: JsResult,
        ): Boolean {
            // The dialog cannot be dismissed by back or an outside tap, so the script waits until
            // OK calls result.confirm(); returning true tells the WebView the dialog is handled
            // here.
            MaterialDialog.Builder(this@SupportCenterActivity)
                .content(message)
                .cancelable(false)
                .positiveText(R.string.help_core_dialog_button_ok)
                .onPositive { _, _ -> result.confirm() }
                .show()
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult,
        ): Boolean {
            // With only an OK button, the page's confirm() always receives the confirmed answer.
            MaterialDialog.Builder(this@SupportCenterActivity)
                .content(message)
                .cancelable(false)
                .positiveText(R.string.help_core_dialog_button_ok)
                .onPositive { _, _ -> result.confirm() }
                .show()
            return true
        }

        override fun onJsPrompt(
            view: WebView,
            url: String,
            message: String,
            defaultValue: String,
            result: JsPromptResult,
        ): Boolean {
            // Only the message is shown, with no input field; OK confirms without passing back
            // text, and defaultValue is not used.
            MaterialDialog.Builder(this@SupportCenterActivity)
                .content(message)
                .cancelable(false)
                .positiveText(R.string.help_core_dialog_button_ok)
                .onPositive { _, _ -> result.confirm() }
                .show()
            return true
        }
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        // A null request URL becomes an empty string, which processUrl leaves for the WebView to
        // load itself.
        override fun shouldOverrideUrlLoading(view: WebView,
                                              request: WebResourceRequest,
        ): Boolean {
            return processUrl(view, request.url?.toString() ?: "")
        }

        // The older String-based overload; both overloads go through processUrl so they sort links
        // the same way.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return processUrl(view, url)
        }

        // Returns true when the link is dealt with here and the WebView must not load it, false to
        // let the WebView load it. Checks run in order and the first match wins; for example, a
        // chat-host link whose text contains mailto: goes to the mailer.
        private fun processUrl(view: WebView, url: String): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            if (Uri.parse(url) == null) {
                return false
            }
            val urlChat = Uri.parse("https://app.helpdesk.example/support_chat")
            // contains rather than startsWith, so the scheme may appear anywhere in the string.
            if (url.contains("mailto:")) {
                launchMailer(url)
                return true
            } else if (url.contains("tel:")) { // tel:の場合ダイアラーを呼び出す
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                // A link that no installed app opens is left as it is.
                try { startActivity(callIntent) } catch (e: ActivityNotFoundException) { }
                return true
            } else if (url.startsWith("https://device.vendor.example/tel")) {
                // This address is not loaded as is; ApiSettings adds the user's info to it and the
                // WebView loads that instead.
                view.loadUrl(
                    ApiSettings.concatUserInfoToTelUrl(
                        applicationContext, url))
                return true
            } else if (Uri.parse(url).path != null &&
                Uri.parse(url).path == Uri.parse(
                    "https://support.helpdesk.example/hc/ja/articles/15144993275033")
                    .path) {
                val openAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try { startActivity(openAppIntent) } catch (e: ActivityNotFoundException) { }
                return true
            } else if (Uri.parse(url).host != null &&
                Uri.parse(url).host == urlChat.host) {
                // Same-host chat pages stay inside this WebView.
                view.loadUrl(url)
                return true
            }
            // Any other link goes to an outside app; returning true keeps the WebView on the
            // current page, even when no app can open it.
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try { startActivity(webIntent) } catch (e: ActivityNotFoundException) { }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Pairs with onPageStarted: the bar shows while a page loads and hides here.
            mProgressBar.visibility = View.INVISIBLE
            if (mWebView != null) {
                // The nav buttons start disabled in setupWidget and are synced with the history
                // after each load.
                mButtonNavBack.isEnabled = mWebView!!.canGoBack()
                mButtonNavForward.isEnabled = mWebView!!.canGoForward()
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * The same no-mailer dialog appears whether no activity resolves the intent or starting it
     * throws.
     */
    private fun launchMailer(url: String) {
        try {
            val testIntent = IntentUtil.getMailIntent(this, url)
            if (testIntent.resolveActivity(packageManager) != null) {
                startActivity(testIntent)
            } else {
                MaterialDialog.Builder(this@SupportCenterActivity)
                    .content(R.string.mailer_app_not_found_alert_message)
                    .positiveText(R.string.help_core_dialog_button_ok)
                    .show()
            }
        } catch (exception: ActivityNotFoundException) {
            MaterialDialog.Builder(this@SupportCenterActivity)
                .content(R.string.mailer_app_not_found_alert_message)
                .positiveText(R.string.help_core_dialog_button_ok)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layout_support_bot_chat_layout)
        findViewById<View>(R.id.appbar).setVerticalMarginInsets(applyTop = true)
        findViewById<View>(R.id.footer).setVerticalMarginInsets(applyBottom = true, withKeyboard = true)
        UIUtils.setTaskDescription(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        val headerTitle = toolbar.findViewById<TextView>(R.id.header_title)
        headerTitle.setText(R.string.dialog_support_bot_chat_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupWidget()
    }

    override fun onDestroy() {
        // Stops and destroys the WebView before super, then clears the field so later clicks and
        // callbacks skip it.
        mWebView?.stopLoading()
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back walks the WebView history first; only with nothing to go back to does the key reach
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The up arrow finishes the activity unless the superclass already handled the item, and is
     * always reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        var ret = super.onOptionsItemSelected(item)
        if (id == android.R.id.home) {
            if (!ret) {
                finish()
            }
            ret = true
        }
        return ret
    }

    /**
     * Must run after setContentView because it looks views up by ID; loading mUrlString comes last
     * so the clients and settings are set before the first page loads.
     */
    protected fun setupWidget() {
        mProgressBar = findViewById(R.id.progress_bar)
        mButtonNavBack = findViewById(R.id.button_nav_back)
        mButtonNavBack.setOnClickListener {
            if (mWebView != null && mWebView!!.canGoBack()) {
                mWebView?.goBack()
            }
        }
        mButtonNavBack.isEnabled = false
        mButtonNavForward = findViewById(R.id.button_nav_forward)
        mButtonNavForward.setOnClickListener {
            if (mWebView != null && mWebView!!.canGoForward()) {
                mWebView?.goForward()
            }
        }
        mButtonNavForward.isEnabled = false
        mButtonNavRefresh = findViewById(R.id.button_nav_refresh)
        mButtonNavRefresh.setOnClickListener { mWebView?.reload() }
        mWebView = findViewById(R.id.web_view)
        mWebView?.webViewClient = mWebViewClient
        mWebView?.webChromeClient = mWebChromeClient
        val settings: WebSettings? = mWebView?.settings
        settings?.let {
            // Needed for the page's alert, confirm and prompt calls to reach mWebChromeClient.
            it.javaScriptEnabled = true
            // Together with useWideViewPort, pages use their viewport width and open zoomed out to
            // fit the screen.
            it.loadWithOverviewMode = true
            it.useWideViewPort = true
        }
        mWebView?.loadUrl(mUrlString)
    }

    companion object {
        const val EXTRA_URL_STRING = "extra_url_string"

        /**
         * Opens this screen on the given URL instead of the default support chat URL.
         */
        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, SupportCenterActivity::class.java)
            intent.putExtra(EXTRA_URL_STRING, url)
            return intent
        }
    }
}

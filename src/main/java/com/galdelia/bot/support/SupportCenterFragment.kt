/*
 * Loads one of two pages into a single WebView according to position, which the host sets through
 * switchChatScreen. The bot page needs the parameter that SupportCenterViewModel loads. Until that
 * parameter arrives nothing is loaded, and the botParam observer loads the page once it does.
 * Every navigation passes through processUrl, which keeps help center links inside the WebView,
 * asks the host through SupportCenterCallback to switch tabs, or hands the link to another screen.
 */
package com.galdelia.bot.support

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.databinding.FragmentSupportCenterBinding
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.IntentUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.net.URLEncoder

/**
 * The support screen's WebView: the support bot page (tab 0), given the bot parameters, or the
 * help center (tab 1).
 */
class SupportCenterFragment : Fragment() {

    private lateinit var binding: FragmentSupportCenterBinding

    private val viewModel: SupportCenterViewModel by viewModel()

    private var callback: SupportCenterCallback? = null

    private var position = TAB_SUPPORT_BOT

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement the callback; help center links from the bot page
        // then do nothing.
        callback = context as? SupportCenterCallback
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSupportCenterBinding.inflate(inflater, container, false)
        binding.webview.settings.javaScriptEnabled = true
        // Both overloads route to processUrl, the String one serving older WebView versions.
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return processUrl(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return processUrl(url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                binding.progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                binding.progress.visibility = View.GONE
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.botParam.observe(viewLifecycleOwner) {
            if (position == TAB_SUPPORT_BOT) switchChatScreen(TAB_SUPPORT_BOT)
        }
        viewModel.loadBoTParam(Settings.isLogin(requireContext()))
    }

    /**
     * The position is stored even before the view exists, so the botParam observer knows later
     * whether to load the bot page.
     */
    fun switchChatScreen(position: Int) {
        this.position = position
        if (!::binding.isInitialized) return
        if (position == TAB_SUPPORT_BOT) {
            // With no parameter yet nothing loads now; the botParam observer loads the page when
            // the parameter arrives.
            val param = viewModel.botParam.value ?: return
            // URLEncoder applies form encoding, so a space in the JSON becomes "+".
            binding.webview.loadUrl(ApiSettings.SUPPORT_BOT_URL + "?param=" + URLEncoder.encode(param, "UTF-8"))
        } else {
            binding.webview.loadUrl(ApiSettings.getSupportCenterUrl(requireContext()))
        }
    }

    /**
     * Help center pages stay in this WebView (a link to them from the bot page moves to the help
     * center tab); a mailto: link opens the mail app; any other page opens in SupportCenterActivity.
     */
    private fun processUrl(url: String): Boolean {
        // Returning true stops the WebView's own load and false lets it proceed; a detached
        // fragment blocks all navigation.
        val context = context ?: return true
        if (url.startsWith("mailto:")) {
            startActivity(IntentUtil.getMailIntent(context, url))
        } else if (Uri.parse(url).host == Uri.parse(ApiSettings.getSupportCenterUrl(context)).host) {
            if (position == TAB_SUPPORT_CENTER) return false
            callback?.selectTabAtPos(TAB_SUPPORT_CENTER)
        } else {
            startActivity(SupportCenterActivity.createIntent(context, url))
        }
        return true
    }

    companion object {
        const val TAB_SUPPORT_BOT = 0
        const val TAB_SUPPORT_CENTER = 1
    }
}

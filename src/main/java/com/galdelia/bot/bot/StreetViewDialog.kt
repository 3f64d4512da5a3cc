/*
 * Holds the street view dialog. newInstance stores the name and coordinates as arguments, and
 * onViewCreated reads them back. It wires both close buttons to dismiss, enables JavaScript, and
 * loads the page from createUrl, hiding the progress indicator once loading finishes.
 */
package com.galdelia.bot.bot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.databinding.DialogStreetViewBinding
import com.google.android.gms.maps.model.LatLng

/**
 * Full-screen dialog showing the street view at the bot's position in a WebView.
 */
class StreetViewDialog : DialogFragment() {
    private lateinit var binding: DialogStreetViewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogStreetViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        binding.titleTextView.text = args.getString(ARG_NAME)
        binding.closeButton.setOnClickListener { dismiss() }
        binding.overlayBackButton.setOnClickListener { dismiss() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs for each page that finishes, so the indicator is gone after the first load.
                binding.loadingProgress.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(createUrl(args.getDouble(ARG_LAT), args.getDouble(ARG_LNG)))
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; without it, the dialog would
        // wrap its content instead of filling the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_LAT = "lat"
        private const val ARG_LNG = "lng"

        /**
         * Appends the viewpoint to a base URL that already carries a query. For example, lat 1.5
         * and lng -2.25 give &viewpoint=1.5,-2.25.
         */
        fun createUrl(lat: Double, lng: Double): String =
            "${ApiSettings.URL_GOOGLE_STREET_VIEW}&viewpoint=$lat,$lng"

        /**
         * Arguments let the dialog rebuild the same page after it is recreated.
         */
        fun newInstance(name: String, latLng: LatLng): StreetViewDialog {
            return StreetViewDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_NAME, name)
                    putDouble(ARG_LAT, latLng.latitude)
                    putDouble(ARG_LNG, latLng.longitude)
                }
            }
        }
    }
}

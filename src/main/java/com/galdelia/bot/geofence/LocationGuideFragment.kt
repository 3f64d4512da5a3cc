/*
 * Shows a looping guide video about location tracking, with two actions. Both actions hand control
 * back to the host activity through LocationGuideFragmentCallback.close(isReplace = true). The
 * "don't show again" action first saves the suppress-notice setting as true.
 */
package com.galdelia.bot.geofence

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galdelia.bot.BaseFragment
import com.galdelia.bot.R
import com.galdelia.bot.databinding.FragmentLocationGuideBinding
import com.galdelia.bot.settings.Settings

class LocationGuideFragment : BaseFragment() {
    private lateinit var binding: FragmentLocationGuideBinding

    interface LocationGuideFragmentCallback {
        fun close(isReplace: Boolean)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLocationGuideBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Gives the layout binding a reference to this fragment.
        binding.fragment = this

        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video plays from the app's own resources.
        val video1SRC =
            "android.resource://" + (context?.packageName
                ?: "") + "/" + R.raw.geofence_allow_tracking_location_160_160

        binding.guide.apply {

            setVideoURI(Uri.parse(video1SRC))
            requestFocus()
            // Looping is set on the prepared player, and playback starts only after preparation is
            // done.
            setOnPreparedListener { mediaPlayer ->
                mediaPlayer.isLooping = true
                start()
            }
        }
        return binding.root
    }

    fun onClickNext() {
        activity?.let {
            // The host activity must implement LocationGuideFragmentCallback, or this cast throws.
            // Nothing happens when the fragment is detached.
            val callback = it as LocationGuideFragmentCallback
            callback.close(isReplace = true)
        }
    }

    fun onClickDontShowAgain() {
        Settings.saveSuppressNoticeAboutLocation(requireContext(), true)

        activity?.let {
            val callback = it as LocationGuideFragmentCallback
            callback.close(isReplace = true)
        }
    }

    companion object {

        fun newInstance() = LocationGuideFragment()
    }
}

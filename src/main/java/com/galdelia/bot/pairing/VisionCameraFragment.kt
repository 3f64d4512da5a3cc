/*
 * Shows a camera preview whose detection runs in VisionCameraViewModel, and hands every outcome to
 * the hosting DevicePairingActivity through showPairingRequest. A detected id arrives as a
 * one-shot Event on detectedBotId, while a denied camera permission or the manual button passes
 * null. The camera starts only once the permission is held, and the permission is checked again
 * for every new view. The view model is told of onPause and onDestroyView, so its work follows the
 * fragment's lifecycle.
 */
package com.galdelia.bot.pairing

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.galdelia.bot.databinding.FragmentVisonCameraBinding
import com.galdelia.bot.util.PermissionUtil
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the camera and reads the bot id from a printed label or its QR code. The id found, or the
 * manual input button, leads to the request step.
 */
class VisionCameraFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * span.
     */
    private var _binding: FragmentVisonCameraBinding? = null
    private val binding: FragmentVisonCameraBinding
        get() = _binding!!

    private val viewModel: VisionCameraViewModel by viewModel()

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires; a refusal
     * falls back to manual entry with no id.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                startCamera()
            } else {
                (requireActivity() as DevicePairingActivity).showPairingRequest(null)
            }
        }

    companion object {
        fun newInstance(): VisionCameraFragment {
            return VisionCameraFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVisonCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.manualInputButton.setOnClickListener {
            (requireActivity() as DevicePairingActivity).showPairingRequest(null)
        }
        // Collected in the view's lifecycle scope, so it stops with the view;
        // getContentIfNotHandled keeps one detection from opening the request step twice.
        viewModel.detectedBotId
            .onEach { event ->
                event.getContentIfNotHandled()?.let {
                    (requireActivity() as DevicePairingActivity).showPairingRequest(it)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        if (PermissionUtil.checkPermission(requireContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            requestPermission.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startCamera() {
        viewModel.startCamera(binding.previewView, viewLifecycleOwner)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onDestroyView()
        _binding = null
    }
}

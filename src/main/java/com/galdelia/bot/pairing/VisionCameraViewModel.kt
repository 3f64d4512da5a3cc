/*
 * Forwards camera start, pause and view teardown to VisionCameraRepository and exposes the
 * repository's detectedBotId, so the hosting view talks only to this ViewModel.
 */
package com.galdelia.bot.pairing

import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.galdelia.bot.api.repository.VisionCameraRepository

class VisionCameraViewModel(private val visionCameraRepository: VisionCameraRepository) : ViewModel() {
    /**
     * detectedBotId is read once, when this ViewModel is built.
     */
    val detectedBotId = visionCameraRepository.detectedBotId
    fun startCamera(previewView: PreviewView, lifecycleOwner: LifecycleOwner) {
        visionCameraRepository.startCamera(previewView, lifecycleOwner)
    }

    fun onPause() {
        visionCameraRepository.onPause()
    }

    fun onDestroyView() {
        visionCameraRepository.onDestroyView()
    }
}

/*
 * A bottom sheet that records a voice message or, in TTS mode, plays the typed text back, and then
 * uploads it. The view model, created from did, text and isTtsMode, does the audio and network
 * work, while this class turns its one-shot events into view changes. onCreateDialog builds the
 * binding and wires the observers before calling viewModel.initial, so every event from initial
 * already has an observer. A successful upload sets RESULT_SENT with the mode on the parent
 * fragment manager and dismisses. onDestroy releases the view model and drops the binding.
 */
package com.galdelia.bot.message

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.galdelia.bot.R
import com.galdelia.bot.databinding.DialogVoiceRecordBottomSheetBinding
import com.galdelia.bot.ui.widget.CustomBottomSheetDialog
import com.galdelia.bot.util.PermissionUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Sheet to record a voice message (tap to start, tap again to stop) or, in TTS mode, to listen to
 * a typed text as speech, and to send either with the chosen sound on receiving.
 */
class VoiceRecordBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * _binding lives from onCreateDialog to onDestroy, and binding throws if it is read outside
     * that span.
     */
    private var _binding: DialogVoiceRecordBottomSheetBinding? = null
    private val binding: DialogVoiceRecordBottomSheetBinding
        get() = _binding!!

    /**
     * did must be in the arguments. text may be null, as it is in voice mode.
     */
    private val did by lazy { requireArguments().getString(ARG_DID) ?: throw IllegalArgumentException() }
    private val text by lazy { requireArguments().getString(ARG_TEXT) }
    private val isTtsMode by lazy { requireArguments().getBoolean(ARG_IS_TTS_MODE) }

    private val viewModel: VoiceRecordBottomSheetViewModel by viewModel { parametersOf(did, text, isTtsMode) }

    /**
     * Registered as a property, so registration happens before the fragment starts, which the
     * Activity Result API requires. A granted permission starts recording at once, without a
     * second tap.
     */
    private val requestMicPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                viewModel.startRecording()
            } else {
                showError(getString(R.string.error_permission_mic))
            }
        }

    companion object {
        /**
         * Both public constants are shared with the caller. RESULT_SENT is the result key, and
         * ARG_IS_TTS_MODE is also the key inside the result bundle.
         */
        const val RESULT_SENT = "voice_record_sent"
        const val ARG_IS_TTS_MODE = "isTtsMode"
        private const val ARG_DID = "did"
        private const val ARG_TEXT = "text"

        fun newInstance(did: String, text: String?, isTtsMode: Boolean): VoiceRecordBottomSheetDialog {
            return VoiceRecordBottomSheetDialog().apply {
                arguments = bundleOf(ARG_DID to did, ARG_TEXT to text, ARG_IS_TTS_MODE to isTtsMode)
            }
        }
    }

    fun onClickUpload() {
        viewModel.upload()
    }

    fun onClickReRecording() {
        // Any playback is stopped before the recording goes back to its start state.
        viewModel.stop()
        viewModel.resetRecording()
    }

    /**
     * A tap while playing stops the playback.
     */
    fun onClickListen() {
        // The listen icon's selected state is the only record of whether playback is on.
        // playingComplete clears it when the clip ends, so the next tap plays again.
        binding.listenImage.isSelected = !binding.listenImage.isSelected
        if (binding.listenImage.isSelected) {
            viewModel.playOrDownload()
        } else {
            viewModel.stop()
        }
    }

    private fun onClickRecord() {
        // Only two states react. ReadyRecording starts recording, asking for the mic permission
        // first if it is missing, and NowRecording stops it. Taps in any other state are ignored.
        when (viewModel.uiState.value) {
            is VoiceRecordBottomSheetViewModel.State.ReadyRecording -> {
                if (PermissionUtil.checkPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    viewModel.startRecording()
                } else {
                    requestMicPermission.launch(Manifest.permission.RECORD_AUDIO)
                }
            }
            is VoiceRecordBottomSheetViewModel.State.NowRecording -> viewModel.stopRecording()
            else -> {}
        }
    }

    private fun showError(message: String?) {
        // A null message falls back to the generic API error text. The same line also shows the
        // countdown, so whichever event arrives last decides what it shows.
        binding.uploadErrorText.text = message ?: getString(R.string.api_access_error)
        binding.uploadErrorText.visibility = View.VISIBLE
    }

    private fun observe() {
        // onClickRecord is private and is reached only through this listener.
        binding.recordUpload.setOnClickListener { onClickRecord() }

        // Each event is read once; a consumed event yields null and changes nothing.
        viewModel.onProgress.observe(this) { event ->
            val show = event.getContentIfNotHandled() ?: return@observe
            binding.progress.visibility = if (show) View.VISIBLE else View.GONE
        }
        viewModel.guard.observe(this) { event ->
            val guard = event.getContentIfNotHandled() ?: return@observe
            // While guard is on, back presses and taps outside cannot dismiss the sheet.
            isCancelable = !guard
        }
        viewModel.onStartRecording.observe(this) {
            // Starting a recording marks the button as selected and hides any earlier error.
            binding.recordUpload.isSelected = true
            binding.uploadErrorText.visibility = View.GONE
        }
        viewModel.onStopRecording.observe(this) {
            binding.recordUpload.isSelected = false
        }
        viewModel.recordingRemainingTime.observe(this) { event ->
            val seconds = event.getContentIfNotHandled() ?: return@observe
            // Shows the seconds left in the reminder string. The line stays visible until the
            // timeout hides it or an error replaces it.
            binding.uploadErrorText.text = getString(R.string.recording_voice_reminder, seconds)
            binding.uploadErrorText.visibility = View.VISIBLE
        }
        viewModel.recordingTimeout.observe(this) { event ->
            event.getContentIfNotHandled() ?: return@observe
            binding.uploadErrorText.visibility = View.GONE
        }
        viewModel.tooShortRecordTime.observe(this) { event ->
            event.getContentIfNotHandled() ?: return@observe
            showError(getString(R.string.recording_shortest_message_error))
        }
        viewModel.errorRecording.observe(this) { event ->
            event.getContentIfNotHandled() ?: return@observe
            showError(getString(R.string.recording_error_message))
        }
        viewModel.playingComplete.observe(this) { event ->
            event.getContentIfNotHandled() ?: return@observe
            binding.listenImage.isSelected = false
        }
        viewModel.uploadFailed.observe(this) { event ->
            if (event.hasBeenHandled) return@observe
            showError(event.getContentIfNotHandled())
        }
        viewModel.networkError.observe(this) { event ->
            event.getContentIfNotHandled() ?: return@observe
            showError(getString(R.string.error_network_disabled))
        }
        viewModel.uploadSuccess.observe(this) { event ->
            event.getContentIfNotHandled() ?: return@observe
            // The result carries isTtsMode, so the parent clears its text box only after a spoken
            // text is sent.
            setFragmentResult(RESULT_SENT, bundleOf(ARG_IS_TTS_MODE to isTtsMode))
            // dismissAllowingStateLoss lets the sheet close even when the event arrives after the
            // state has been saved.
            dismissAllowingStateLoss()
        }
        viewModel.ringtone.observe(this) { ringtone ->
            binding.offCheck.visibility = if (ringtone == Ringtone.OFF) View.VISIBLE else View.INVISIBLE
            binding.bellCheck.visibility = if (ringtone == Ringtone.Bell) View.VISIBLE else View.INVISIBLE
            binding.voiceCheck.visibility = if (ringtone == Ringtone.Ring) View.VISIBLE else View.INVISIBLE
        }
        viewModel.voiceTone.observe(this) { voiceTone ->
            binding.maleVoiceTone.isSelected = voiceTone == VoiceTone.Male
            binding.neutralVoiceTone.isSelected = voiceTone == VoiceTone.Neutral
            binding.femaleVoiceTone.isSelected = voiceTone == VoiceTone.Female
        }
        // uiState is collected for the fragment's lifetime, and the record button is disabled
        // whenever the state is guarded.
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                binding.recordUpload.isEnabled = !state.isGuard
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogVoiceRecordBottomSheetBinding.inflate(layoutInflater).apply {
            dialog = this@VoiceRecordBottomSheetDialog
            viewModel = this@VoiceRecordBottomSheetDialog.viewModel
            lifecycleOwner = this@VoiceRecordBottomSheetDialog
        }
        observe()
        viewModel.initial()

        return CustomBottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogTheme,
        ).apply {
            setContentView(binding.root)
            // The window background is cleared so that only the layout's own background is drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Opens fully expanded rather than at the peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is released before the binding is dropped, and binding must not be read
        // after this.
        viewModel.release()
        _binding = null
    }
}

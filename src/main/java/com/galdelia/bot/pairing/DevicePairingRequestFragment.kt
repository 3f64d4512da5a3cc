/*
 * Drives the pairing request screen. The Next button sends the typed bot id to
 * DevicePairingRequestViewModel, and each state the view model emits is rendered as a progress
 * indicator plus, for most steps, a dialog or a sheet. Both view models are scoped to the
 * activity, so the plan chosen in DevicePlanSelectionBottomSheetDialog arrives through the shared
 * DevicePlanSelectionViewModel and is passed on to pairingViaShop with its plan code. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.galdelia.bot.pairing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.databinding.FragmentDevicePairingRequestBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Sends the bot id and leads the user through what the server answers: confirming, choosing a
 * plan, the Amazon step, registering a card, or a message.
 */
class DevicePairingRequestFragment : Fragment() {

    private var _binding: FragmentDevicePairingRequestBinding? = null
    private val binding: FragmentDevicePairingRequestBinding
        get() = _binding!!

    /**
     * activityViewModel shares both instances with the activity's other fragments and keeps them
     * when this fragment is replaced.
     */
    private val viewModel: DevicePairingRequestViewModel by activityViewModel()
    private val planSelectionViewModel: DevicePlanSelectionViewModel by activityViewModel()

    companion object {
        private const val BUNDLE_KEY_BOT_ID = "botId"

        fun newInstance(botId: String?): DevicePairingRequestFragment {
            return DevicePairingRequestFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_BOT_ID, botId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDevicePairingRequestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id is only a starting value. Whatever is in the box when Next is tapped is what gets
        // sent.
        arguments?.getString(BUNDLE_KEY_BOT_ID)?.let {
            binding.editBotId.setText(it)
        }
        binding.buttonNext.setOnClickListener {
            // The id is trimmed, so leading and trailing spaces are not sent.
            viewModel.pairingStart(binding.editBotId.text.toString().trim())
        }
        // A consumed event yields null and sends nothing.
        planSelectionViewModel.appliedPlanCode.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                viewModel.pairingViaShop(it.planCode)
            }
        }
        // Collection runs on the view's lifecycleScope, so it stops when the view is destroyed.
        viewModel.uiState
            .onEach { render(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun render(state: DevicePairingRequestUIState) {
        // Next is disabled and the spinner is shown only during PROGRESS, and every other step
        // enables Next again.
        val isProgress = state.pairingState == PairingState.PROGRESS
        binding.buttonNext.isEnabled = !isProgress
        if (isProgress) binding.progress.show() else binding.progress.hide()

        when (state.pairingState) {
            // Each confirm step shows the server's title and content, and OK continues with the
            // matching view model call.
            PairingState.NEED_CONFIRM_PAIRING ->
                showDialog(state) { viewModel.pairingViaShop() }

            // The plan sheet is a child of this fragment. Its choice comes back through
            // appliedPlanCode rather than through a callback.
            PairingState.NEED_CONFIRM_PAIRING_AND_SELECT_PLAN ->
                DevicePlanSelectionBottomSheetDialog.newInstance(state.botId, state.countryCode)
                    .show(childFragmentManager, "PlanSelection")

            PairingState.NEXT_PAIRING_VIA_AMAZON ->
                showDialog(state) { viewModel.pairingViaAmazon() }

            PairingState.NEED_CONFIRM_CARD_REGISTRATION ->
                showDialog(state) {
                    startActivity(Intent(requireContext(), CardInputActivity::class.java))
                }

            // A message only: with no next step, the dialog has just an OK button.
            PairingState.NEED_CONFIRM_ANYTHING ->
                showDialog(state, null)

            // After completion, OK closes the whole pairing activity.
            PairingState.COMPLETED ->
                showDialog(state) { requireActivity().finish() }

            PairingState.PROGRESS, PairingState.STANDBY -> {}
        }
    }

    /**
     * Shows the server's title and content. With a next step, OK runs it and Cancel stays here.
     */
    private fun showDialog(state: DevicePairingRequestUIState, next: (() -> Unit)?) {
        MaterialDialog.Builder(requireContext())
            .title(state.title)
            .content(state.content)
            .positiveText(R.string.ok)
            .onPositive { dialog, _ ->
                dialog.dismiss()
                next?.invoke()
            }.apply {
                if (next != null) negativeText(R.string.cancel)
            }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view, since the fragment itself can outlive its view.
        _binding = null
    }
}

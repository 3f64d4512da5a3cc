/*
 * Builds its binding in onCreateDialog, starts observing the plan list, and then asks the shared
 * view model to fetch plans for the bot and country. A successful list fills the plan view and
 * preselects the default plan, while a failure shows the server message and closes the sheet. The
 * two plan buttons set the selection. Apply hands the selected code to the view model and closes,
 * and with nothing selected it does nothing.
 */
package com.galdelia.bot.pairing

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Toast
import com.galdelia.bot.R
import com.galdelia.bot.databinding.DialogDevicePlanSelectionBottomSheetBinding
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.ui.widget.CustomBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Bottom sheet listing the plans a bot can start with while pairing. The plan applied here goes
 * to the activity's DevicePlanSelectionViewModel, where the pairing screen picks it up.
 */
class DevicePlanSelectionBottomSheetDialog : BottomSheetDialogFragment() {

    private var _binding: DialogDevicePlanSelectionBottomSheetBinding? = null
    private val binding: DialogDevicePlanSelectionBottomSheetBinding
        get() = _binding!!

    private val viewModel: DevicePlanSelectionViewModel by activityViewModel()

    /**
     * Null until a plan is tapped or a default is found in the list, and apply does nothing while
     * it is null.
     */
    private var selectedPlanCode: String? = null

    companion object {
        private const val BUNDLE_KEY_BOT_ID = "botId"
        private const val BUNDLE_KEY_COUNTRY_CODE = "countryCode"

        fun newInstance(botId: String, countryCode: CountryCode): DevicePlanSelectionBottomSheetDialog {
            return DevicePlanSelectionBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_BOT_ID, botId)
                    putParcelable(BUNDLE_KEY_COUNTRY_CODE, countryCode)
                }
            }
        }
    }

    fun onClickApply() {
        selectedPlanCode?.let {
            // The shared view model hands the code to DevicePairingRequestFragment as
            // appliedPlanCode.
            viewModel.applied(it)
            dismiss()
        }
    }

    private fun selectPlan(planCode: String) {
        selectedPlanCode = planCode
        binding.selectPlansView.setSelectedPlan(planCode)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments become an empty bot id and a default CountryCode instead of an error.
        val botId = requireArguments().getString(BUNDLE_KEY_BOT_ID).orEmpty()
        val countryCode = requireArguments().getParcelable<CountryCode>(BUNDLE_KEY_COUNTRY_CODE) ?: CountryCode()
        _binding = DialogDevicePlanSelectionBottomSheetBinding.inflate(layoutInflater).apply {
            dialog = this@DevicePlanSelectionBottomSheetDialog
            viewModel = this@DevicePlanSelectionBottomSheetDialog.viewModel
            lifecycleOwner = this@DevicePlanSelectionBottomSheetDialog
        }
        // Each button maps to a fixed plan code, whatever codes the fetched list contains.
        binding.selectPlansView.setOnClickGpsPlanListener { selectPlan("gpsbot-month") }
        binding.selectPlansView.setOnClickTalkPlanListener { selectPlan("bottalk-month") }

        viewModel.resultListPlan.observe(this) { event ->
            event.getContentIfNotHandled()?.let { result ->
                if (result.isSuccess) {
                    val plans = result.plans.orEmpty()
                    binding.selectPlansView.update(plans, countryCode.isJP())
                    // The first plan with is_default equal to 1 becomes the selection, so apply
                    // works without a tap. With no such plan, apply waits for a tap.
                    plans.find { it.is_default == 1 }?.plan_code?.let { selectedPlanCode = it }
                } else {
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_SHORT).show()
                    // A failed fetch shows the message and closes the sheet without applying
                    // anything.
                    dismiss()
                }
            }
        }
        // Each creation of the dialog fetches the list again.
        viewModel.fetch(botId, countryCode)

        return CustomBottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogTheme,
        ).apply {
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            behavior.apply {
                // Opens fully expanded rather than at the peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that it is not used after the view is gone.
        _binding = null
    }
}

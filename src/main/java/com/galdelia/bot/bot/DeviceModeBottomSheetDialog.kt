/*
 * Shows a bottom sheet for switching a device between high-frequency, battery and flight modes,
 * and for changing its plan. The top-level extensions format plan prices as yen or as dollars. The
 * fragment reads did and countryCode from the arguments set in newInstance and passes them to the
 * Koin-provided DeviceModeViewModel. User actions go to that view model. Its results come back as
 * events that are observed here and turned into toasts, confirmation dialogs or dismissal of the
 * sheet.
 */
package com.galdelia.bot.bot

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R
import com.galdelia.bot.api.model.PlanModel
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.database.BoT
import com.galdelia.bot.databinding.DialogDeviceModeBottomSheetBinding
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.ui.widget.CustomBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * These keys are shared by newInstance, which writes them, and by the did and countryCode getters,
 * which read them.
 */
private const val BUNDLE_KEY_COUNTRY_CODE = "countryCode"
private const val BUNDLE_KEY_DEVICE_ID = "DeviceId"

/**
 * For JP, both amounts go through the same yen format, and null counts as 0. Only an exclude-tax
 * amount stored as exactly 0 drops the combined form. A null amount is shown as 0 but still takes
 * the two-price branch.
 */
fun PlanModel.getStringDiffPriceWithOutTaxAndPriceWithInTax(context: Context,
                                                            isJPBoT: Boolean
                                                            ): String {

    if(isJPBoT) {
        val price_in = this.additional_billing_amount_include_tax ?: 0
        val price_ex = this.additional_billing_amount_exclude_tax ?: 0

        val includeTex = context.getString(R.string.device_mode_yen_not_tex,price_in)
        val excludeTex = context.getString(R.string.device_mode_yen_not_tex,price_ex)

        // 税抜額が0のときは税込額を併記しない
        return if(this.additional_billing_amount_exclude_tax == 0) {
            excludeTex
        } else{
            context.getString(R.string.device_mode_with_or,excludeTex,includeTex)
        }
    }

    // Outside JP the amount is taken as hundredths, so 250 becomes 2.5 for the dollar format.
    val diff = this.additional_billing_amount_exclude_tax?.let{ it / 100F } ?: 0F
    return context.getString(R.string.device_mode_dollar_not_tex, diff)
}

/**
 * For JP, both the exclude-tax and include-tax prices are always shown. Otherwise, only the
 * exclude-tax price is shown in dollars, so 980 becomes 9.8.
 */
fun PlanModel.getStringPriceWithOutTaxAndPriceWithInTax(context: Context,
                                                        isJPBoT: Boolean
                                                        ): String {
    val price: String

    if(isJPBoT) {
        val price_not_tax = context.getString(R.string.device_mode_yen_not_tex, this.plan_price_exclude_tax ?: 0)
        val price_with_tax = context.getString(R.string.device_mode_yen_not_tex, this.plan_price_include_tax ?: 0)

        price = context.getString(R.string.device_mode_with_or, price_not_tax, price_with_tax)
    } else {
        val formatted = this.plan_price_exclude_tax?.let{ t -> t.toFloat() / 100 } ?: 0F
        price = context.getString(R.string.device_mode_dollar_not_tex, formatted)
    }

    return price
}

/**
 * モード（高頻度、省電力、フライト）の切替と、トークできるボットのプラン変更。 //
 */
class DeviceModeBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * The arguments are read again on each access. requireArguments throws if the fragment was
     * created without newInstance.
     */
    private val did: String
        get() = requireArguments().getString(BUNDLE_KEY_DEVICE_ID) ?: ""

    /**
     * A missing country code falls back to a default CountryCode.
     */
    private val countryCode: CountryCode
        get() = requireArguments().getParcelable(BUNDLE_KEY_COUNTRY_CODE) ?: CountryCode()

    /**
     * The parameters are evaluated on first access, which happens in onCreateDialog, after the
     * arguments already exist.
     */
    private val viewModel: DeviceModeViewModel by viewModel { parametersOf(did, countryCode) }

    private var _binding: DialogDeviceModeBottomSheetBinding? = null
    /**
     * The binding is valid only between onCreateDialog and onDestroyView, and reading it outside
     * that window throws.
     */
    private val binding: DialogDeviceModeBottomSheetBinding
        get() = _binding!!

    companion object {
        const val TAG = "DeviceMode"

        fun newInstance(did: String, countryCode: CountryCode): DeviceModeBottomSheetDialog {
            return DeviceModeBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_DEVICE_ID, did)
                    putParcelable(BUNDLE_KEY_COUNTRY_CODE, countryCode)
                }
            }
        }
    }

    /**
     * The layout receives this fragment and the view model as variables, and lifecycleOwner lets
     * its LiveData expressions update. Observers are registered before the dialog is returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogDeviceModeBottomSheetBinding.inflate(layoutInflater).apply {
            dialog = this@DeviceModeBottomSheetDialog
            viewModel = this@DeviceModeBottomSheetDialog.viewModel
            lifecycleOwner = this@DeviceModeBottomSheetDialog
        }
        setupObservers()
        setupPlans()

        return CustomBottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogTheme,
        ).apply {
            setContentView(binding.root)
            // The transparent window lets the layout's own background show. STATE_EXPANDED opens
            // the sheet fully instead of at its peek height.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupObservers() {
        // The binding reads the mode through isCurrentMode/isModeChangeEnabled, so it is rebound
        // whenever the mode arrives.
        viewModel.mode.observe(this) { binding.invalidateAll() }
        // Success events close the sheet through done, while failure events only show a toast and
        // leave the sheet open for another try.
        viewModel.successSetSleepMode.observe(this) { event ->
            event.getContentIfNotHandled()?.let { done(R.string.success_to_change_bot_sleep_mode) }
        }
        viewModel.failedSetSleepMode.observe(this) { event ->
            event.getContentIfNotHandled()?.let { toast(R.string.failed_to_change_bot_sleep_mode) }
        }
        viewModel.successSetFlightMode.observe(this) { event ->
            event.getContentIfNotHandled()?.let { done(R.string.success_to_set_flight_mode) }
        }
        viewModel.failedSetFlightMode.observe(this) { event ->
            event.getContentIfNotHandled()?.let { toast(R.string.failed_to_set_flight_mode) }
        }
        // This notice is shown in a separate dialog, and the sheet stays open.
        viewModel.showNoticeCannotChangeMode.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                MaterialDialog.Builder(requireContext())
                    .content(R.string.warning_cannot_change_in_flight_mode)
                    .positiveText(R.string.default_ok)
                    .show()
            }
        }
    }

    /**
     * プランはトークできるボットだけ。 //
     */
    private fun setupPlans() {
        // On devices that are not is3Gen the plan section is hidden, but its observers and
        // listeners are still set up.
        val planVisibility = if (viewModel.is3Gen) View.VISIBLE else View.GONE
        binding.planHeader.visibility = planVisibility
        binding.planContent.visibility = planVisibility

        viewModel.resultListPlan.observe(this) { event ->
            event.getContentIfNotHandled()?.let { result ->
                if (result.isSuccess) binding.selectPlansView.update(result.plans ?: emptyList(), countryCode.isJP())
                else toast(result.message)
            }
        }
        viewModel.resultEditPlan.observe(this) { event ->
            event.getContentIfNotHandled()?.let { result ->
                when {
                    // The order of these checks matters: success is checked first, then a missing
                    // card, then a failure message, which falls back to the generic text when the
                    // result has none.
                    result.isSuccess -> {
                        result.planCode?.let { binding.selectPlansView.setSelectedPlan(it) }
                        toast(getString(R.string.success_to_set_plan))
                    }
                    result.isNeedCardRegistration -> showNeedCardRegistration()
                    else -> toast(result.message ?: getString(R.string.failed_to_set_plan))
                }
            }
        }
        // Both plan buttons ask for confirmation first, and editPlan runs only from the positive
        // button.
        binding.selectPlansView.setOnClickGpsPlanListener {
            confirmPlan(BoT.PLAN_CODE_GPS, R.string.plan_change_detail_talk_off)
        }
        binding.selectPlansView.setOnClickTalkPlanListener {
            confirmPlan(BoT.PLAN_CODE_TALK, R.string.plan_change_detail_talk_on)
        }
    }

    private fun confirmPlan(planCode: String, detail: Int) {
        MaterialDialog.Builder(requireContext())
            .title(R.string.plan_change_title)
            .content(detail)
            .positiveText(R.string.btn_plan_apply)
            .negativeText(R.string.default_cancel)
            .onPositive { _, _ -> viewModel.editPlan(planCode) }
            .show()
    }

    /**
     * The card screen is opened, but the plan change is not retried automatically afterwards.
     */
    private fun showNeedCardRegistration() {
        MaterialDialog.Builder(requireContext())
            .content(R.string.plan_error_need_to_register_card)
            .positiveText(R.string.button_register_card_info)
            .negativeText(R.string.default_cancel)
            .onPositive { _, _ ->
                startActivity(Intent(requireContext(), CardInputActivity::class.java))
            }
            .show()
    }

    /**
     * These handlers have no caller in this class; the binding holds this fragment as its dialog
     * variable.
     */
    fun onClickHighFrequency() {
        viewModel.setSleepMode(did, BoT.SleepMode.NORMAL)
    }

    fun onClickBattery() {
        viewModel.setSleepMode(did, BoT.SleepMode.BATTERY)
    }

    /**
     * Flight mode alone needs confirmation. setFlightMode takes no device id because the view
     * model received did when it was created.
     */
    fun onClickFlight() {
        MaterialDialog.Builder(requireContext())
            .content(R.string.notice_to_set_flight_mode)
            .positiveText(R.string.enable_flight_mode)
            .negativeText(R.string.default_cancel)
            .onPositive { _, _ -> viewModel.setFlightMode() }
            .show()
    }

    /**
     * The toast is shown from the fragment's context before the sheet is dismissed.
     */
    private fun done(message: Int) {
        toast(getString(message))
        dismiss()
    }

    private fun toast(message: Int) = toast(getString(message))

    /**
     * A null message, such as a failed result without a message, is ignored silently.
     */
    private fun toast(message: String?) {
        message ?: return
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so that the fragment does not hold the destroyed view.
        _binding = null
    }
}

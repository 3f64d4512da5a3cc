/*
 * Shows a bottom sheet with two actions: opening a purchase link in an external viewer, or
 * starting DevicePairingActivity once the user is logged in. The layout binding is created in
 * onCreateDialog with this fragment as its dialog variable and released in onDestroyView, so
 * binding may only be read between those two calls. When the user is not logged in, a prompt
 * offers to open the account dialog instead.
 */
package com.galdelia.bot.pairing

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import com.galdelia.bot.R
import com.galdelia.bot.databinding.DialogDevicePairingSelectBottomSheetBinding
import com.galdelia.bot.login.AccountDialogFragment
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.ui.widget.CustomBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.afollestad.materialdialogs.MaterialDialog

class DevicePairingSelectBottomSheetDialog :
    BottomSheetDialogFragment() {

    private var _binding: DialogDevicePairingSelectBottomSheetBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroyView.
     */
    private val binding: DialogDevicePairingSelectBottomSheetBinding
        get() = _binding!!

    companion object {
        fun newInstance(): DevicePairingSelectBottomSheetDialog {
            return DevicePairingSelectBottomSheetDialog()
        }
    }

    /**
     * Both buttons close the prompt and the sheet, and only the positive one shows the account
     * dialog first.
     */
    private fun showLoginDialog() {
        val sheet = this@DevicePairingSelectBottomSheetDialog
        MaterialDialog.Builder(requireContext())
            .content(R.string.account_no_login_dialog_title)
            .positiveText(R.string.account_no_login_dialog_message)
            .onPositive { dialog, _ ->
                sheet.startLoginActivity()
                dialog.dismiss()
                sheet.dismiss()
            }.negativeText(R.string.ok)
            .onNegative { dialog, _ ->
                dialog.dismiss()
                sheet.dismiss()
            }
            .show()
    }

    private fun startLoginActivity() {
        val accountDialogFragment = AccountDialogFragment.newInstance()
        // Shown on the parent fragment manager, so it stays up after this sheet is dismissed.
        accountDialogFragment.show(parentFragmentManager, "Account")
    }

    fun onClickBuyNew() {
        val uri = Uri.parse(getString(R.string.link_buybot))
        startActivity(Intent(Intent.ACTION_VIEW, uri))
        // Zero for both animations turns off the activity transition.
        requireActivity().overridePendingTransition(0, 0)
        dismiss()
    }

    fun onClickPairingBoT() {
        // Without login the sheet stays open under the prompt, and the prompt's buttons dismiss
        // it.
        if (!Settings.isLogin(context)) {
            showLoginDialog()
            return
        }
        val intent = Intent()
        intent.setClass(requireActivity(), DevicePairingActivity::class.java)
        startActivity(intent)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogDevicePairingSelectBottomSheetBinding.inflate(layoutInflater).apply {
            // Exposes this fragment to the layout as its dialog variable and lets the binding
            // observe this fragment's lifecycle.
            dialog = this@DevicePairingSelectBottomSheetDialog
            lifecycleOwner = this@DevicePairingSelectBottomSheetDialog
        }
        return CustomBottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogTheme,
        ).apply {
            setContentView(binding.root)
            // A transparent window background means only the sheet content is drawn, and
            // STATE_EXPANDED opens the sheet fully instead of at its peek height.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            behavior.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Shows a bottom sheet with two actions: opening the account creation page from ApiSettings in an
 * external viewer, or going on to log in. When Settings already reports a login, the login action
 * opens the device pairing sheet instead of LoginActivity. Both actions dismiss this sheet after
 * starting the next screen. The binding gets this fragment as its dialog variable and as its
 * lifecycle owner.
 */
package com.galdelia.bot.login

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle

import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.databinding.DialogAcountBinding
import com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.ui.widget.CustomBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AccountDialogFragment : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(): AccountDialogFragment {
            return AccountDialogFragment()
        }
    }

    private lateinit var binding: DialogAcountBinding

    fun onClickCreateAccount() {
        val uri = ApiSettings.getCreateAccountUrl(requireContext())
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        dismiss()
    }

    fun onClickLogin() {
        // The pairing sheet is shown through parentFragmentManager, not this fragment's own
        // manager, so it is not tied to this sheet, which is dismissed right after.
        if (Settings.isLogin(context)) {
            DevicePairingSelectBottomSheetDialog.newInstance()
                .show(parentFragmentManager, "PairingDialog")
        } else {
            Intent().apply {
                setClass(
                    requireContext(),
                    LoginActivity::class.java
                )
                startActivity(this)
            }
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is inflated here rather than in onCreateView because this fragment builds
        // its own Dialog, so binding is only usable once onCreateDialog has run.
        binding = DialogAcountBinding.inflate(layoutInflater).apply {
            dialog = this@AccountDialogFragment
            lifecycleOwner = this@AccountDialogFragment
        }
        val dialog = CustomBottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        dialog.setContentView(binding.root)
        dialog.apply {
            window?.let {
                // With a transparent window background, only the inflated layout's own background
                // is drawn.
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            behavior.apply {
                // The sheet opens fully expanded instead of at its collapsed peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return dialog
    }
}

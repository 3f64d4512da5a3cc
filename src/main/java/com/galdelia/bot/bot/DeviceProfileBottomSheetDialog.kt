/*
 * Bottom sheet for one bot's profile, keyed by the did argument given to newInstance.
 * onCreateDialog builds the binding and wires this sheet and DeviceProfileViewModel into it. It
 * then shows the saved bot's image, toasts API failures and asks the view model to fetch the
 * device. Finally it wraps the layout in a CustomBottomSheetDialog opened fully expanded. Image
 * edits go to ChooseImageActivity, and name edits go through a text input dialog to
 * updateDeviceName.
 */
package com.galdelia.bot.bot

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R
import com.galdelia.bot.databinding.DialogDeviceProfileBottomSheetBinding
import com.galdelia.bot.owner.ChooseImageActivity
import com.galdelia.bot.ui.widget.CustomBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * ボットのID、オーナー、名前と画像。オーナーだけが名前と画像を変えられる。 //
 */
class DeviceProfileBottomSheetDialog : BottomSheetDialogFragment() {

    private val viewModel: DeviceProfileViewModel by viewModel()

    private var _binding: DialogDeviceProfileBottomSheetBinding? = null
    /**
     * Valid only from onCreateDialog until onDestroyView; the !! throws if the binding is read
     * outside that span.
     */
    private val binding: DialogDeviceProfileBottomSheetBinding
        get() = _binding!!

    /**
     * Read from the arguments on each access; a missing value becomes an empty string.
     */
    private val did: String
        get() = requireArguments().getString(ARG_DID) ?: ""

    companion object {
        const val TAG = "DeviceProfile"
        private const val ARG_DID = "did"

        /**
         * Kept in arguments so the did survives the fragment being recreated.
         */
        fun newInstance(did: String): DeviceProfileBottomSheetDialog {
            return DeviceProfileBottomSheetDialog().apply {
                arguments = Bundle().apply { putString(ARG_DID, did) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogDeviceProfileBottomSheetBinding.inflate(layoutInflater).apply {
            dialog = this@DeviceProfileBottomSheetDialog
            viewModel = this@DeviceProfileBottomSheetDialog.viewModel
            lifecycleOwner = this@DeviceProfileBottomSheetDialog
        }

        // The photo when the bot has one, else its icon, as on the bot's card.
        viewModel.getSavedBoTInfo(did).observe(this) { results ->
            results.firstOrNull()?.let { BoTRecyclerViewAdapter.setBoTImage(binding.avatar, it) }
        }
        viewModel.apiFailed.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.getDeviceInfo(did)

        return CustomBottomSheetDialog(
            requireContext(),
            R.style.BottomSheetDialogTheme,
        ).apply {
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Opened fully expanded instead of at the peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun onClickEditImage() {
        startActivity(ChooseImageActivity.createIntent(requireContext(), did))
    }

    /**
     * 空の名前は受け付けない。 //
     */
    fun onClickBoTName() {
        // The input is prefilled with the view model's current name, or empty. The entered text
        // goes to updateDeviceName as typed, without trimming.
        MaterialDialog.Builder(requireContext())
            .title(R.string.name_your_bot_no_name)
            .positiveText(R.string.default_ok)
            .negativeText(R.string.default_cancel)
            .input(null, viewModel.botName.value ?: "", false) { _, input ->
                viewModel.updateDeviceName(did, input.toString())
            }
            .show()
    }

    fun onClickClose() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed views are not held by the fragment.
        _binding = null
    }
}

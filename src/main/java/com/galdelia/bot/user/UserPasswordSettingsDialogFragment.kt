/*
 * Builds a MaterialDialog whose OK button sends both fields to
 * UserPasswordSettingsViewModel.setPassword, and shows the outcome by collecting the view model's
 * uiState. The collector runs only while the fragment is started. It rebuilds the message line
 * from the whole state on each emission, so the line is right again after a restart. The dialog
 * closes on success or Cancel, never on rejected input.
 */
package com.galdelia.bot.user

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * パスワード変更ダイアログ (dialog_change_password)
 */
class UserPasswordSettingsDialogFragment : DialogFragment() {

    private val viewModel: UserPasswordSettingsViewModel by viewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog.Builder(requireContext())
            .title(R.string.dialog_title_change_password)
            .customView(R.layout.dialog_change_password, true)
            .autoDismiss(false)
            .positiveText(R.string.ok)
            .negativeText(R.string.cancel)
            .onPositive { dialog, _ ->
                val view = dialog.customView ?: return@onPositive
                viewModel.setPassword(
                    view.findViewById<EditText>(R.id.password).text.toString(),
                    view.findViewById<EditText>(R.id.password_confirm).text.toString()
                )
            }
            .onNegative { _, _ -> dismiss() }
            .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A StateFlow replays its current state to each new collection; if the custom view
                // is not there yet, that emission is skipped.
                viewModel.uiState.collect { state ->
                    val messageView = (dialog as? MaterialDialog)?.customView
                        ?.findViewById<TextView>(R.id.text_message) ?: return@collect
                    if (state.isUpdateCompleted && state.isSuccess) {
                        // The success message goes in a separate dialog that remains after this
                        // one is dismissed.
                        MaterialDialog.Builder(requireActivity())
                            .content(state.message.message ?: getString(state.message.messageResId))
                            .positiveText(R.string.close)
                            .show()
                        dismiss()
                        return@collect
                    }
                    // A local input error comes first; otherwise a finished update shows the
                    // server's text or, lacking it, the message resource; otherwise the line is
                    // hidden.
                    val error = state.validationError.messageResId?.let { getString(it) }
                        ?: if (state.isUpdateCompleted) {
                            state.message.message ?: getString(state.message.messageResId)
                        } else {
                            null
                        }
                    messageView.text = error
                    messageView.visibility = if (error == null) View.GONE else View.VISIBLE
                }
            }
        }
    }

    companion object {
        fun newInstance() = UserPasswordSettingsDialogFragment()
    }
}

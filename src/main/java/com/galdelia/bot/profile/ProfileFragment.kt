/*
 * Lays out the profile through data binding, which gives the layout this fragment and
 * ProfileViewModel so that taps reach onClickButton. Data comes from the view model's LiveData,
 * each value wrapped in an Event, so images, the invoice list, dialogs and the logout jump are
 * each acted on once. Edits happen in other activities or dialogs, and onResume reloads everything
 * so their results show on return. The avatar picker's result comes back through onActivityResult,
 * while the birthday and the language are changed in place here.
 */
package com.galdelia.bot.profile

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.galdelia.bot.BaseFragment
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.repository.Receipt
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.databinding.FragmentProfileBinding
import com.galdelia.bot.databinding.ItemBillingHistoryBinding
import com.galdelia.bot.onboarding.OnBoardingActivity
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.user.MailAddressSettingsActivity
import com.galdelia.bot.user.PhoneNumberSettingsActivity
import com.galdelia.bot.user.UserInfoSettingsActivity
import com.galdelia.bot.user.UserPasswordSettingsDialogFragment
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.convertDisplayBirthday
import com.galdelia.bot.util.setVerticalMarginInsets
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Locale

/**
 * プロフィール画面。アカウント、氏名・住所、言語、支払い、請求履歴を表示する。
 */
class ProfileFragment : BaseFragment() {

    private lateinit var binding: FragmentProfileBinding
    private val viewModel: ProfileViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        binding.fragment = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        binding.toolbar.setVerticalMarginInsets(applyTop = true)
        // Uses the same index lookup as the language dialog, so the label and the checked item
        // always agree.
        binding.selectLanguageName.text = LANGUAGE_NAMES[selectedLanguage()].let { getString(it) }

        // The URL helper can give null, in which case the avatar is left as it is.
        viewModel.user.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { user ->
                ApiSettings.getImageGlideUrl(
                    requireContext(), ApiSettings.ApiImageType.USER_PHOTO, user.uid.toString(), user.photoFile
                )?.let { Glide.with(this).load(it).into(binding.avatarDetail) }
            }
        }
        // Loads any image the view model posts here into the same avatar view as the user photo
        // above; whichever arrives last is shown.
        viewModel.userImage.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { Glide.with(this).load(it).into(binding.avatarDetail) }
        }
        viewModel.invoices.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showInvoices(it) }
        }
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back cannot return to the
        // profile after logout; finish() also ends this one.
        viewModel.logoutProc.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                startActivity(
                    Intent(requireContext(), OnBoardingActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                requireActivity().finish()
            }
        }
        viewModel.apiFailed.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showMessage(it) }
        }
        viewModel.connectFailed.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showMessage(getString(R.string.error_network_disabled)) }
        }
    }

    override fun onResume() {
        super.onResume()
        // 編集画面から戻った時にも最新の情報を表示する
        viewModel.initializeData()
    }

    /**
     * Views are matched against the binding's fields in order, and any view not listed falls
     * through to UserInfoSettingsActivity.
     */
    fun onClickButton(view: View) {
        val context = requireContext()
        when (view) {
            binding.avatarEdit ->
                startActivityForResult(ImageUtils.getPickImageChooserIntent(context), REQUEST_CHOOSER)
            binding.idText -> startActivity(Intent(context, MailAddressSettingsActivity::class.java))
            binding.passwordText -> UserPasswordSettingsDialogFragment.newInstance()
                .show(childFragmentManager, UserPasswordSettingsDialogFragment::class.java.simpleName)
            binding.phoneText -> startActivity(Intent(context, PhoneNumberSettingsActivity::class.java))
            binding.birthdayText -> showBirthdayPicker()
            binding.languageLayout -> showLanguageChooser()
            binding.payLayout -> startActivity(Intent(context, CardInputActivity::class.java))
            // Logout runs only after the user confirms in the dialog.
            binding.logout -> MaterialDialog.Builder(context)
                .title(R.string.alert_title_confirm)
                .content(R.string.alert_description_logout)
                .positiveText(R.string.logout)
                .negativeText(R.string.cancel)
                .onPositive { _, _ -> viewModel.logout() }
                .show()
            // 氏名・住所
            else -> startActivity(Intent(context, UserInfoSettingsActivity::class.java))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser, or one that gives no Uri, leaves the photo unchanged.
        if (requestCode == REQUEST_CHOOSER && resultCode == Activity.RESULT_OK) {
            ImageUtils.getPickImageResultUri(requireContext(), data)?.let { viewModel.setUserPhoto(it) }
        }
    }

    private fun showBirthdayPicker() {
        // Starts from the birthday the profile shows, else today.
        val calendar = Calendar.getInstance()
        // runCatching covers a null birthday as well as text the locale's date format cannot
        // parse; both leave the calendar at today.
        runCatching { DateFormat.getDateFormat(requireContext()).parse(viewModel.birthday.value!!)!! }.onSuccess { calendar.time = it }
        DatePickerDialog(requireContext(), { _, year, month, day ->
            val birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
            // The field holds the server form only while setBirthday runs and the display form
            // afterwards, which DateFormat.getDateFormat can parse again the next time the picker
            // opens.
            viewModel.birthday.value = birthday
            viewModel.setBirthday()
            viewModel.birthday.value = birthday.convertDisplayBirthday(requireContext())
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun selectedLanguage(): Int {
        val context = requireContext()
        // Index 0, the device language, is shown until the setting is enabled, which the chooser
        // does on the first pick.
        if (!Settings.isEnableAppLanguageSettings(context)) return 0
        // A stored tag that is not in LANGUAGE_TAGS gives -1, which is raised to 0.
        return LANGUAGE_TAGS.indexOf(Settings.getAppLanguageType(context)).coerceAtLeast(0)
    }

    private fun showLanguageChooser() {
        val context = requireContext()
        MaterialDialog.Builder(context)
            .title(R.string.change_language_title)
            .items(*LANGUAGE_NAMES.map { getString(it) }.toTypedArray())
            .itemsCallbackSingleChoice(selectedLanguage()) { _, _, which, _ ->
                val tag = LANGUAGE_TAGS[which]
                // The choice is saved before setApplicationLocales, since that call can recreate
                // the activity.
                Settings.setEnableAppLanguageSettings(context)
                Settings.setAppLanguageType(context, tag)
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
                // Returning true lets the dialog accept the selection.
                true
            }
            .negativeText(R.string.cancel)
            .show()
    }

    private fun showInvoices(receipts: List<Receipt>) {
        // Cleared first, since every invoices event rebuilds the list and would otherwise append
        // duplicate rows.
        binding.billingHistory.removeAllViews()
        receipts.forEach { receipt ->
            val item = ItemBillingHistoryBinding.inflate(layoutInflater, binding.billingHistory, true)
            // Empty parts are dropped so that no blank line appears; for example, an empty date
            // with the title "Plan" shows just "Plan".
            item.textDate.text = listOf(receipt.date, receipt.title).filter { it.isNotEmpty() }.joinToString("\n")
            item.price.text = receipt.price
        }
    }

    private fun showMessage(message: String) {
        MaterialDialog.Builder(requireContext())
            .content(message)
            .positiveText(R.string.close)
            .show()
    }

    companion object {
        /**
         * Request code that ties the chooser's result in onActivityResult to this request.
         */
        private const val REQUEST_CHOOSER = 9000

        // 端末の言語、日本語、英語。空のタグは端末の言語に従う
        private val LANGUAGE_TAGS = listOf("", "ja", "en")
        /**
         * Index-aligned with LANGUAGE_TAGS: the dialog position selects the tag, and the tag's
         * index selects the label.
         */
        private val LANGUAGE_NAMES = listOf(
            R.string.language_setting_system,
            R.string.language_setting_ja,
            R.string.language_setting_en
        )

        fun newInstance() = ProfileFragment()
    }
}

/*
 * Lets the user edit profile and address fields shown as rows of a RecyclerView, backed by
 * UserInfoSettingsAdapter and UserInfoSettingsViewModel. The view model's uiState flow drives both
 * phases: a loaded state builds the adapter for the account's user type and country and fills it
 * through setValues, and an edit-response state goes to onSaveResult. The save button's enabled
 * state also serves as the unsaved-changes flag: onSetValue turns it on once a user has loaded,
 * saveUserInfo turns it off, and onSaveResult turns it back on. Saving runs validate,
 * validateFullWidthNumber and validateSurrogatePair in that order and stops at the first that
 * fails, then passes every field to the view model's save call. Server errors come back keyed by
 * field name and are mapped onto rows.
 */
package com.galdelia.bot.user

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.R
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.GeoUtils
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.UIUtils
import com.galdelia.bot.util.setVerticalMarginInsets
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Arrays
import java.util.Locale

/**
 * Hosts the edit screen and receives row events from the adapter through EventListener, namely
 * onSetValue, onClickState and onRequestGeocode.
 */
class UserInfoSettingsActivity :
    AppCompatActivity(),
    View.OnClickListener,
    UserInfoSettingsAdapter.EventListener {
    /**
     * Stays null until the view model reports a loaded user. onSetValue checks it, so edits made
     * before loading do not enable saving.
     */
    private var mUser: UserModel? = null
    /**
     * Created in setupWidget only when a loaded state carries a user. setValues, the validators
     * and saveUserInfo all go through it, so they need that load to have happened first.
     */
    private lateinit var mAdapter: UserInfoSettingsAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mButtonSave: Button
    /**
     * Assigned only when a loaded state carries a user. validate, onRequestGeocode and the phone
     * formatting in onSetValue read it, so they must run after that point or the lateinit access
     * throws.
     */
    private lateinit var countryCode: CountryCode
    private val userInfoSettingsViewModel: UserInfoSettingsViewModel by viewModel()

    /**
     * True while the save button is enabled, which here means there are edits not yet sent. It
     * becomes false as soon as saveUserInfo runs.
     */
    private val isChanged: Boolean
        get() = mButtonSave.isEnabled

    /**
     * enableEdgeToEdge runs before super.onCreate so the window is configured before the layout
     * is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Enable immersive view
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_user_info)

        val toolbarLayout: View = findViewById(R.id.appbar)
        toolbarLayout.setVerticalMarginInsets(true, false, false, false)

        // Set task description
        UIUtils.setTaskDescription(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupWidget()
    }

    /**
     * For the Up button, the parent's handler gets the first chance. Only when it returns false
     * does this ask before leaving with unsaved edits. Up is always reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        var result = super.onOptionsItemSelected(item)
        if (id == android.R.id.home) {
            if (!result) {
                if (isChanged) {
                    confirmExit()
                } else {
                    finish()
                }
            }
            result = true
        }
        return result
    }

    /**
     * With unsaved edits, Back opens the confirmation instead of leaving. Without edits, the
     * default back handling runs.
     */
    override fun onBackPressed() {
        if (isChanged) {
            confirmExit()
            return
        }
        super.onBackPressed()
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must pick a button. Only the
     * positive button finishes the activity, which discards the edits.
     */
    private fun confirmExit() {
        MaterialDialog.Builder(this)
            .title(R.string.alert_title)
            .content(R.string.changed_info_confirm)
            .cancelable(false)
            .positiveText(R.string.change_setting_exit)
            .onPositive { _, _ ->
                finish()
            }
            .negativeText(R.string.cancel)
            .show()
    }

    /**
     * Disables the button first, which clears isChanged and lets the uiState collector handle the
     * response that follows. Each field is read from the adapter, and the companion getString
     * turns a null value into an empty string, so every argument to save is non-null.
     */
    private fun saveUserInfo() {
        mButtonSave.isEnabled = false
        val name1: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.NAME1,
            ),
        )
        val name2: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.NAME2,
            ),
        )
        val name1Kana: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.NAME1_KANA,
            ),
        )
        val name2Kana: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.NAME2_KANA,
            ),
        )
        val groupName: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.GROUP_NAME,
            ),
        )
        val postalCode: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.POSTAL_CODE,
            ),
        )
        val state: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.STATE,
            ),
        )
        val city: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.CITY,
            ),
        )
        val address1: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.ADDRESS1,
            ),
        )
        val address2: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.ADDRESS2,
            ),
        )
        val address3: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.ADDRESS3,
            ),
        )
        val addressBuilding: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.ADDRESS_BUILDING,
            ),
        )
        val addressRidge: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.ADDRESS_RIDGE,
            ),
        )
        val addressRoomNumber: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.ADDRESS_ROOM_NUMBER,
            ),
        )
        val partnerName: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.PARTNER_NAME,
            ),
        )
        val partnerNameKana: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.PARTNER_NAME_KANA,
            ),
        )
        val partnerPhoneNumber: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.PARTNER_PHONE_NUMBER,
            ),
        )
        val addressLine1: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.ADDRESS_LINE_1,
            ),
        )
        val addressLine2: String = getString(
            mAdapter.getValue(
                UserInfoSettings.ItemType.ADDRESS_LINE_2,
            ),
        )
        // The arguments are positional, so their order must match the view model's save signature.
        // The global phone number is read inline as the last argument.
        userInfoSettingsViewModel.save(
            name1,
            name2,
            name1Kana,
            name2Kana,
            groupName,
            postalCode,
            state,
            city,
            address1,
            address2,
            address3,
            addressBuilding,
            addressRidge,
            addressRoomNumber,
            partnerName,
            partnerNameKana,
            partnerPhoneNumber,
            addressLine1,
            addressLine2,
            getString(mAdapter.getValue(UserInfoSettings.ItemType.GLOBAL_PHONE_NUMBER)),
        )
    }

    /**
     * Maps server field errors onto rows. Each key is upper-cased with Locale.ROOT and looked up
     * as an ItemType name, so "postal_code" lands on POSTAL_CODE. The messages for one key are
     * joined with newlines, so ["too long", "invalid"] shows as two lines.
     */
    private fun setApiErrors(apiErrors: Map<String, ArrayList<String>>) {
        for ((key, messages) in apiErrors) {
            val value = TextUtils.join("\n", messages)

            var itemType: UserInfoSettings.ItemType
            try {
                itemType =
                    UserInfoSettings.ItemType.valueOf(
                        key.uppercase(Locale.ROOT),
                    )
                mAdapter.setError(itemType, value)
            } catch (e: IllegalArgumentException) {
                if (key == "address_merge") {
                    itemType = UserInfoSettings.ItemType.ADDRESS1
                    val builder = StringBuilder()
                    val oldError = mAdapter.getError(itemType)
                    if (!TextUtils.isEmpty(oldError)) {
                        builder.append(oldError).append("\n")
                    }
                    builder.append(value)
                    mAdapter.setError(itemType, builder.toString())
                }
            }
        }

        // One full refresh after all errors are set, since any number of rows may have changed.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * With no errors, the message is shown, and closing the dialog finishes the activity only when
     * success is true. A map of errors is written onto the rows and a generic error dialog is
     * shown. A non-null errors value that is not a map shows nothing. The save button is
     * re-enabled in every case.
     */
    private fun onSaveResult(
        success: Boolean,
        message: String,
        errors: Any?,
    ) {
        if (errors == null) {
            MaterialDialog.Builder(this)
                .content(message)
                .contentColorRes(R.color.dialog_color)
                .cancelable(true)
                .positiveText(R.string.close)
                .onPositive { _, _ ->
                    if (success) {
                        finish()
                    }
                }
                .show()
        } else if (errors is Map<*, *>) {
            // The cast is not checked at runtime. setApiErrors expects String keys and lists of
            // String messages.
            @Suppress("UNCHECKED_CAST")
            val apiErrors = errors as Map<String, ArrayList<String>>
            setApiErrors(apiErrors)

            val alertBuilder = MaterialDialog.Builder(this)
            alertBuilder.content(R.string.api_error_message)
                .contentColorRes(R.color.dialog_color)
                .cancelable(true)
                .positiveText(R.string.close)
            alertBuilder.show()
        }
        mButtonSave.isEnabled = true
    }

    /**
     * Picks the user type from stored settings. A corporation account becomes
     * CORPORATION_REPRESENTATIVE when the user is a representative and CORPORATION otherwise.
     * Every other account type becomes INDIVIDUAL.
     */
    private fun setupWidget() {
        val userType =
            if (UserModel.AccountType.CORPORATION == Settings.userAccountType(this)) {
                if (Settings.userIsRepresentative(this)) {
                    UserInfoSettings.UserType.CORPORATION_REPRESENTATIVE
                } else {
                    UserInfoSettings.UserType.CORPORATION
                }
            } else {
                UserInfoSettings.UserType.INDIVIDUAL
            }

        if (userType == UserInfoSettings.UserType.CORPORATION_REPRESENTATIVE) {
            val headerTypeView = findViewById<TextView>(R.id.header_user_type)
            headerTypeView.setText(R.string.corporation_representative)
        }

        mButtonSave = findViewById(R.id.button_save)
        // The button starts disabled, so nothing counts as changed until the user edits a row.
        mButtonSave.isEnabled = false
        mButtonSave.setOnClickListener(this)

        mRecyclerView = findViewById(R.id.list)
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = linearLayoutManager

        // Collects only while the activity is at least STARTED. repeatOnLifecycle cancels the
        // collection on stop and starts it again on the next start.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                userInfoSettingsViewModel.uiState.collect { uiState ->
                    if (mButtonSave.isEnabled) return@collect
                    // Emissions are skipped entirely while the button is enabled, that is, while
                    // there are unsaved edits. A save response takes priority over a load state. A
                    // loaded state with a null user records null in mUser and leaves the adapter
                    // unset.
                    if (uiState.isEditApiResponded) {
                        onSaveResult(uiState.isSuccess, uiState.message ?: "", uiState.errors)
                    } else if (uiState.isLoaded) {
                        mUser = uiState.user
                        if (uiState.user != null) {
                            countryCode = uiState.countryCode
                            // A new adapter is built on each loaded emission that has a user,
                            // replacing any earlier adapter and the values it held.
                            mAdapter =
                                UserInfoSettingsAdapter(
                                    this@UserInfoSettingsActivity,
                                    userType,
                                    uiState.countryCode,
                                )
                            mRecyclerView.adapter = mAdapter
                            setValues(uiState.user)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the adapter and fills the fields that fit the user's country. A JP user gets the
     * name, kana, partner and detailed address fields. Any other country, including a null country
     * code, gets the name, address line and global phone fields.
     */
    private fun setValues(user: UserModel) {
        mAdapter.clearAllValues()

        if (user.countryCode?.isJP() == true) {
            mAdapter.setValue(
                UserInfoSettings.ItemType.PARTNER_NAME,
                user.partner_name,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.PARTNER_NAME_KANA,
                user.partner_name_kana,
            )
            mAdapter.setValue(UserInfoSettings.ItemType.NAME1, user.name1)
            mAdapter.setValue(UserInfoSettings.ItemType.NAME2, user.name2)
            mAdapter.setValue(
                UserInfoSettings.ItemType.NAME1_KANA,
                user.name1_kana,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.NAME2_KANA,
                user.name2_kana,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.GROUP_NAME,
                user.group_name,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.POSTAL_CODE,
                user.postal_code,
            )
            mAdapter.setValue(UserInfoSettings.ItemType.STATE, user.state)
            mAdapter.setValue(UserInfoSettings.ItemType.CITY, user.city)
            mAdapter.setValue(
                UserInfoSettings.ItemType.ADDRESS1,
                user.address1,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.ADDRESS2,
                user.address2,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.ADDRESS3,
                user.address3,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.ADDRESS_BUILDING,
                user.address_building,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.ADDRESS_RIDGE,
                user.address_ridge,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.ADDRESS_ROOM_NUMBER,
                user.address_room_number,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.PARTNER_PHONE_NUMBER,
                user.partner_phone_number,
            )
        } else {
            mAdapter.setValue(UserInfoSettings.ItemType.NAME1, user.name1)
            mAdapter.setValue(UserInfoSettings.ItemType.NAME2, user.name2)
            mAdapter.setValue(
                UserInfoSettings.ItemType.POSTAL_CODE,
                user.postal_code,
            )
            mAdapter.setValue(UserInfoSettings.ItemType.STATE, user.state)
            mAdapter.setValue(UserInfoSettings.ItemType.CITY, user.city)
            mAdapter.setValue(
                UserInfoSettings.ItemType.ADDRESS_LINE_1,
                user.address_line_1,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.ADDRESS_LINE_2,
                user.address_line_2,
            )
            mAdapter.setValue(
                UserInfoSettings.ItemType.GLOBAL_PHONE_NUMBER,
                user.global_phone_number,
            )
        }

        mAdapter.notifyDataSetChanged()
    }

    /**
     * On API 23 and up, if either storage write or camera permission is missing, both are
     * requested together and the method returns. The chooser then opens from
     * onRequestPermissionsResult once both are granted. Below API 23 the chooser opens directly.
     */
    private fun checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkWritePermission =
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            val checkCameraPermission =
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.CAMERA,
                )
            if (checkWritePermission != PackageManager.PERMISSION_GRANTED ||
                checkCameraPermission != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                    ),
                    PERMISSION_REQUEST_CHOOSE_USER_IMAGE,
                )
                return
            }
        }
        showChooserDialog()
    }

    /**
     * The chooser's result comes back to onActivityResult under REQUEST_CHOOSER.
     */
    private fun showChooserDialog() {
        startActivityForResult(
            ImageUtils.getPickImageChooserIntent(applicationContext),
            REQUEST_CHOOSER,
        )
    }

    /**
     * Clears all earlier errors, server ones included, then marks each required row that is empty
     * with a message built from the row's title. Only rows present in the adapter are checked.
     * Returns true when the adapter holds no errors after the pass.
     */
    private fun validate(): Boolean {
        mAdapter.clearAllErrors()
        val userType = mAdapter.userType

        for (itemType in mAdapter.itemTypes) {
            if (!itemType.isRequired(userType, countryCode)) {
                continue
            }

            if (!TextUtils.isEmpty(mAdapter.getValue(itemType))) {
                continue
            }
            val itemDescription = resources.getString(itemType.getTitle(userType))
            val error = resources.getString(R.string.required_message, itemDescription)
            mAdapter.setError(itemType, error)
        }

        mAdapter.notifyDataSetChanged()
        return !mAdapter.hasErrors()
    }

    /**
     * Iterates every ItemType, not only the adapter's rows, but checks only ADDRESS1, ADDRESS3,
     * ADDRESS_RIDGE and ADDRESS_ROOM_NUMBER. In those rows, the first character that
     * UIUtils.isHalfWidthChar rejects marks the row and ends that row's scan. Returns false if any
     * row was marked.
     */
    private fun validateFullWidthNumber(): Boolean {
        var isValidated = true
        for (type in UserInfoSettings.ItemType.entries) {
            val value: String = getString(mAdapter.getValue(type))

            when (type) {
                UserInfoSettings.ItemType.ADDRESS1,
                UserInfoSettings.ItemType.ADDRESS_ROOM_NUMBER,
                UserInfoSettings.ItemType.ADDRESS_RIDGE,
                UserInfoSettings.ItemType.ADDRESS3,
                -> {
                    if (!TextUtils.isEmpty(value)) {
                        for (character in value.toCharArray()) {
                            if (!UIUtils.isHalfWidthChar(character)) {
                                mAdapter.setError(type, getString(type.errorMessage))
                                isValidated = false
                                break
                            }
                        }
                    } else {
                        // An empty address field is skipped
                        continue
                    }
                }
                else -> continue
            }
        }
        return isValidated
    }

    /**
     * Marks NAME1, NAME2, both kana names and ADDRESS_LINE_1 when UIUtils.isSurrogatePairChar
     * returns true for the row's value. Only rows present in the adapter are checked. Returns
     * false if any row was marked.
     */
    private fun validateSurrogatePair(): Boolean {
        var isValidated = true
        for (type in mAdapter.itemTypes) {
            when (type) {
                UserInfoSettings.ItemType.NAME1,
                UserInfoSettings.ItemType.NAME2,
                UserInfoSettings.ItemType.NAME1_KANA,
                UserInfoSettings.ItemType.NAME2_KANA,
                UserInfoSettings.ItemType.ADDRESS_LINE_1,
                -> {
                    if (UIUtils.isSurrogatePairChar(mAdapter.getValue(type))) {
                        mAdapter.setError(type, getString(type.errorMessage))
                        isValidated = false
                    }
                }
                else -> continue
            }
        }

        return isValidated
    }

    /**
     * Handles only the image chooser result. A result other than RESULT_OK, or a URI that cannot
     * be resolved, returns early.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CHOOSER -> {
                if (resultCode != RESULT_OK) {
                    return
                }

                val imageInfo = ImageUtils.getPickImageResultUri(applicationContext, data) ?: return

                try {
                    // When result data exists, only the read-grant bit of its flags is kept. When
                    // it is null, both read and write grants are requested.
                    val takeFlags: Int =
                        if (data != null) {
                            data.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION
                        } else {
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        }

                    // takePersistableUriPermission throws when the URI offers no persistable
                    // grant. That failure is printed, and the media scan below still runs.
                    applicationContext.contentResolver.takePersistableUriPermission(
                        imageInfo,
                        takeFlags,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Asks the media scanner to index the file at the URI's path, with no MIME type
                // and no completion callback.
                MediaScannerConnection
                    .scanFile(
                        this,
                        arrayOf(imageInfo.path),
                        null,
                        null,
                    )
            }
        }
    }

    /**
     * Both results must be granted, index 0 for storage write and index 1 for camera, in the order
     * of the request array. checkPermissions then runs again, finds both granted and opens the
     * chooser. A denial shows an explanatory dialog. Other request codes go to the parent.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        if (requestCode == PERMISSION_REQUEST_CHOOSE_USER_IMAGE) {
            if (grantResults.size >= 2 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                checkPermissions()
            } else {
                MaterialDialog.Builder(this)
                    .title(R.string.storage_permissions_denied_title)
                    .content(R.string.storage_permissions_denied_desc)
                    .positiveText(R.string.close)
                    .show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Save first clears focus in the list, then runs the three checks in order and stops at the
     * first that fails. Only a failed required-field check shows a dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_save -> {
                mRecyclerView.clearFocus()

                if (!validate()) {
                    val alertBuilder = MaterialDialog.Builder(this)
                    alertBuilder
                        .content(R.string.input_error_message)
                        .cancelable(true)
                        .positiveText(R.string.close)
                    alertBuilder.show()
                    return
                }

                if (!validateFullWidthNumber()) {
                    return
                }

                if (!validateSurrogatePair()) {
                    return
                }

                saveUserInfo()
            }
        }
    }

    /**
     * Any edit after a user has loaded enables the save button, which marks the screen as changed.
     * A global phone number is rewritten in E.164 form for the current country: "090-1234-5678"
     * with a JP region becomes "+819012345678". When formatting returns null, the typed value is
     * left as it is.
     */
    override fun onSetValue(
        itemType: UserInfoSettings.ItemType,
        value: String?,
    ) {
        if (mUser != null) {
            mButtonSave.isEnabled = true
        }

        if (itemType == UserInfoSettings.ItemType.GLOBAL_PHONE_NUMBER) {
            val formattedPhoneNumber =
                value?.let {
                    PhoneNumberUtils.formatNumberToE164(
                        value,
                        countryCode.get(),
                    )
                }
            if (formattedPhoneNumber != null) {
                mAdapter.setValue(
                    UserInfoSettings.ItemType.GLOBAL_PHONE_NUMBER,
                    formattedPhoneNumber,
                )
            }
        }
    }

    /**
     * Offers the state list from resources as a single choice, with the current value checked.
     * indexOf gives -1 when the current value is not in the list. A different pick is stored, its
     * row is refreshed, and onSetValue is called so the save button enables. Picking the same
     * value changes nothing.
     */
    override fun onClickState(currentValue: String) {
        val stateList = resources.getStringArray(R.array.state_values)
        val listStates = listOf(*Arrays.copyOf(stateList, stateList.size))

        val checkedItem = listStates.indexOf(currentValue)
        MaterialDialog.Builder(this)
            .items(*Arrays.copyOf(stateList, stateList.size))
            .cancelable(true)
            .itemsCallbackSingleChoice(
                checkedItem,
            ) { _, _, _, sequence ->
                val newValue = sequence.toString()
                if (!TextUtils.equals(newValue, currentValue)) {
                    mAdapter.setValue(UserInfoSettings.ItemType.STATE, sequence.toString())
                    mAdapter.notifyItemChanged(UserInfoSettings.ItemType.STATE)
                    onSetValue(UserInfoSettings.ItemType.STATE, newValue)
                }
                true
            }
            .negativeText(R.string.cancel)
            .show()
    }

    /**
     * Looks up the postal code through GeoUtils. A found address fills STATE from adminArea and
     * CITY from locality. For JP, CITY is locality followed by subLocality, so locality "A" and
     * subLocality "B" give "AB". Missing parts become empty strings, and a null address clears
     * both fields.
     */
    override fun onRequestGeocode(postalCode: String) {
        val context = applicationContext
        GeoUtils
            .requestGeocode(context, postalCode) { address: Address? ->
                if (address != null) {
                    val state = if (address.adminArea != null) address.adminArea else ""
                    val city =
                        if (countryCode.isJP()) {
                            (if (address.locality != null) address.locality else "") +
                                (if (address.subLocality != null) address.subLocality else "")
                        } else {
                            if (address.locality != null) address.locality else ""
                        }
                    mAdapter.setValue(UserInfoSettings.ItemType.STATE, state)
                    mAdapter.setValue(UserInfoSettings.ItemType.CITY, city)
                } else {
                    mAdapter.setValue(UserInfoSettings.ItemType.STATE, null)
                    mAdapter.setValue(UserInfoSettings.ItemType.CITY, null)
                }

                // Refreshes two rows starting at STATE, matching the two values set just above.
                mAdapter.notifyItemRangeChanged(UserInfoSettings.ItemType.STATE, 2)
            }
    }

    companion object {
        /**
         * Request code that ties the chooser launch to its result in onActivityResult.
         */
        private const val REQUEST_CHOOSER = 9000

        /**
         * Request code that ties the permission request in checkPermissions to
         * onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CHOOSE_USER_IMAGE = 8000

        /**
         * Turns a null field value into an empty string. Inside the class, calls with a String?
         * argument resolve here rather than to Activity.getString(Int).
         */
        private fun getString(value: String?): String = value ?: ""
    }
}

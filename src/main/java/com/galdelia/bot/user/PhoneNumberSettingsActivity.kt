/*
 * Lets the user view and change their phone number. Each resume fetches the user through
 * UserApi.getUser, shows the stored number and mTextTwilioNumber, and caches the model in mUser.
 * Typing in the phone field enables save only once mUser is loaded and the text is non-empty and
 * differs from the stored number. Save hides the keyboard, validates locally, asks for
 * confirmation with a hyphenated number, then sends it with UserApi.setUserPhone. The save
 * button's enabled state also serves as the unsaved-changes flag that back and up navigation check
 * before leaving.
 */
package com.galdelia.bot.user

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.galdelia.bot.R
import com.galdelia.bot.api.UserApi
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.util.UIUtils
import com.galdelia.bot.util.setVerticalMarginInsets

import java.util.regex.Pattern

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class PhoneNumberSettingsActivity : AppCompatActivity(), View.OnClickListener, TextWatcher {
    private lateinit var mButtonSave: Button
    private lateinit var mEditPhoneNumber: EditText
    private lateinit var mEditConfirm: EditText
    private lateinit var mTextCurrent: TextView
    private lateinit var mTextMessage: TextView
    private lateinit var mTextTwilioNumber: TextView
    /**
     * Null until the first successful getUserInfo callback, and onTextChanged compares the typed
     * text against its phone_number.
     */
    private var mUser: UserModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_number_settings)
        findViewById<View>(R.id.appbar).setVerticalMarginInsets(true, false, false, false)
        UIUtils.setTaskDescription(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupWidget()
    }

    override fun onResume() {
        super.onResume()
        // Fetched on every resume, not only at creation, so mUser and the shown numbers are
        // refreshed when the screen comes back.
        getUserInfo()
    }

    override fun onBackPressed() {
        // An enabled save button means the phone field holds a new, non-empty value, so leaving
        // first asks before discarding it.
        if (mButtonSave.isEnabled) {
            confirmExit()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        var handled = super.onOptionsItemSelected(item)
        // The home item runs this code only if the superclass did not consume it, and it is
        // reported as handled either way.
        if (id == android.R.id.home) {
            if (!handled) {
                if (mButtonSave.isEnabled) {
                    confirmExit()
                } else {
                    finish()
                }
            }
            handled = true
        }
        return handled
    }

    private fun setupWidget() {
        mButtonSave = findViewById(R.id.button_save)
        // Starts disabled; only onTextChanged and savePhoneNumber ever enable it.
        mButtonSave.isEnabled = false
        mButtonSave.setOnClickListener(this)

        mTextCurrent = findViewById(R.id.text_current)
        mEditPhoneNumber = findViewById(R.id.edit_phone_number)
        // Only this field is watched, so editing the confirmation field alone never changes the
        // save button.
        mEditPhoneNumber.addTextChangedListener(this)
        mEditConfirm = findViewById(R.id.edit_phone_number_confirm)
        mTextMessage = findViewById(R.id.text_message)
        mTextTwilioNumber = findViewById(R.id.text_twilio_number)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.button_save) {
            hideSoftInput()
            // Clears any earlier error before validate possibly shows a new one.
            setMessage("")
            if (validate()) {
                confirmSave()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Before user data arrives there is nothing to compare against, so the button keeps its
        // current state.
        if (mUser == null) {
            return
        }
        // E.g. with 08012345678 stored, typing 08012345678 disables save, while any other
        // non-empty text enables it, even text that will fail validate.
        mButtonSave.isEnabled = !TextUtils.isEmpty(s) && !TextUtils.equals(s, mUser?.phone_number)
    }

    private fun setMessage(message: String?) {
        // An empty or null message hides the view so it leaves no blank space.
        mTextMessage.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        mTextMessage.text = message
    }

    private fun getUserInfo() {
        UserApi.getUser(
            applicationContext
        ) { success: Boolean, error: String?, user: UserModel, twilioNumber: String ->
            if (!success) return@getUser

            // A failed fetch returns earlier, keeping the previous mUser and labels.
            mUser = user
            val phoneNumber = user.phone_number
            // An empty or missing stored number shows the not_set string instead of a blank label.
            if (TextUtils.isEmpty(phoneNumber)) {
                mTextCurrent.setText(R.string.not_set)
            } else {
                mTextCurrent.text = phoneNumber
            }
            mTextTwilioNumber.text = twilioNumber
        }
    }


    private fun validate(): Boolean {
        val phoneNumber = mEditPhoneNumber.text.toString()
        val confirm = mEditConfirm.text.toString()
        var message: String? = null
        // Checks run in order and only the first failure is reported: length, then format, then a
        // missing confirmation, then a mismatch.
        if (phoneNumber.length != PHONE_NUMBER_LENGTH) {
            message = resources.getString(R.string.error_phone_number_length)
        } else if (!Pattern.matches(PHONE_NUMBER_FORMAT, phoneNumber)) {
            message = resources.getString(R.string.error_phone_number_format)
        } else if (TextUtils.isEmpty(confirm)) {
            message = resources.getString(R.string.error_phone_number_reenter)
        } else if (!TextUtils.equals(phoneNumber, confirm)) {
            message = resources.getString(R.string.error_phone_number_not_match)
        } else {
            return true
        }

        setMessage(message)
        return false
    }

    private fun savePhoneNumber(phoneNumber: String) {
        // Disabled while the request is outstanding so a second tap cannot send it again.
        mButtonSave.isEnabled = false
        UserApi.setUserPhone(
            applicationContext,
            phoneNumber
        ) { success: Boolean, message: String, model: Any? ->
            if (model == null) {
                // A null model means a plain message reply; the dialog shows it, and OK closes the
                // screen only when success is true.
                MaterialDialog.Builder(this)
                    .content(message)
                    .contentColorRes(R.color.colorAccent)
                    .cancelable(true)
                    .positiveText(R.string.ok_capital)
                    .onPositive { dialog: MaterialDialog, which: DialogAction ->
                        if (success) finish()
                    }
                    .show()
            } else if (model is Map<*, *>) {
                // Validation errors from the server, keyed by field name
                val data = model as MutableMap<String?, MutableList<String?>?>
                // Only errors under the phone_number key are shown, joined one per line; errors
                // for other keys are ignored.
                val list: List<String?>? = data.get("phone_number")
                if (list != null) {
                    val msg = TextUtils.join("\n", list)
                    setMessage(msg)
                }
            }
            // Re-enabled after every response, whichever branch ran.
            mButtonSave.isEnabled = true
        }
    }

    private fun confirmExit() {
        // Not cancelable, so the user must choose yes, which finishes, or cancel, which stays.
        MaterialDialog.Builder(this)
            .title(R.string.confirm_title)
            .content(R.string.discard_changes)
            .cancelable(false)
            .positiveText(R.string.yes_capital)
            .onPositive { dialog: MaterialDialog, which: DialogAction -> finish() }
            .negativeText(R.string.cancel_capital)
            .show()
    }

    private fun confirmSave() {
        // The same captured string is both formatted for the dialog text and passed to
        // savePhoneNumber.
        val phoneNumber = mEditPhoneNumber.text.toString()
        MaterialDialog.Builder(this)
            .content(R.string.confirm_phone_number, formatPhoneNumber(phoneNumber))
            .cancelable(false)
            .positiveText(R.string.ok_capital)
            .onPositive { dialog: MaterialDialog, which: DialogAction -> savePhoneNumber(phoneNumber) }
            .negativeText(R.string.cancel_capital)
            .show()
    }

    private fun hideSoftInput() {
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard for the window holding the phone field, then clears focus from both
        // fields.
        manager.hideSoftInputFromWindow(mEditPhoneNumber.windowToken, 0)
        mEditPhoneNumber.clearFocus()
        mEditConfirm.clearFocus()
    }

    companion object {
        private const val PHONE_NUMBER_LENGTH = 11
        /**
         * Requires a leading 0, then 7, 8 or 9, then 0, then a digit from 1 to 9, then seven
         * digits, eleven characters in all; e.g. 09012345678 matches while 01012345678 fails at
         * the second digit.
         */
        private const val PHONE_NUMBER_FORMAT = "^0[789]0[1-9]{1}\\d{7}$"

        // Formats an 11-digit number as XXX-XXXX-XXXX; anything else is returned unchanged
        private fun formatPhoneNumber(phoneNumber: String): String {
            var phoneNumber = phoneNumber
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length == PHONE_NUMBER_LENGTH) {
                // E.g. 08012345678 splits at indices 3 and 7 into 080, 1234 and 5678.
                val area = phoneNumber.substring(0, 3)
                val prefix = phoneNumber.substring(3, 7)
                val suffix = phoneNumber.substring(7)
                phoneNumber = "$area-$prefix-$suffix"
            }

            return phoneNumber
        }
    }
}

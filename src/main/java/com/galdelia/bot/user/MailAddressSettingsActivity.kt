/*
 * Lets the user change their mail address. onCreate builds the toolbar and widgets, and onResume
 * fetches the user through UserApi.getUser and shows the current address. Each text change
 * re-evaluates whether the save button is enabled. That enabled state doubles as the unsaved-edit
 * flag that back and home navigation check before asking for exit confirmation. Saving disables
 * the button while UserApi.setUserMail runs, then shows either a result dialog or the mail field's
 * errors.
 */
package com.galdelia.bot.user

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.galdelia.bot.R
import com.galdelia.bot.api.UserApi
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.util.UIUtils
import com.galdelia.bot.util.setVerticalMarginInsets
import com.afollestad.materialdialogs.MaterialDialog

/**
 * メールアドレス設定。
 */
class MailAddressSettingsActivity: AppCompatActivity()
    , View.OnClickListener
    , TextWatcher
    , MenuProvider {

    // 保存ボタン
    private lateinit var mButtonSave: Button
    // 編集するメールアドレス
    private lateinit var mEditMailAddress: EditText
    // 現在のメールアドレス
    private lateinit var mTextCurrent: TextView
    // 変更結果メッセージ
    private lateinit var mTextMessage: TextView

    // ユーザー情報
    private var mUser: UserModel? = null

    /**
     * 終了確認ダイアログの表示。
     */
    private fun confirmExit() {
        // Not cancelable, so the user must choose between leaving (finish) and staying (the dialog
        // just closes).
        MaterialDialog.Builder(this)
            .title(R.string.confirm_exit_title)
            .content(R.string.confirm_exit_message)
            .cancelable(false)
            .positiveText(R.string.label_leave_screen_ok)
            .onPositive {
                    _, _ -> finish()
            }
            .negativeText(R.string.label_leave_screen_ng)
            .show()
    }

    /**
     * ユーザー情報を取得。
     */
    private fun getUserInfo() {
        // Runs on every onResume, so mUser and the current address refresh whenever the screen
        // returns to the front. On failure, both keep their previous values.
        UserApi.getUser(applicationContext) {
                success, _, user, _ ->
            if (success) {
                mUser = user
                // Assumes a successful response always carries a user.
                val mail = user!!.mail
                // A null or "" mail shows the not-set message.
                if (TextUtils.isEmpty(mail)) {
                    mTextCurrent.setText(R.string.mail_address_not_set_yet)
                } else {
                    mTextCurrent.text = mail
                }
            }
        }
    }

    /**
     * ソフトキーボードを隠す。 //
     */
    private fun hideSoftInput() {
        val mgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mgr.hideSoftInputFromWindow(mEditMailAddress.windowToken, 0)
        mEditMailAddress.clearFocus()
    }

    /**
     * メールアドレスを保存する。
     * @param mailAddress 保存するメールアドレス
     */
    private fun saveMailAddress(mailAddress: String) {
        // Disabled for the duration of the request so a second tap cannot resubmit.
        mButtonSave.isEnabled = false
        UserApi.setUserMail(applicationContext, mailAddress) {
                isSuccess, message, errors ->
            if (errors == null) {
                MaterialDialog.Builder(this)
                    .content(message)
                    .iconRes(R.drawable.ic_action_ok)
                    .cancelable(true)
                    .positiveText(R.string.label_ok)
                    .onPositive {
                        _, _ -> if (isSuccess) finish()
                    }.show()
            } else {
                // Only the "mail" key is shown: ["too long", "invalid format"] becomes two lines
                // in the message view. Other keys, and non-map errors, show nothing.
                if (errors is Map<*, *>) {
                    // メールアドレスエラーメッセージ //
                    (errors as Map<String, List<String>>)["mail"]?.let {
                        // 各エラーメッセージを "\n"連結。 //
                        val combinedErrorMsg = it.joinToString(prefix = "", separator = "\n", postfix = "")
                        setMessage(combinedErrorMsg)
                    }
                }
            }
            // Runs after either outcome, which also makes back and home ask for confirmation
            // again.
            mButtonSave.isEnabled = true
        }
    }

    /**
     * 編集結果のメッセージを設定。
     * @param message メッセージ
     */
    private fun setMessage(message: String?) {
        // Null or empty hides the view; onClick passes "" to clear an earlier error before a new
        // save.
        mTextMessage.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        mTextMessage.text = message
    }

    /**
     * UIの初期化。
     */
    private fun setupWidget() {
        // ボタン //
        mButtonSave = findViewById<Button>(R.id.button_save)
        with (mButtonSave) {
            // Starts disabled until onTextChanged sees an edit; while disabled, back and home
            // leave without confirmation.
            isEnabled = false
            setOnClickListener(this@MailAddressSettingsActivity)
        }

        mTextCurrent = findViewById<TextView>(R.id.text_current)

        // エディットテキスト //
        mEditMailAddress = findViewById<EditText>(R.id.edit_mail_address)
        with(mEditMailAddress) {
            addTextChangedListener(this@MailAddressSettingsActivity)
        }

        mTextMessage = findViewById<TextView>(R.id.text_message)
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onBackPressed() {
        // An enabled save button counts as an unsaved edit.
        if (mButtonSave.isEnabled) {
            confirmExit()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_save -> {
                hideSoftInput()
                setMessage("")
                saveMailAddress(mEditMailAddress.text.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_address_settings)

        // AppBar //
        findViewById<View>(R.id.appbar)
            .setVerticalMarginInsets(true, false, false, false)
        UIUtils.setTaskDescription(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = ""
        // Making the toolbar the action bar routes its up arrow to onMenuItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar)
        // 戻る・キャンセルボタンの処理。 //
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        // UIパーツ初期化 //
        setupWidget()

        // AndroidX-Menu(Menu in ActionBar) //
        addMenuProvider(this, this, Lifecycle.State.RESUMED)
    }

    // Adds no items; the provider exists only to receive the home item.
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        // Only when the activity's default handling returns false does the home branch confirm or
        // finish itself. The home item is then always reported as consumed.
        var result = super.onOptionsItemSelected(menuItem)
        if (id == android.R.id.home) {
            // デフォ処理をしなかった（かつ編集中）場合のみ確認ダイアログを表示。 //
            if (!result) {
                // 取り消す場合は確認ダイアログを出す。 //
                if (mButtonSave.isEnabled) {
                    confirmExit()
                } else {
                    finish()
                }
            }
            result = true
        }
        return result
    }

    override fun onResume() {
        super.onResume()

        getUserInfo()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Until getUserInfo has filled mUser, edits leave the button state unchanged.
        if (mUser == null) {
            return
        }

        val currentMailAddress: String? = mUser!!.mail
        val isMailEmpty = s.isNullOrEmpty()
        val isMailAddressEdited = !TextUtils.equals(s, currentMailAddress)
        val enableSaveButton = isMailEmpty.not() && isMailAddressEdited
        mButtonSave.isEnabled = enableSaveButton
    }

}

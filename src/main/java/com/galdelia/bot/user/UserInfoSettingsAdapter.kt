/*
 * Backs a RecyclerView form for a user's name, address and phone details. Entered text and
 * per-field error messages live in two enum-keyed maps, which are bound into section headers,
 * editable rows and tap-to-choose rows, and edits are reported back through EventListener. The row
 * list is fixed at construction. A field's value is committed only when its EditText loses focus;
 * the row is then rebound in a posted block and the listener is told. setError and setValue do not
 * refresh rows themselves, so callers follow them with notifyItemChanged or
 * notifyItemRangeChanged.
 */
package com.galdelia.bot.user

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.R
import com.galdelia.bot.model.CountryCode
import java.util.Collections
import java.util.EnumMap

internal class UserInfoSettingsAdapter(
    private val mListener: EventListener,
    val userType: UserInfoSettings.UserType,
    val countryCode: CountryCode
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Returns a fresh array copy of the row order, so callers cannot change the adapter's list
     * through it.
     */
    val itemTypes: Array<UserInfoSettings.ItemType>
        get() = mItemTypes.toTypedArray()

    /**
     * Entered text per field; a field missing from the map shows empty. Focus commits store empty
     * text as a removal rather than as "".
     */
    private val mValues: MutableMap<UserInfoSettings.ItemType, String> = EnumMap(UserInfoSettings.ItemType::class.java)
    /**
     * Error message per field; hasErrors stays true while any entry remains, until setError(type,
     * null) or clearAllErrors removes it.
     */
    private val mErrors: MutableMap<UserInfoSettings.ItemType, String> = EnumMap(UserInfoSettings.ItemType::class.java)
    /**
     * For JP the rows are every ItemType, in declaration order, that isVisible accepts for this
     * user type and country; every other country gets the fixed ten-row list whatever userType is.
     */
    private val mItemTypes: List<UserInfoSettings.ItemType> = if (countryCode.isJP()) {
        val result = mutableListOf<UserInfoSettings.ItemType>()
        for (itemType in UserInfoSettings.ItemType.values()) {
            if (itemType.isVisible(userType, countryCode)) {
                result.add(itemType)
            }
        }
        Collections.unmodifiableList(result)
    } else {
        listOf(
            UserInfoSettings.ItemType.NAME_SECTION,
            UserInfoSettings.ItemType.NAME2,
            UserInfoSettings.ItemType.NAME1,
            UserInfoSettings.ItemType.ADDRESS_SECTION,
            UserInfoSettings.ItemType.POSTAL_CODE,
            UserInfoSettings.ItemType.STATE,
            UserInfoSettings.ItemType.CITY,
            UserInfoSettings.ItemType.ADDRESS_LINE_1,
            UserInfoSettings.ItemType.ADDRESS_LINE_2,
            UserInfoSettings.ItemType.GLOBAL_PHONE_NUMBER
        )
    }

    init {
        // Ids are the positions (see getItemId), which stay stable because mItemTypes never
        // changes after construction.
        setHasStableIds(true)
    }

    fun clearAllErrors() {
        mErrors.clear()
    }

    fun clearAllValues() {
        mValues.clear()
    }

    fun getError(itemType: UserInfoSettings.ItemType): String? {
        return mErrors[itemType]
    }

    override fun getItemCount(): Int {
        return mItemTypes.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val itemType = mItemTypes[position]
        // The int returned here is turned back into a ViewType by ViewType.valueOf in
        // onCreateViewHolder, so both sides must use the same mapping.
        return itemType.viewType(countryCode).value
    }

    fun getValue(itemType: UserInfoSettings.ItemType): String? {
        return mValues[itemType]
    }

    fun hasErrors(): Boolean {
        return mErrors.isNotEmpty()
    }

    /**
     * Maps an item type to its row position and does nothing when the type is not in this
     * adapter's list, for example one that isVisible rejected.
     */
    fun notifyItemChanged(itemType: UserInfoSettings.ItemType) {
        val location = mItemTypes.indexOf(itemType)
        if (location != -1) {
            notifyItemChanged(location)
        }
    }

    /**
     * Rebinds itemCount rows starting at itemType's position; the caller must keep that range
     * within getItemCount.
     */
    fun notifyItemRangeChanged(itemType: UserInfoSettings.ItemType, itemCount: Int) {
        val location = mItemTypes.indexOf(itemType)
        if (location != -1) {
            notifyItemRangeChanged(location, itemCount)
        }
    }

    /**
     * Value and error are read fresh on every bind, so a recycled holder shows only the maps'
     * current content; an absent value sets null text, which clears text left over from the
     * holder's previous row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = mItemTypes[position]
        val value = mValues[itemType]
        val error = mErrors[itemType]
        val viewType = itemType.viewType(countryCode)
        when (viewType) {
            UserInfoSettings.ViewType.SECTION_HEADER -> {
                val vh = holder as SectionViewHolder
                vh.mTitleText.setText(itemType.getTitle(userType))
            }
            UserInfoSettings.ViewType.EDIT -> {
                val vh = holder as EditViewHolder
                vh.mTitleText.setText(itemType.getTitle(userType))
                // INVISIBLE keeps the marker's space in the layout, whereas the error line below
                // uses GONE and collapses.
                vh.mRequiredText.visibility =
                    if (itemType.isRequired(userType, countryCode)) View.VISIBLE else View.INVISIBLE
                vh.mValueEdit.setHint(itemType.getTitle(userType))
                vh.mValueEdit.inputType = itemType.inputType
                vh.mValueEdit.setText(value)
                // The message line is shown only for a non-null, non-empty error.
                vh.mMessageText.visibility = if (!TextUtils.isEmpty(error)) View.VISIBLE else View.GONE
                vh.mMessageText.text = error
            }
            // SELECT rows reuse the edit layout, but SelectViewHolder makes the field
            // non-focusable, so the text here is display only.
            UserInfoSettings.ViewType.SELECT -> {
                val vh = holder as SelectViewHolder
                vh.mTitleText.setText(itemType.getTitle(userType))
                vh.mRequiredText.visibility =
                    if (itemType.isRequired(userType, countryCode)) View.VISIBLE else View.INVISIBLE
                vh.mValueEdit.setHint(itemType.getTitle(userType))
                vh.mValueEdit.inputType = itemType.inputType
                vh.mValueEdit.setText(value)
                vh.mMessageText.visibility = if (!TextUtils.isEmpty(error)) View.VISIBLE else View.GONE
                vh.mMessageText.text = error
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val vt = UserInfoSettings.ViewType.valueOf(viewType)
        return when (vt) {
            UserInfoSettings.ViewType.SECTION_HEADER -> {
                val view = inflater.inflate(R.layout.list_item_user_info_section, parent, false)
                SectionViewHolder(view)
            }
            UserInfoSettings.ViewType.EDIT -> {
                val view = inflater.inflate(R.layout.list_item_user_info_edit, parent, false)
                EditViewHolder(view)
            }
            UserInfoSettings.ViewType.SELECT -> {
                val view = inflater.inflate(R.layout.list_item_user_info_edit, parent, false)
                SelectViewHolder(view)
            }
            else -> throw IllegalArgumentException("viewType: $viewType")
        }
    }

    /**
     * A null error removes the entry instead of storing null.
     */
    fun setError(itemType: UserInfoSettings.ItemType, error: String?) {
        if (error == null) {
            mErrors.remove(itemType)
        } else {
            mErrors[itemType] = error
        }
    }

    /**
     * Unlike a focus commit, this does not call mListener.onSetValue and does not rebind the row.
     */
    fun setValue(itemType: UserInfoSettings.ItemType, value: String?) {
        if (value == null) {
            mValues.remove(itemType)
        } else {
            mValues[itemType] = value
        }
    }

    /**
     * Callbacks to the form's owner: a tap on the JP state row, a complete postal code ready for
     * lookup, and each committed field change.
     */
    interface EventListener {
        fun onClickState(currentValue: String)
        fun onRequestGeocode(postalCode: String)
        fun onSetValue(itemType: UserInfoSettings.ItemType, value: String?)
    }

    /**
     * Listens to its own EditText for the Done key, focus loss and text changes; focus loss is the
     * only place typed text enters mValues.
     */
    inner class EditViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), OnEditorActionListener,
        OnFocusChangeListener, TextWatcher {
        val mTitleText: TextView = itemView.findViewById(R.id.text_title)
        val mRequiredText: TextView = itemView.findViewById(R.id.text_required)
        val mValueEdit: EditText = itemView.findViewById(R.id.edit_value)
        val mMessageText: TextView = itemView.findViewById(R.id.text_message)

        init {
            mValueEdit.setOnEditorActionListener(this)
            mValueEdit.onFocusChangeListener = this
            mValueEdit.addTextChangedListener(this)
        }

        /**
         * Clearing focus fires onFocusChange with hasFocus false, so hiding the keyboard also
         * commits the field's text.
         */
        private fun hideSoftInput(v: TextView) {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            v.clearFocus()
        }

        override fun afterTextChanged(s: Editable) {
            // Text set by onBindViewHolder arrives while the field is unfocused and is ignored, so
            // only typing can start a geocode request.
            if (!mValueEdit.hasFocus()) {
                return
            }
            if (mItemTypes[adapterPosition] === UserInfoSettings.ItemType.POSTAL_CODE) {
                val postalCode = s.toString()
                // && binds tighter than ||, so this reads as (JP and exactly 7 characters) or (not
                // JP and 5 or 9). For example "1000001" in JP triggers, while "12345-6789"
                // elsewhere is 10 characters and does not.
                if (postalCode.length == 7 && countryCode.isJP() ||
                    (postalCode.length == 5 || postalCode.length == 9) && !countryCode.isJP()
                ) {
                    // Hiding the keyboard first clears focus, so the postal code is already
                    // committed to mValues through onFocusChange before onRequestGeocode runs.
                    hideSoftInput(mValueEdit)
                    mListener.onRequestGeocode(postalCode)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only the Done action closes the keyboard and is consumed; returning false leaves
            // other actions to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideSoftInput(v)
                return true
            }
            return false
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                val text = (v as TextView).text.toString()
                val itemType = mItemTypes[adapterPosition]
                val oldValue = mValues[itemType]
                // Empty text becomes null, so the entry is removed rather than stored as "".
                val newValue = if (TextUtils.isEmpty(text)) null else text
                // TextUtils.equals treats two nulls as equal, so leaving an empty field empty
                // counts as no change and nothing is stored or reported.
                if (!TextUtils.equals(newValue, oldValue)) {
                    setValue(itemType, newValue)
                    // Rebind this row after the stored value has changed
                    v.post { notifyItemChanged(adapterPosition) }
                    // The map is updated before this call, so getValue inside onSetValue already
                    // returns newValue. The posted rebind reads adapterPosition only when it runs.
                    mListener.onSetValue(itemType, newValue)
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    }

    /**
     * Header rows carry only a title and attach no listeners.
     */
    inner class SectionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTitleText: TextView = itemView.findViewById(R.id.text_title)

    }

    inner class SelectViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), OnClickListener {
        val mTitleText: TextView = itemView.findViewById(R.id.text_title)
        val mRequiredText: TextView = itemView.findViewById(R.id.text_required)
        val mValueEdit: EditText = itemView.findViewById(R.id.edit_value)
        val mMessageText: TextView = itemView.findViewById(R.id.text_message)

        init {
            // Because the field is not focusable, it never opens a keyboard or reaches a focus
            // commit; its value changes only through setValue from outside.
            mValueEdit.isFocusable = false
            mValueEdit.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val itemType = mItemTypes[adapterPosition]
            // Only the STATE row on a JP form reacts to taps; every other SELECT row ignores them.
            // If no state is stored, "" is passed instead of null.
            if (itemType === UserInfoSettings.ItemType.STATE && countryCode.isJP()) {
                val state = mValues[UserInfoSettings.ItemType.STATE]
                mListener.onClickState(state ?: "")
            }
        }

    }

}

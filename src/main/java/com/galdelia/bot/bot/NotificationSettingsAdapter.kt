/*
 * Shows a bot's notification settings as one RecyclerView list: three section headers, a battery
 * row, a life-area row, one row per geofence and a footer. setDevicePushData loads the flags and
 * the geofence array, then rebinds the whole list. getItemViewType maps fixed positions to four
 * row layouts, and onBindViewHolder fills each holder from the adapter's fields. The battery row
 * reuses the geofence layout and is told apart from geofence rows by a string tag on its switches.
 * The switch and button handlers in the inner holders update the shared flags or geofence models
 * and report changes to EventListener.
 */
package com.galdelia.bot.bot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.R
import com.galdelia.bot.api.model.DevicePushDataModel
import com.galdelia.bot.api.model.GeofencePushDataModel
import com.galdelia.bot.databinding.RowBotNotificationFooterBinding

/**
 * botName is used only to fill the life-area row's label, and mListener receives the user actions
 * raised by the inner holders.
 */
class NotificationSettingsAdapter(private val botName: String, private val mListener: EventListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Battery switch state. It is bound into position 1 and compared in the arrive-switch handler,
     * so an unchanged value is not reported.
     */
    private var mPushBat = false
    /**
     * Life-area flag, bound at position 3 and sent along with the battery flag in both
     * device-level callbacks.
     */
    private var mNoticeLifeAreaLeave = false
    /**
     * Held by reference from setDevicePushData. The switch handlers write isArrive and isLeave
     * into these same objects, so the caller's array sees the user's toggles. Null means there are
     * no geofence rows.
     */
    private var mGeofencePushData: Array<GeofencePushDataModel>? = null

    private var footerPosition = 6

    private val geofenceCount: Int
        get() = if (mGeofencePushData == null) 0 else mGeofencePushData!!.size

    /**
     * Maps an adapter position to an array index by subtracting 5, so position 7 gives index 2.
     * Earlier positions, the footer and RecyclerView.NO_POSITION (-1, giving -6) fall outside the
     * array and yield null, which callers treat as "not a geofence row".
     */
    private fun getGeofencePushData(position: Int): GeofencePushDataModel? {
        if (mGeofencePushData == null) {
            return null
        }
        val idx = position - POSITION_GEOFENCE_SETTING
        return if (idx < 0 || idx >= mGeofencePushData!!.size) null else mGeofencePushData!![idx]

    }

    override fun getItemCount(): Int {
        // 0 : section - battery
        // 1 : push - battery
        // 2 : section - life area notice
        // 3 : push - life area notice
        // 4 : section - geofence push
        val geofenceCount = geofenceCount
        // VIEW_TYPE_GEOFENCE_SETTING is 2, so the base count is 6: the five fixed rows plus the
        // footer. With no geofences the footer sits at position 5. With 3 geofences the count is
        // 9, the geofences fill positions 5 to 7 and the footer is at 8.
        return if (geofenceCount == 0) {
            4 + VIEW_TYPE_GEOFENCE_SETTING
        } else 4 + VIEW_TYPE_GEOFENCE_SETTING + geofenceCount
    }

    override fun getItemViewType(position: Int): Int {
        val itemCount = itemCount
        // The footer is checked first because, with no geofences, it takes position 5, where
        // geofence rows would otherwise start.
        if (position == itemCount - 1) {
            return VIEW_TYPE_FOOTER
        }
        if (position == POSITION_BATTERY_SECTION || position == POSITION_LIFEAREA_SECTION || position == POSITION_GEOFENCE_SECTION) {
            return VIEW_TYPE_SECTION_HEADER
        }
        if (position == POSITION_LIFEAREA_SETTING) {
            return VIEW_TYPE_PUSH_SETTING
        }
        // Positions reaching this line are 1 (battery) and every geofence row, so the battery row
        // is built with the geofence layout.
        return VIEW_TYPE_GEOFENCE_SETTING

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_SECTION_HEADER -> {
                val sectionHolder = holder as SectionViewHolder
                when (position) {
                    POSITION_BATTERY_SECTION -> sectionHolder.mTitleText.text = holder.itemView.context.getString(R.string.bot_push_section_battery)
                    POSITION_LIFEAREA_SECTION -> sectionHolder.mTitleText.text = holder.itemView.context.getString(R.string.bot_push_section_nlasetting)
                    POSITION_GEOFENCE_SECTION -> sectionHolder.mTitleText.text = holder.itemView.context.getString(R.string.bot_push_section_geofence)
                }
            }

            VIEW_TYPE_PUSH_SETTING -> {
                val pushHolder = holder as PushViewHolder
                pushHolder.mNameText.text = holder.itemView.context.getString(R.string.notice_life_area_leave, botName)
                pushHolder.mNotifySwitch.isChecked = mNoticeLifeAreaLeave
            }

            // Holders of this type are recycled between the battery row and geofence rows. Each
            // branch therefore resets the tags and the visibility of the leave switch, edit button
            // and divider instead of relying on the inflated state.
            VIEW_TYPE_GEOFENCE_SETTING -> if (position == POSITION_BATTERY_SETTING) {
                val geofenceHolder = holder as GeofenceViewHolder
                geofenceHolder.mNameText.setText(R.string.full_charged)
                geofenceHolder.arriveName.setText(R.string.notify_full_charged)
                // isChecked is set before the tags change here, so a recycled holder can still
                // carry the geofence tag when the listener fires. getGeofencePushData returns null
                // for position 1, and the handler stops there.
                geofenceHolder.mArriveSwitch.isChecked = mPushBat
                geofenceHolder.mArriveSwitch.tag = TAG_BATTERY
                geofenceHolder.mLeaveSwitch.tag = TAG_BATTERY
                // The battery row shows a single switch, so the leave label and switch are hidden.
                geofenceHolder.leaveName.visibility = View.GONE
                geofenceHolder.mLeaveSwitch.visibility = View.GONE
                geofenceHolder.mEditButton.visibility = View.GONE
                geofenceHolder.divider2.visibility = View.INVISIBLE
            } else if (position >= POSITION_GEOFENCE_SETTING) {
                val geofenceHolder = holder as GeofenceViewHolder
                val pushSetting = getGeofencePushData(position)
                geofenceHolder.mEditButton.visibility = View.VISIBLE
                geofenceHolder.mArriveSwitch.tag = TAG_GEOFENCE
                geofenceHolder.mLeaveSwitch.tag = TAG_GEOFENCE
                geofenceHolder.arriveName.setText(R.string.on_arrive)
                geofenceHolder.leaveName.visibility = View.VISIBLE
                geofenceHolder.mLeaveSwitch.visibility = View.VISIBLE
                geofenceHolder.mEditButton.visibility = View.VISIBLE
                geofenceHolder.divider2.visibility = View.VISIBLE
                if (pushSetting != null) {
                    geofenceHolder.mNameText.text = pushSetting.name
                    geofenceHolder.mArriveSwitch.isChecked = pushSetting.isArrive
                    geofenceHolder.mLeaveSwitch.isChecked = pushSetting.isLeave
                } else {
                    geofenceHolder.mNameText.text = ""
                    geofenceHolder.mArriveSwitch.isChecked = false
                    geofenceHolder.mLeaveSwitch.isChecked = false
                }
            }

            // Makes the footer's data binding apply at once, so its views are current before
            // RecyclerView lays the row out.
            VIEW_TYPE_FOOTER -> (holder as FooterViewHolder).binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        // Each view type gets its own row layout, and an unknown type throws rather than returning
        // a holder that onBindViewHolder would fail to cast.
        when (viewType) {
            VIEW_TYPE_SECTION_HEADER -> {
                val sectionView = layoutInflater.inflate(R.layout.row_bot_notification_section, parent, false)
                viewHolder = SectionViewHolder(sectionView)
            }

            VIEW_TYPE_PUSH_SETTING -> {
                val settingView = layoutInflater.inflate(R.layout.row_bot_notification_push, parent, false)
                viewHolder = PushViewHolder(settingView)
            }

            VIEW_TYPE_GEOFENCE_SETTING -> {
                val geofenceView = layoutInflater.inflate(R.layout.row_bot_notification_geofence, parent, false)
                viewHolder = GeofenceViewHolder(geofenceView)
            }

            VIEW_TYPE_FOOTER -> {
                val footerBinding = RowBotNotificationFooterBinding.inflate(layoutInflater, parent, false)
                viewHolder = FooterViewHolder(footerBinding)
            }

            else -> throw IllegalArgumentException("viewType: $viewType")
        }

        return viewHolder
    }

    /**
     * Replaces all three pieces of state together and rebinds the whole list with
     * notifyDataSetChanged, because the row count depends on the geofence array size.
     */
    fun setDevicePushData(devicePushData: DevicePushDataModel) {
        mPushBat = devicePushData.isPushBat
        mNoticeLifeAreaLeave = devicePushData.is_notice_life_area_leave
        mGeofencePushData = devicePushData.geofence
        footerPosition += geofenceCount
        notifyDataSetChanged()
    }

    /**
     * The footer's addSpot view asks the listener to add a new geofence. The click listener is
     * attached once, when the holder is created.
     */
    inner class FooterViewHolder(var binding: RowBotNotificationFooterBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.addSpot.setOnClickListener { mListener.onAddNewGeofence() }
        }
    }

    /**
     * Backs both the battery row and the geofence rows. The listeners are attached once in init,
     * and each handler reads adapterPosition at event time to find the row it belongs to.
     */
    inner class GeofenceViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        val mNameText: TextView = view.findViewById(R.id.text_name)
        val mEditButton: TextView = view.findViewById(R.id.button_edit)
        val mArriveSwitch: SwitchCompat = view.findViewById(R.id.switch_arrive)
        val mLeaveSwitch: SwitchCompat = view.findViewById(R.id.switch_leave)
        val arriveName: TextView = view.findViewById(R.id.arrive_name)
        val leaveName: TextView = view.findViewById(R.id.leave_name)
        val divider2: View = view.findViewById(R.id.divider_2)

        init {
            mEditButton.setOnClickListener(this)
            mArriveSwitch.setOnCheckedChangeListener(this)
            mLeaveSwitch.setOnCheckedChangeListener(this)
        }

        /**
         * Setting isChecked in onBindViewHolder also fires this listener, so the geofence and
         * battery branches skip a switch that already equals the model. Only user toggles reach
         * the listener.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // This is null for the battery row, and only the geofence-tag branches use it.
            val pushSetting = getGeofencePushData(adapterPosition)
            when (buttonView.id) {
                R.id.switch_leave -> if (TAG_GEOFENCE == buttonView.tag) {
                    if (pushSetting == null) {
                        return
                    }
                    if (isChecked == pushSetting.isLeave) {
                        return
                    }
                    pushSetting.isLeave = isChecked
                    // Both flags are reported after the change, so the receiver gets the full
                    // state of this geofence and not only the toggled side.
                    mListener.onGeofencePushChanged(pushSetting.gid, pushSetting.isArrive, pushSetting.isLeave)
                } else if (TAG_BATTERY == buttonView.tag) {
                    // This switch is hidden on the battery row. Under this tag the callback
                    // carries no values and mPushBat is not touched.
                    mListener.onChargeCompletePushChanged()
                }
                R.id.switch_arrive -> if (TAG_GEOFENCE == buttonView.tag) {
                    if (pushSetting == null) {
                        return
                    }
                    if (isChecked == pushSetting.isArrive) {
                        return
                    }
                    pushSetting.isArrive = isChecked
                    mListener.onGeofencePushChanged(pushSetting.gid, pushSetting.isArrive, pushSetting.isLeave)
                } else if (TAG_BATTERY == buttonView.tag && isChecked != mPushBat) {
                    mPushBat = isChecked
                    mListener.onLessBatteryPushChanged(mPushBat, mNoticeLifeAreaLeave)
                }
            }
        }

        override fun onClick(v: View) {
            val pushSetting = getGeofencePushData(adapterPosition)
            // The battery row has no geofence data, so only geofence rows can reach
            // onEditGeofence.
            if (pushSetting == null) return
            if (v.id == R.id.button_edit) {
                mListener.onEditGeofence(pushSetting.gid)
            }
        }
    }

    /**
     * getItemViewType gives this layout only to position 3, the life-area row.
     */
    inner class PushViewHolder(view: View) : RecyclerView.ViewHolder(view), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        val mNameText: TextView = view.findViewById(R.id.text_name)
        val mNotifySwitch: SwitchCompat = view.findViewById(R.id.switch_notify)
        val editLifeArea: TextView = view.findViewById(R.id.edit_life_area)

        init {
            mNotifySwitch.setOnCheckedChangeListener(this)
            editLifeArea.setOnClickListener(this)
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when (buttonView.id) {
                R.id.switch_notify -> onNotifySwitchChanged(isChecked)
            }
        }

        /**
         * Keyed on the row's current position. Only a real change of the matching flag reaches
         * onDevicePushChanged, which receives both device flags. An equal value, such as the
         * bind-time isChecked write, returns early, and so does any other position.
         */
        private fun onNotifySwitchChanged(isChecked: Boolean) {
            when (adapterPosition) {
                POSITION_BATTERY_SETTING -> if (isChecked != mPushBat) {
                    mPushBat = isChecked
                } else {
                    return
                }
                POSITION_LIFEAREA_SETTING -> if (isChecked != mNoticeLifeAreaLeave) {
                    mNoticeLifeAreaLeave = isChecked
                } else {
                    return
                }
                else -> return
            }
            mListener.onDevicePushChanged(mPushBat, mNoticeLifeAreaLeave)
        }

        /**
         * Any click on the edit label opens the life-area editor. No position check is needed
         * because this holder backs only position 3.
         */
        override fun onClick(view: View) {
            mListener.onEditLifeArea()
        }
    }

    inner class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mTitleText: TextView = view.findViewById(R.id.text_title)
    }

    /**
     * Callbacks the holders raise for switch toggles, edit buttons and the footer's add button.
     * Geofence callbacks identify the geofence by its gid.
     */
    interface EventListener {
        fun onDevicePushChanged(pushBat: Boolean, noticeLifeAreaLeave: Boolean)
        fun onLessBatteryPushChanged(isLowBat: Boolean, isNoticeLifeArea: Boolean)
        fun onGeofencePushChanged(gid: Int, arrive: Boolean, leave: Boolean)
        fun onEditGeofence(gid: Int)
        fun onDeleteGeofence(gid: Int)
        fun onAddNewGeofence()
        fun onEditLifeArea()
        fun onChargeCompletePushChanged()
    }

    companion object {
        // view type
        private const val VIEW_TYPE_SECTION_HEADER = 0
        private const val VIEW_TYPE_PUSH_SETTING = 1
        /**
         * getItemCount also uses this value as the number 2 in its base row count, so changing it
         * changes the list length.
         */
        private const val VIEW_TYPE_GEOFENCE_SETTING = 2
        private const val VIEW_TYPE_FOOTER = 3

        /**
         * The fixed row positions used in getItemViewType, onBindViewHolder and the switch handlers.
         */
        private const val POSITION_BATTERY_SECTION = 0
        private const val POSITION_BATTERY_SETTING = 1
        private const val POSITION_LIFEAREA_SECTION = 2
        private const val POSITION_LIFEAREA_SETTING = 3
        private const val POSITION_GEOFENCE_SECTION = 4
        /**
         * This is the first geofence row. Geofence index n sits at position 5 + n, which
         * getGeofencePushData reverses.
         */
        private const val POSITION_GEOFENCE_SETTING = 5

        /**
         * Written into the switches' tag during binding, so onCheckedChanged can tell the battery
         * row from a geofence row even though both use the same switch ids.
         */
        private const val TAG_BATTERY = "Battery"
        private const val TAG_GEOFENCE = "GeoFence"
    }

}

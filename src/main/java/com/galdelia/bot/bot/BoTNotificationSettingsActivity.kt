/*
 * Shows and edits one device's notification settings: battery and life-area push switches, arrive
 * and leave notices per spot, and adding, editing or deleting spots. Each onResume runs a loading
 * chain. getDevicePush fills the adapter, then getLifeAreaList sets mLifeAreaSuggested, then
 * getGeofenceList rebuilds mGeofenceData, and a failed step ends the chain. The adapter reports
 * user actions through the EventListener callbacks, which call the API helpers, and successful
 * spot saves or deletes restart the chain. Adding and editing spots go through AddSpotActivity via
 * addSpotLauncher, whose result becomes a setGeofence call or a delete confirmation.
 */
package com.galdelia.bot.bot

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.R
import com.galdelia.bot.api.DevicePushApi
import com.galdelia.bot.api.GeofenceApi
import com.galdelia.bot.api.LifeAreaApi
import com.galdelia.bot.api.model.DevicePushDataModel
import com.galdelia.bot.api.model.GeofenceModel
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.geofence.AddSpotActivity
import com.galdelia.bot.geofence.SpotInputType
import com.galdelia.bot.lifearea.LifeAreaActivity
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.UIUtils
import com.galdelia.bot.util.setVerticalMarginInsets
import com.afollestad.materialdialogs.MaterialDialog

class BoTNotificationSettingsActivity : AppCompatActivity(), NotificationSettingsAdapter.EventListener {
    companion object {
        /**
         * Intent extra holding the device id; onCreate copies it into mDid, which every API call
         * here sends.
         */
        const val EXTRA_BOT_DEVICE_ID = "extra_bot_device_id"
    }

    /**
     * Spots keyed by gid and replaced as a whole by getGeofenceList; edit and delete callbacks for
     * a gid not yet in it return without doing anything.
     */
    private var mGeofenceData = SparseArray<GeofenceModel>()
    private var mDid: String? = null
    private var mAdapter: NotificationSettingsAdapter? = null
    /**
     * Stays null until the life-area list first loads, and onEditLifeArea ignores taps while it is
     * null.
     */
    private var mLifeAreaSuggested : Boolean? = null

    private fun noticeSetGeofence(gid: Int, arrive: Boolean, leave: Boolean) {
        val context = applicationContext
        // The flags go out as 1 or 0. Only a failure is reported, and nothing is reloaded
        // afterwards.
        GeofenceApi.noticeSetGeofence(context, mDid, gid, if (arrive) 1 else 0, if (leave) 1 else 0) { isSuccess, errorMessage ->
            if (!isSuccess) {
                showMessageDialog(errorMessage)
            }
        }
    }

    private fun setGeofence(isAdd: Boolean, name: String, latitude: Double, longitude: Double, radius: Int, gid: Int) {
        val context = applicationContext
        GeofenceApi.setGeofence(context, name, latitude, longitude, radius, gid, mDid) { isSuccess, message, model ->
            if (isSuccess) {
                // isAdd only chooses the confirmation text; the request is the same for adding and
                // updating.
                val completeMessage = if (isAdd) {
                    getString(R.string.complete_add_geofence_message, model.name)
                } else {
                    getString(R.string.complete_update_geofence_message, model.name)
                }
                showMessageDialog(completeMessage)
                // Reloads the whole chain so that both the adapter and mGeofenceData include the
                // saved spot.
                getDevicePush()
            } else {
                showMessageDialog(message)
            }
        }
    }

    private fun deleteGeofence(geofence: GeofenceModel) {
        val context = applicationContext
        GeofenceApi.deleteGeofence(context, geofence.gid) { isSuccess, errorMessage ->
            if (isSuccess) {
                getDevicePush()
            } else {
                showMessageDialog(errorMessage)
            }
        }
    }

    private fun getDevicePush() {
        val context = applicationContext
        // On failure nothing is shown and the chain stops, so the previous adapter data and spot
        // map stay in place.
        DevicePushApi.getDevicePush(context, mDid) { isSuccess, errorMessage, model ->
            if (isSuccess) {
                // mAdapter is created in setupWidget during onCreate, which runs before onResume
                // starts this chain.
                mAdapter!!.setDevicePushData(model)
                getLifeAreaList()
            }
        }
    }

    private fun setupWidget() {
        // The Realm instance is opened only to read the device name and is closed right after.
        val realm = BoTApplication.getRealmDefaultInstance(this)
        var name = BoTDataHelper.getBoT(realm, mDid).name
        realm!!.close()
        val textView = findViewById<TextView>(R.id.text_view)
        if (TextUtils.isEmpty(name)) {
            name = resources.getString(R.string.name_your_bot_no_name)
        }
        textView.text = resources.getString(R.string.message_notification_settings_spot, name)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // name is non-null here because an empty or null name was replaced by the placeholder
        // string above.
        mAdapter = NotificationSettingsAdapter(name!!, this)
        recyclerView.setAdapter(mAdapter)
    }

    private fun showMessageDialog(message: String) {
        MaterialDialog.Builder(this)
            .content(message)
            .cancelable(true)
            .positiveText(R.string.ok)
            .onAny { _, _ -> }
            .show()
    }

    private fun updateBatteryLifeAreaPushSetting(isPushBatteryNotice: Boolean, isPushLifeAreaNotice: Boolean) {
        val context = applicationContext
        // A failure is shown, and the settings are reloaded so the switches show what the server
        // holds.
        DevicePushApi.setDevicePush(context, mDid, isPushBatteryNotice, isPushLifeAreaNotice) { isSuccess, errorMessage ->
            if (!isSuccess) {
                showMessageDialog(errorMessage)
                getDevicePush()
            }
        }
    }

    /**
     * Both callbacks send both flags together in a single request, so the adapter must pass the
     * current value of the flag it did not change.
     */
    override fun onLessBatteryPushChanged(isPushBatteryNotice: Boolean, isPushLifeAreaNotice: Boolean) {
        updateBatteryLifeAreaPushSetting(isPushBatteryNotice, isPushLifeAreaNotice)
    }

    /**
     * Intentionally does nothing.
     */
    override fun onChargeCompletePushChanged() {}

    /**
     * Checks run in order: ownership, then whether the life-area list has loaded, then the
     * suggestion. A follower gets a warning. An owner with a non-empty list opens LifeAreaActivity
     * for this device. With an empty list, the learning message is shown if the notice is
     * suppressed; otherwise LifeAreaActivity opens without a device id.
     */
    override fun onEditLifeArea() {
        val realm = BoTApplication.getRealmDefaultInstance(applicationContext)
        val isOwner = BoTDataHelper.getBoT(realm, mDid).isOwner
        realm!!.close()
        if (!isOwner) {
            val message = getString(R.string.life_area_follower_warning)
            showMessageDialog(message)
            return
        }
        // Null means getLifeAreaList has not succeeded yet.
        if (mLifeAreaSuggested == null) {
            return
        }
        if (mLifeAreaSuggested as Boolean) {
            LifeAreaActivity.startActivity(this, mDid)
        } else {
            if (Settings.isSuppressNoticeAboutLifeArea(applicationContext)) {
                val message = getString(R.string.life_area_learning)
                showMessageDialog(message)
            } else {
                LifeAreaActivity.startActivity(this)
            }
        }
    }

    override fun onAddNewGeofence() {
        val intent = Intent(applicationContext, AddSpotActivity::class.java)
        intent.putExtra("ARG_SPOT_INPUT_TYPE", SpotInputType.Add)
        // The result is handled in addSpotLauncher, and onResume then reloads the chain.
        addSpotLauncher.launch(intent)
    }

    /**
     * Reached both from the adapter and from a result code of 100, so every deletion passes
     * through this confirmation dialog.
     */
    override fun onDeleteGeofence(gid: Int) {
        val geofence = mGeofenceData[gid] ?: return
        MaterialDialog.Builder(this)
            .title(R.string.dialog_title_delete_spot)
            .content(getString(R.string.dialog_message_delete_spot_mask, geofence.name))
            .positiveText(R.string.delete)
            .negativeText(R.string.text_cancel)
            .onPositive { _, _ -> deleteGeofence(geofence) }
            .onNegative { _, _ -> }.show()
    }

    override fun onEditGeofence(gid: Int) {
        val geofence = mGeofenceData[gid] ?: return
        val intent = Intent().apply {
            setClass(applicationContext, AddSpotActivity::class.java)
            putExtra("ARG_SPOT_INPUT_TYPE", SpotInputType.Edit)
            // The stored model is sent along so that the result can return it with the same gid.
            putExtra("ARG_GEOFENCE_MODEL", geofence)
        }
        addSpotLauncher.launch(intent)
    }

    override fun onGeofencePushChanged(gid: Int, arrive: Boolean, leave: Boolean) {
        noticeSetGeofence(gid, arrive, leave)
    }

    override fun onDevicePushChanged(isPushBatteryNotice: Boolean, isPushLifeAreaNotice: Boolean) {
        updateBatteryLifeAreaPushSetting(isPushBatteryNotice, isPushLifeAreaNotice)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // enableEdgeToEdge is called before super.onCreate and setContentView, so the window is
        // edge-to-edge when the layout is inflated.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bot_notification_settings)

        // Apply the top inset as a margin to the app bar
        findViewById<View>(R.id.appbar).setVerticalMarginInsets(true)
        UIUtils.setTaskDescription(this)
        val intent = intent
        if (intent != null) {
            // mDid stays null if the extra is absent, and that null is passed to the API calls.
            mDid = intent.getStringExtra(EXTRA_BOT_DEVICE_ID)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab!!.setDisplayHomeAsUpEnabled(true)
        setupWidget()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after AddSpotActivity closes, so the
        // settings and spots are refetched each time.
        getDevicePush()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The superclass gets the item first, and Home finishes the activity only if the
        // superclass did not consume it.
        var consume = super.onOptionsItemSelected(item)
        when (id) {
            android.R.id.home -> {
                if (!consume) {
                    finish()
                }
                consume = true
            }
        }
        return consume
    }

    private fun getGeofenceList() {
        val context = applicationContext
        GeofenceApi.getGeofenceList(context) { isSuccess, message, geofenceList ->
            if (isSuccess) {
                // The new array is built first and then swapped in, so a failed load keeps the old
                // map. If two spots share a gid, the last one wins.
                val array = SparseArray<GeofenceModel>()
                for (geofence in geofenceList) {
                    array.put(geofence.gid, geofence)
                }
                mGeofenceData = array
            }
        }
    }

    private fun getLifeAreaList() {
        val context = applicationContext
        LifeAreaApi.getLifeAreaList(context, mDid) { isSuccess, errorMessage, lifeAreas ->
            if (isSuccess) {
                // A non-empty list means a life area is suggested, and onEditLifeArea then opens
                // it for this device.
                mLifeAreaSuggested = lifeAreas.isNotEmpty()
                getGeofenceList()
            }
        }
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val addSpotLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            result.data ?: return@registerForActivityResult
            val model = result.data!!.getParcelableExtra<GeofenceModel>("ARG_GEOFENCE_MODEL") ?: return@registerForActivityResult
            // The destructuring takes model components one to four and six and skips the fifth.
            val (name, latitude, longitude, radius, _, gid) = model
            val inputType = result.data!!.getSerializableExtra("ARG_SPOT_INPUT_TYPE")

            // Only an Add input type counts as an add. Edit or a missing extra gets the update
            // message.
            setGeofence((inputType is SpotInputType.Add), name, latitude, longitude, radius, gid)
        } else if (result != null && result.resultCode == 100) {
            // Result code 100: the spot was deleted in AddSpotActivity
            result.data ?: return@registerForActivityResult
            // A missing extra gives gid 0, and onDeleteGeofence returns without action unless 0 is
            // a key in mGeofenceData.
            val gid = result.data!!.getIntExtra("ARG_GID", 0)

            onDeleteGeofence(gid)
        }
    }
}

/*
 * Hosts the add-or-edit spot flow in base_layout_2 and returns the outcome to its caller as an
 * activity result. On a first start it shows LocationGuideFragment unless the location notice is
 * suppressed; the guide then calls close, which leads to moveSpot. moveSpot shows
 * EditSpotDialogFragment for Edit and AddSpotFragment otherwise. The edit fragment's callbacks
 * finish the activity with the chosen spot or the deleted id.
 */
package com.galdelia.bot.geofence

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.galdelia.bot.R
import com.galdelia.bot.api.model.GeofenceModel
import com.galdelia.bot.databinding.ActivityAddSpot2Binding
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.addFragment
import com.galdelia.bot.util.transitionFragment

class AddSpotActivity : AppCompatActivity(),
    EditSpotDialogFragment.OnEditSpotListener,
    LocationGuideFragment.LocationGuideFragmentCallback {

    private lateinit var type: SpotInputType
    private var geofenceModel: GeofenceModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityAddSpot2Binding>(
            this,
            R.layout.activity_add_spot_2
        )

        // Both extras are read again on every creation because these fields are not kept in the
        // saved state. A missing ARG_SPOT_INPUT_TYPE makes this cast throw.
        type = intent.getSerializableExtra("ARG_SPOT_INPUT_TYPE") as SpotInputType
        geofenceModel = intent.getParcelableExtra("ARG_GEOFENCE_MODEL")

        // A recreated activity keeps the fragment restored in base_layout_2.
        if (savedInstanceState != null) return

        if (Settings.isSuppressNoticeAboutLocation(this)) {
            moveSpot(isReplace = false)
        } else {
            addFragment(
                supportFragmentManager,
                R.id.base_layout_2,
                LocationGuideFragment.newInstance()
            )
        }
    }

    /**
     * isReplace is false on a first start with an empty container, and true when the guide calls
     * close, so the guide's slot goes through transitionFragment rather than addFragment.
     */
    private fun moveSpot(isReplace: Boolean) {
        val fragment = if (type is SpotInputType.Edit) {
            EditSpotDialogFragment.newInstance(geofenceModel, type)
        } else {
            AddSpotFragment.newInstance()
        }

        if (isReplace) {
            transitionFragment(supportFragmentManager, R.id.base_layout_2, fragment)
        } else {
            addFragment(supportFragmentManager, R.id.base_layout_2, fragment)
        }
    }

    override fun onEditSpot(fragment: EditSpotDialogFragment, geofence: GeofenceModel) {
        val i = Intent()
        i.putExtra("ARG_GEOFENCE_MODEL", geofence)
        i.putExtra("ARG_SPOT_INPUT_TYPE", type)
        setResult(RESULT_OK, i)
        finish()
    }

    /**
     * Deletion uses result code 100, not RESULT_OK, so the caller can tell it from an edit by the
     * code alone and then read ARG_GID.
     */
    override fun onDeleteSpot(gid: Int) {
        val i = Intent()
        i.putExtra("ARG_GID", gid)
        setResult(100, i)
        finish()
    }

    override fun close(isReplace: Boolean) {
        moveSpot(isReplace)
    }
}

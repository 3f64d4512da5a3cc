/*
 * Shows a full-screen dialog with a map of a device's location history and lets the user report
 * the highlighted position as invalid. onCreateDialog builds the dialog and setupWidget requests
 * the activity's map fragment asynchronously; onMapReady then configures the map, adds a place
 * marker, the device avatar marker and the dotted history with dot markers, and positions the
 * camera. Every marker and the camera use the point that mIndex selects in mPoints, both taken
 * from the arguments built by newInstance. The OK button sends the place marker's position through
 * DeviceApi; on success a "LocationReport" fragment result is posted and the dialog closes, and
 * dismissing always removes the map fragment.
 */
package com.galdelia.bot.bot

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.DeviceApi
import com.galdelia.bot.api.model.LocationModel
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

class LocationReportDialogFragment : DialogFragment(),
    OnMapReadyCallback,
    View.OnClickListener {
    /**
     * Read lazily from the arguments; a missing bundle or a missing or null id throws
     * IllegalArgumentException on first use.
     */
    private val did by lazy {
        arguments?.getString(ARG_DID) ?: throw IllegalArgumentException()
    }
    private val mPoints by lazy {
        arguments?.getParcelableArrayList<LocationModel>(ARG_POINT_LIST)
                ?: throw IllegalArgumentException()
    }
    /**
     * getInt yields 0 for a missing key, so only a null arguments bundle throws here; the value
     * must be a valid index into mPoints, since each map step indexes it directly.
     */
    private val mIndex by lazy {
        arguments?.getInt(ARG_POINT_AT) ?: throw IllegalArgumentException()
    }
    /**
     * The map fragment's view, checked for a non-zero size before the camera is fitted to bounds.
     */
    private var mMapView: View? = null
    private var mMap: GoogleMap? = null
    /**
     * Stays null until showBotMarker finishes, which for a photo happens later in a Glide
     * callback.
     */
    private var mBotMarker: Marker? = null
    /**
     * Its position is what the OK button reports, so it must exist before onClick can run.
     */
    private var mPlaceMarker: Marker? = null
    private var mButtonOk: Button? = null

    /**
     * Adds a half-transparent avatar centred on the selected point, titled with its formatted
     * time, and opens its info window at once. Its z-index of 5 draws it above the history dots
     * (4) and below the place marker (6).
     */
    private fun createBotMarker(descriptor: BitmapDescriptor): Marker {
        val point = mPoints[mIndex]
        return mMap!!.addMarker(
            MarkerOptions()
                .position(point.latLng!!)
                .zIndex(5f)
                .anchor(0.5f, 0.5f)
                .icon(descriptor)
                .alpha(0.5f)
                .title(
                    TimeUtils.unixtimeSeconds4StringTime(
                        context, point.ts.toLong()
                    )
                )
        )!!.apply {
            showInfoWindow()
        }
    }

    /**
     * The order matters: setupMap installs the map-loaded callback that reads mPlaceMarker, which
     * showPlaceMarker sets during this same call, and the camera moves only after every marker is
     * added.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        setupMap()
        showPlaceMarker()
        showBotMarker()
        drawHistory()
        moveToFitBounds()
    }

    private fun drawHistory() {
        requireActivity().applicationContext.run {
            val lineWidth = this@LocationReportDialogFragment.resources
                    .getDimensionPixelSize(R.dimen.history_line_width)
            val options = PolylineOptions()
                    .color(ContextCompat.getColor(this, R.color.history_line))
                    .width(lineWidth.toFloat())
                    .pattern(HistoryFragment.PATTERN_DOTTED)
                    .zIndex(3f)

            // The dot icon is built once, at the first point with a position, and shared by every
            // later dot marker.
            var iconDot: BitmapDescriptor? = null
            for (i in 0 until mPoints.size) {
                // Points without a position are left out of both the line and the dots.
                val latLng = mPoints[i].latLng ?: continue
                options.add(latLng)
                if (iconDot == null) {
                    iconDot = BitmapDescriptorFactory.fromBitmap(
                        ImageUtils.getBitmap(
                            this,
                            R.mipmap.ic_map_dot
                        )
                    )
                }
                // The selected point's dot is fully transparent because the place and avatar
                // markers already sit there; with mIndex 2 only the third dot is hidden.
                val alpha = if (i == mIndex) 0.0f else 1.0f
                mMap!!.addMarker(
                    MarkerOptions()
                            .position(latLng)
                            .zIndex(4f)
                            .anchor(0.5f, 0.5f)
                            .alpha(alpha)
                            .icon(iconDot)
                )
            }
            mMap!!.addPolyline(options)
        }
    }

    /**
     * Fits the camera to all points with padding, then recentres on the selected point while
     * keeping that zoom.
     */
    private fun moveToFitBounds() {
        val boundsBuilder = LatLngBounds.Builder()
        for (item in mPoints) {
            val latLng = item.latLng!!
            boundsBuilder.include(latLng)
        }
        val bounds = boundsBuilder.build()
        val padding = resources.getDimensionPixelSize(R.dimen.bot_map_bounds_padding)
        // A bounds update with padding needs the map's size, so it runs at once only if the view
        // is already laid out.
        if (mMapView!!.width > 0 && mMapView!!.height > 0) {
            val update = CameraUpdateFactory.newLatLngBounds(bounds, padding)
            mMap!!.moveCamera(update)
            mMap!!.moveCamera(CameraUpdateFactory.newLatLng(mPoints[mIndex].latLng!!))
        } else {
            mMapView!!.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself first so the camera is set only once, on
                            // the first layout.
                            mMapView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val update = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                            mMap!!.moveCamera(update)
                            mMap!!.moveCamera(
                                CameraUpdateFactory.newLatLng(mPoints[mIndex].latLng!!)
                            )
                        }
                    })
        }
    }

    /**
     * The OK button stays disabled while the request is in flight, so it cannot be sent twice at
     * once.
     */
    private fun sendReport(latLng: LatLng, note: String = "") {
        // Returns without sending if the fragment is no longer attached.
        val context = context ?: return
        mButtonOk!!.isEnabled = false
        val fragment = this
        DeviceApi.reportInvalidPosition(
            context,
            did,
            mPoints[mIndex].lid,
            latLng,
            note
        ) { isOk, title, message ->
            MaterialDialog.Builder(context)
                    .run {
                        var title = title
                        var message = message
                        // Without a message, the title is shown as the content instead
                        if (TextUtils.isEmpty(message)) {
                            message = title
                            title = null
                        }
                        if (title != null) {
                            this.title(title)
                        }
                        content(message!!)
                    }
                    .cancelable(false)
                    .positiveText(R.string._ok)
                    .onPositive { _, _ ->
                        if (isOk) {
                            // The parent learns of success through an empty result under this key;
                            // on failure the report dialog stays open.
                            fragment.parentFragmentManager.setFragmentResult(
                                "LocationReport",
                                Bundle()
                            )
                            fragment.dismiss()
                        }
                    }
                    .show()
            // Enabled again as soon as the result message is shown, so a failed report can be
            // retried.
            mButtonOk!!.isEnabled = true
        }
    }

    @SuppressLint("MissingPermission")
    private fun setupMap() {
        try {
            mMap!!.isMyLocationEnabled = false
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        mMap!!.isTrafficEnabled = false
        mMap!!.isIndoorEnabled = false
        // Once the map has loaded, the place marker is moved to the camera's current target, the
        // centre of the view.
        mMap!!.setOnMapLoadedCallback { mPlaceMarker!!.position = mMap!!.cameraPosition.target }

        // Returning true consumes the click, so tapping any marker shows the bot marker's info
        // window, once the bot marker exists, instead of the map's default handling.
        mMap!!.setOnMarkerClickListener {
            mBotMarker?.showInfoWindow()
            true
        }
        mMap!!.uiSettings.apply {
            isCompassEnabled = false
            isIndoorLevelPickerEnabled = false
            isMapToolbarEnabled = true
            isMyLocationButtonEnabled = false
            isRotateGesturesEnabled = true
            // Scroll and zoom gestures are off, so the view stays where moveToFitBounds put it;
            // only rotation and tilt are allowed.
            isScrollGesturesEnabled = false
            isTiltGesturesEnabled = true
            isZoomControlsEnabled = false
            isZoomGesturesEnabled = false
        }
        // ts is in seconds and is widened to Long before multiplying, so 1_700_000_000 becomes
        // 1_700_000_000_000 ms without Int overflow.
        val isToday = DateUtils.isToday(mPoints[mIndex].ts.toLong() * 1000)
        mMap!!.setInfoWindowAdapter(
            CustomInfoAdapter(
                requireContext(),
                !isToday
            )
        )
    }

    /**
     * The map fragment is looked up in the activity's fragment manager, not this fragment's child
     * manager, which is why onDismiss removes it from there. The view is captured now and may not
     * be laid out yet.
     */
    private fun setupWidget(d: Dialog) {
        val mapFragment = requireActivity().supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        mMapView = mapFragment.view
        d.findViewById<Button>(R.id.btn_close).setOnClickListener(this)
        mButtonOk = d.findViewById(R.id.btn_ok)
        mButtonOk?.setOnClickListener(this)
    }

    /**
     * The device's fields are copied into locals before the Realm is closed, because a managed
     * Realm object cannot be read after close and the Glide callback runs later.
     */
    private fun showBotMarker() {
        val context = requireActivity().applicationContext
        val realm = BoTApplication.getRealmDefaultInstance(context)
        val bot = BoTDataHelper.getBoT(realm, did)
        val isPhoto = bot.isPhoto
        val iconAvatar = bot.icon
        val botid = bot.botid
        val photoFile = bot.photoFile

        realm!!.close()
        val iconSize = resources.getDimension(R.dimen.detail_bot_icon_size).toInt()
        // A photo loads asynchronously, so the avatar marker appears only once Glide delivers the
        // bitmap.
        if (isPhoto) {
            Glide.with(context)
                    .asBitmap()
                    .load(
                        ApiSettings.getImageGlideUrl(
                            context,
                            ApiSettings.ApiImageType.DEVICE_PHOTO,
                            botid, photoFile
                        )
                    )
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            glideAnimation: Transition<in Bitmap?>?
                        ) {
                            val bitmap: Bitmap
                            // A null bitmap falls back to the avatar icon, the same one used when
                            // the device has no photo.
                            if (resource != null) {
                                bitmap = ImageUtils.getProfileIcon(resource, iconSize)
                            } else {
                                bitmap = ImageUtils.getProfileIconForAvatar(
                                    context,
                                    iconAvatar,
                                    iconSize
                                )
                            }
                            val iconDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                            mBotMarker = createBotMarker(iconDescriptor)
                        }
                    })
        } else {
            val bitmap = ImageUtils.getProfileIconForAvatar(context, iconAvatar, iconSize)
            val iconDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
            mBotMarker = createBotMarker(iconDescriptor)
        }
    }

    /**
     * The default pin at the selected point, drawn on top of every other marker with z-index 6.
     */
    private fun showPlaceMarker() {
        val point = mPoints[mIndex]
        mPlaceMarker = mMap!!.addMarker(
            MarkerOptions()
                .position(point.latLng!!)
                .zIndex(6f)
                .icon(BitmapDescriptorFactory.defaultMarker())
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Without an activity there is no fragment manager to clean up, and requireActivity would
        // throw.
        if (activity == null) return
        // The map fragment belongs to the activity's fragment manager and would outlive the
        // dialog, so it is removed here, however the dialog closes (button, back or outside tap).
        try {
            with(requireActivity().supportFragmentManager) {
                findFragmentById(R.id.map)?.run {
                    beginTransaction().remove(this).commit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
            // Reports the place marker's current position with the default empty note.
            R.id.btn_ok -> sendReport(mPlaceMarker!!.position)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        // requestFeature must be called before setContentView, or the window throws.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.location_report_dialog)
        // Match-parent in both dimensions makes the dialog fill the screen.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setupWidget(dialog)
        return dialog
    }

    companion object {
        const val REQUEST_LOCATION_REPORT = 10000
        private const val ARG_DID = "did"
        private const val ARG_POINT_LIST = "point_list"
        private const val ARG_POINT_AT = "point_at"
        /**
         * did is nullable here, but reading it later throws if it was null.
         */
        fun newInstance(
            did: String?,
            points: ArrayList<LocationModel>,
            index: Int
        ): LocationReportDialogFragment {
            return LocationReportDialogFragment().apply {
                // Back presses and outside taps may close the dialog; onDismiss then cleans up the
                // map the same way as the close button does.
                isCancelable = true
                arguments = Bundle().apply {
                    putString(ARG_DID, did)
                    putParcelableArrayList(ARG_POINT_LIST, points)
                    putInt(ARG_POINT_AT, index)
                }
            }
        }
    }
}

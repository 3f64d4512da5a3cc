/*
 * Lets the user pick a spot on a Google map, either by long-pressing a point or by typing an
 * address to geocode, and passes the coordinates to EditSpotDialogFragment in Add mode.
 * onCreateView asks for fine location when needed. The permission result, or the last known
 * location, then triggers getMapAsync, whose callback runs setUpMap. setUpMap centres the camera
 * on currentLocation when one was found and adds a hidden circle. The geocode path reuses the
 * long-press listener, so both ways end on the same edit screen.
 */
package com.galdelia.bot.geofence

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R
import com.galdelia.bot.api.model.GeofenceModel
import com.galdelia.bot.databinding.ActivityAddSpotBinding
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.GeoUtils
import com.galdelia.bot.util.PermissionUtil
import com.galdelia.bot.util.VersionUtil
import com.galdelia.bot.util.transitionFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng

class AddSpotFragment : Fragment() {
    private lateinit var binding: ActivityAddSpotBinding
    private var mMap: GoogleMap? = null
    private var mMapFragment: SupportMapFragment? = null
    /**
     * Stays null when no last location is found or the permission is refused. Camera moves are
     * then skipped, leaving the map's default view.
     */
    private var currentLocation: LatLng? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Created hidden at 0,0 with a 100 m radius in setUpMap. Its visibility decides which dialog
     * the OK button opens, and the clear button hides it again.
     */
    private var mCircle: Circle? = null

    private val DEFAULT_CHOOSING_ZOOM = 17f
    /**
     * Must be registered before the fragment starts, so it is set up as a property initializer.
     * When the permission is granted, the last location is read first. When it is refused, the map
     * is set up without one.
     */
    private val locationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) { // granted
                getCurrentLocation()
            } else {
                mMapFragment?.getMapAsync(mOnMapReadyCallback)
            }
        }

    private val mOnMapReadyCallback = OnMapReadyCallback { googleMap ->
        mMap = googleMap
        setUpMap()
    }

    /**
     * Shared by a long press and a successful geocode. It builds a GeofenceModel from lat and lng
     * alone, then puts EditSpotDialogFragment in Add mode into base_layout_2, tagged with its
     * class name.
     */
    private val mOnMapLongClickListener =
        GoogleMap.OnMapLongClickListener { latLng ->
            val fragmentManager = parentFragmentManager
            val geofenceModel = GeofenceModel(
                lat = latLng.latitude,
                lng = latLng.longitude
            )
            val fragment =
                EditSpotDialogFragment.newInstance(geofenceModel, SpotInputType.Add)
            transitionFragment(
                fragmentManager,
                R.id.base_layout_2, fragment, EditSpotDialogFragment::class.java.canonicalName
            )
        }

    /**
     * The map is only set up from the success listener, after currentLocation has had its chance
     * to be filled. A null location still sets up the map, just without centring it.
     */
    private fun getCurrentLocation() {
        val task = fusedLocationClient?.lastLocation ?: return
        task.addOnSuccessListener { location ->
            if (null != location) {
                currentLocation =
                    LatLng(location.latitude, location.longitude)
            }

            mMapFragment?.getMapAsync(mOnMapReadyCallback)
        }
    }

    /**
     * Runs after getMapAsync delivers mMap. It configures the map, installs the long-press
     * listener, moves the camera and creates mCircle.
     */
    private fun setUpMap() {
        try {
            mMap?.isMyLocationEnabled = false
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        mMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        mMap?.isBuildingsEnabled = false
        mMap?.isIndoorEnabled = false
        mMap?.setOnMapLongClickListener(mOnMapLongClickListener)

        // All gestures are turned off as a group first, and rotation is turned back on afterwards.
        // Swapping the order would leave rotation disabled as well.
        mMap?.uiSettings?.let { uiSettings ->
            uiSettings.setAllGesturesEnabled(false)
            uiSettings.isMapToolbarEnabled = false
            uiSettings.isTiltGesturesEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isRotateGesturesEnabled = true
            uiSettings.isScrollGesturesEnabled = false
            uiSettings.isZoomControlsEnabled = true
            uiSettings.isCompassEnabled = false
            uiSettings.isIndoorLevelPickerEnabled = false
        }

        currentLocation?.run {
            val cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(this, DEFAULT_CHOOSING_ZOOM)
            mMap?.moveCamera(cameraUpdate)
        }

        // Only used for the colour lookups below.
        val context = requireContext().applicationContext

        mCircle = mMap?.addCircle(
            CircleOptions().center(LatLng(0.0, 0.0))
                .radius(100.0)
                .strokeWidth(Settings.GEOFENCE_STROKE_WIDTH.toFloat())
                .fillColor(ContextCompat.getColor(context, R.color.circleFill))
                .strokeColor(ContextCompat.getColor(context, R.color.circleStroke))
                .visible(false)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivityAddSpotBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this

        // The map is a child fragment declared in this layout. If findFragmentById finds nothing,
        // this cast throws.
        mMapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_add_spot_map) as SupportMapFragment

        binding.buttonCancel.setOnClickListener(mOnClickListener)
        binding.buttonClearSpot.setOnClickListener(mOnClickListener)
        binding.buttonOk.setOnClickListener(mOnClickListener)

        // The client is kept in a fragment field, so a new view reuses it instead of creating
        // another one.
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        }

        // When VersionUtil.isSupportedM() is true, the permission is requested if it is denied or
        // if a rationale should be shown. Otherwise the location is read directly.
        if (VersionUtil.isSupportedM()) {
            if (PermissionUtil.checkPermission(
                    requireContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_DENIED
                || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                getCurrentLocation()
            }
        } else {
            getCurrentLocation()
        }

        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back closes the whole activity instead of popping the fragment stack, while this view
        // is shown.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })
    }

    /**
     * Handles all three buttons by view id.
     */
    private val mOnClickListener =
        View.OnClickListener { v ->
            when (v.id) {
                R.id.button_cancel -> {
                    // Finishes without calling setResult, so the caller receives the default
                    // canceled result.
                    requireActivity().finish()
                }
                // Returns the screen to its first state. The notice text comes back, the clear
                // button is hidden, the OK label is reset, the circle is hidden and the camera
                // goes back to currentLocation if it is known.
                R.id.button_clear_spot -> {
                    binding.textNotifyDescription.text =
                        getString(R.string.add_spot_notice_description)
                    binding.buttonClearSpot.visibility = View.GONE
                    binding.buttonOk.text = getString(R.string.fragment_settings_addSpot_ok)

                    mCircle?.isVisible = false

                    currentLocation?.run {
                        val cameraUpdate =
                            CameraUpdateFactory.newLatLngZoom(
                                this,
                                DEFAULT_CHOOSING_ZOOM
                            )
                        mMap?.animateCamera(cameraUpdate)
                    }
                }
                // The circle's visibility picks the dialog. If the circle is visible, the dialog
                // asks for plain text. If it is hidden, the dialog asks for an address and passes
                // it to GeoUtils.requestGeocode.
                R.id.button_ok -> {
                    with(
                        if (mCircle?.isVisible ?: false) {
                            MaterialDialog.Builder(requireContext())
                                .title(R.string.default_ok)
                                .positiveText(R.string.default_cancel)
                                .negativeText(R.string.button_back)
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input(getString(R.string.add_spot_input_notice), "", false) { _, _ ->
                                }
                        } else {
                            MaterialDialog.Builder(requireContext())
                                .title(R.string.default_ok)
                                .content(R.string.add_spot_input_address_hint)
                                .positiveText(R.string.default_cancel)
                                .negativeText(R.string.button_back)
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .input(
                                    getString(R.string.add_spot_input_address),
                                    "",
                                    false
                                ) { _, input ->
                                    GeoUtils.requestGeocode(requireContext().applicationContext, input.toString()) { address ->
                                        // The screen may have been left before the answer came.
                                        if (!isAdded) return@requestGeocode
                                        // A null address, or a latitude or longitude of exactly
                                        // 0.0, counts as a failed lookup. Only a notice dialog is
                                        // shown, and the flow stops.
                                        if (address == null || address.latitude == 0.0 || address.longitude == 0.0) {
                                            MaterialDialog.Builder(requireContext())
                                                .content(R.string.add_spot_geocode_fail)
                                                .cancelable(true)
                                                .positiveText(R.string.default_cancel)
                                                .onAny { dialog, which ->

                                                }
                                                .show()
                                            return@requestGeocode
                                        }
                                        // The found point goes through the long-press listener,
                                        // but only once the map is ready.
                                        if (mMap != null) {
                                            mOnMapLongClickListener.onMapLongClick(
                                                LatLng(
                                                    address.latitude,
                                                    address.longitude
                                                )
                                            )
                                        }
                                    }
                                }
                        }) {
                        show()
                    }
                }
            }
        }

    companion object {

        fun newInstance() = AddSpotFragment()
    }
}

/*
 * Shows one device's location history for a chosen day, out of the last eight, on a Google Map.
 * The map shows a dotted line with a point marker per location, a main marker using the device
 * photo or avatar, a current-accuracy circle, geofence circles and a life area polygon.
 * onViewCreated wires the widgets and asks for the map, then starts a 15-second reload loop while
 * resumed. The map-ready callback plots the marker, applies the overlays and loads history through
 * drawDeviceHistory. Its result fills mPoints, which the seek bar, polyline, point markers and
 * location report all read; mCurrentDayIndex (0 = today) decides which day is loaded and whether
 * live updates apply.
 */
package com.galdelia.bot.bot

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.DeviceApi
import com.galdelia.bot.api.GeofenceApi
import com.galdelia.bot.api.LifeAreaApi
import com.galdelia.bot.api.model.GeofenceModel
import com.galdelia.bot.api.model.LifeAreaDataModel
import com.galdelia.bot.api.model.LocationModel
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.ui.widget.CustomPagerAdapter
import com.galdelia.bot.ui.widget.DaysStringPicker
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.JsonUtils
import com.galdelia.bot.util.TimeUtils
import com.galdelia.bot.util.setVerticalMarginInsets
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import me.relex.circleindicator.CircleIndicator
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import kotlinx.coroutines.launch

class HistoryFragment : Fragment() {
    /**
     * Read lazily from the arguments set by newInstance; requireArguments throws if the fragment
     * was created without them.
     */
    private val mDid by lazy { requireArguments().getString(ARG_DID) }

    private var mBotName: String? = null
    private lateinit var mControlBar: View
    private lateinit var mSeekBar: DiscreteSeekBar
    /**
     * Main device marker. It is replaced with a new Marker whenever its icon changes, while
     * updateMarker only moves it and changes its title.
     */
    internal var mMarker: Marker? = null
    /**
     * Drawn only while today is selected; showAccuracyCircle removes it before each refresh.
     */
    private var mAccCircle: Circle? = null   // for marker
    /**
     * Geofence circles keyed by gid, so removeAllGeofenceMarker can take them all off the map at
     * once.
     */
    private val mCircles: MutableMap<Int, Circle> = HashMap()
    /**
     * Info window adapter for today; mPastCustomInfoAdapter is the same adapter built with the
     * past flag, and changeUiColor installs one or the other.
     */
    private var mCustomInfoAdapter: CustomInfoAdapter? = null
    private var mPastCustomInfoAdapter: CustomInfoAdapter? = null
    private var mMap: GoogleMap? = null
    private var mPolyline: Polyline? = null
    private var mHistoryPointDescriptor: BitmapDescriptor? = null
    private var mPolygon: Polygon? = null
    private var mToastText: TextView? = null
    private var mToastAnimator: Animator? = null
    private var mBoTInfoTimer: Timer? = null
    /**
     * Days back from today: 0 is today and NUMBER_OF_HISTORY_DAYS - 1 (7) is the oldest day the
     * picker offers.
     */
    internal var mCurrentDayIndex = 0
    /**
     * Locations for the shown day. The seek bar value is used directly as an index into this list,
     * so its range is kept at 0..size-1 by setupSeekBar and addLatestLocation.
     */
    private val mPoints = arrayListOf<LocationModel>()
    /**
     * Last successful device log. drawDeviceHistory sets it to null before each request, so the
     * map-ready callback can tell whether a result has already arrived.
     */
    private var deviceLogResult: List<LocationModel>? = null
    /**
     * One point marker per location that has a LatLng, added in reverse order of mPoints. When
     * every point has a LatLng, marker k matches mPoints[size - 1 - k].
     */
    private val mHistoryMarkers: MutableList<Marker?> = ArrayList()

    /**
     * pushedAt and delayMillis debounce the action menu: a tap within 500 ms of the last accepted
     * one is ignored.
     */
    private var pushedAt: Long = 0
    private var delayMillis: Long = 500

    /**
     * Shared click handler for the calendar button and the location report link.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.button_right -> showDatePickerDialog()
            R.id.text_location_report -> showLocationReportGuide()
        }
    }
    /**
     * Runs once the map fragment's GoogleMap is ready. Until then every drawing method returns
     * early because mMap is null.
     */
    private val mOnMapReadyCallback = OnMapReadyCallback { googleMap ->
        mMap = googleMap
        setUpMap()

        // The bot record's fields are copied into locals before the Realm is closed, because the
        // record is not used after close.
        val realm = BoTApplication.getRealmDefaultInstance(requireActivity().applicationContext)
        val bot = BoTDataHelper.getBoT(realm, mDid)
        mBotName = bot.name

        // If no history has arrived yet, latLng is null and plotMarker draws nothing; the marker
        // then appears when drawDeviceHistory succeeds.
        val latLng = deviceLogResult?.firstOrNull()?.latLng
        val ts = deviceLogResult?.firstOrNull()?.ts?.toLong() ?: 0L
        val photo = bot.isPhoto
        val iconId = bot.icon
        val botid = bot.botid
        val photoFile = bot.photoFile
        realm!!.close()
        plotMarker(latLng, ts, photo, iconId, botid, photoFile)

        changeMapMode()

        // Opening the map resets the view to today, matching the today color scheme set in
        // setupWidget.
        mCurrentDayIndex = 0
        // History is requested here only when no successful response has arrived yet. Otherwise
        // plotMarker has just drawn from the existing result, and the line and seek bar that
        // drawDeviceHistory skipped for lack of a map are drawn here.
        if (deviceLogResult == null) {
            Timber.tag("DBG").d("MapFragment.OnMapReady showHistoryLine()")
            showHistoryLine(mCurrentDayIndex)
        } else {
            showPolyline(requireActivity().applicationContext)
            setupSeekBar(true)
            moveToFitHistory()
        }
        // Both notices are shown only until the user suppresses them through their checkboxes.
        showNoticeHistoryIfNeeded()
        showNoticeCurrentLocationIfNeeded()
    }
    /**
     * Tapping empty map brings back the main marker's info window if it was closed.
     */
    private val mOnMapClickListener = OnMapClickListener {
        if (mMarker != null && !mMarker!!.isInfoWindowShown) {
            mMarker?.showInfoWindow()
        }
    }
    /**
     * Returning true consumes the tap, so the map's default marker handling is skipped. Returning
     * false lets the map handle markers that have a title.
     */
    private val mOnMarkerClickListener = OnMarkerClickListener { marker ->
        if (mMarker != null && mMarker!!.position == marker.position && mMarker!!.isVisible) {
            onBotMarkerClick()
            return@OnMarkerClickListener true
        }
        // Point markers from showPolyline have no title, while markers from createMarker carry a
        // time title, so an empty title means a history point.
        return@OnMarkerClickListener if (TextUtils.isEmpty(marker.title)) {
            // A point lying under the main marker's tap area counts as a tap on the device itself.
            if (isInsideBotMarker(marker)) {
                onBotMarkerClick()
                return@OnMarkerClickListener true
            }
            // List position is converted to a seek bar index. For example, with 10 markers a tap
            // on marker 2 sets progress 7, and onProgressChanged then moves the main marker there.
            val markerPos = mHistoryMarkers.indexOf(marker)
            val reversePos = mHistoryMarkers.size - markerPos - 1
            if (reversePos != -1) {
                mSeekBar.progress = reversePos
            }
            mMarker!!.showInfoWindow()
            true
        } else {
            false
        }
    }
    /**
     * Moves the main marker to mPoints[value] whenever the seek bar changes, whether from a drag,
     * a tapped point or setupSeekBar.
     */
    private val mOnProgressChangeListener: DiscreteSeekBar.OnProgressChangeListener = object : DiscreteSeekBar.OnProgressChangeListener {
        override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
            // With no points the bar sits at 0..0, and mPoints[0] would not exist.
            if (mPoints.isEmpty()) {
                return
            }
            val location = mPoints[value]
            // Points without coordinates leave the marker where it was.
            val latLng = location.latLng ?: return
            updateMarker(latLng, location.ts.toLong())
            // Only user drags pan the map, and only when the new point is off screen; force=true
            // skips the today and last-point checks in moveToCurrentLocation.
            if (fromUser && mMap != null) {
                val bounds = mMap!!.projection.visibleRegion.latLngBounds
                if (!bounds.contains(latLng)) {
                    moveToCurrentLocation(true, false)
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {
        }
    }

    /**
     * Radius is in meters, as for any Maps circle. zIndex 2 keeps it above geofences (1) but below
     * the line (3), the points (4) and the main marker (5).
     */
    private fun createAccuracyCircle(radius: Double, latlng: LatLng): Circle {
        val option = CircleOptions()
                .center(latlng)
                .radius(radius)
                .strokeWidth(0f)
                .zIndex(2f)

        // The fill color needs an attached activity; when detached the circle is added without a
        // fill.
        if (activity != null && requireActivity().applicationContext != null) {
            option.fillColor(ContextCompat.getColor(requireActivity().applicationContext, R.color.mnb_map_acc_fill_light))
        }
        return mMap!!.addCircle(option)
    }

    /**
     * Returns null before the map is ready. The title is the formatted timestamp, and a non-empty
     * title is what the marker click listener uses to tell this marker from history points.
     */
    internal fun createMarker(latlng: LatLng, ts: Long, bitmap: Bitmap): Marker? {
        if (mMap == null) {
            return null
        }
        val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        val marker = mMap!!.addMarker(MarkerOptions()
                .position(latlng)
                .zIndex(5f)
                .anchor(0.5f, 0.5f)
                .icon(descriptor)
                .title(TimeUtils.unixtimeSeconds4StringTime(context, ts)))
        // The info window opens as soon as the marker is placed.
        marker?.showInfoWindow()
        return marker
    }

    /**
     * Avatar bitmap drawn at iconSize for the given icon id; used when the bot has no photo or the
     * photo fails to load.
     */
    internal fun createMarkerAvatar(latlng: LatLng, ts: Long, iconId: Int, iconSize: Int): Marker? {
        val bitmap = ImageUtils.getProfileIconForAvatar(requireActivity().applicationContext, iconId, iconSize)
        return createMarker(latlng, ts, bitmap)
    }

    private fun createMarkerPlaceHolder(latlng: LatLng, ts: Long, iconSize: Int): Marker? {
        val bitmap = ImageUtils.getPlaceholder(iconSize)
        return createMarker(latlng, ts, bitmap)
    }

    /**
     * Screen-space hit test: a square of map_icon_tap_size pixels centred on the main marker. For
     * example, size 48 with the marker at (200, 300) gives (176, 276)-(224, 324), so a point at
     * (210, 310) is inside. The result is false when the main marker is off screen.
     */
    private fun isInsideBotMarker(marker: Marker): Boolean {
        if (mMarker == null) {
            return false
        }
        val map = mMap ?: return false
        val projection = map.projection
        val region = projection.visibleRegion
        val bounds = region.latLngBounds
        if (!bounds.contains(mMarker!!.position)) {
            return false
        }
        val imageSize = resources.getDimension(R.dimen.map_icon_tap_size)
        // メインマーカーのボリューム
        val point = projection.toScreenLocation(mMarker!!.position)
        val x = point.x
        val y = point.y
        val left = (x - imageSize / 2).toInt()
        val top = (y - imageSize / 2).toInt()
        val right = (x + imageSize / 2).toInt()
        val bottom = (y + imageSize / 2).toInt()
        val botMarkerRect = Rect(left, top, right, bottom)
        // 選択されたマーカーのポイント
        val newPoint = projection.toScreenLocation(marker.position)
        return botMarkerRect.contains(newPoint.x, newPoint.y)
    }

    /**
     * Adds one geofence circle at zIndex 1, below every other overlay. Nothing is drawn before the
     * map is ready or when the geofence has no center.
     */
    private fun addGeofenceMarker(geofence: GeofenceModel?) {
        val context = requireActivity().applicationContext
        if (mMap == null || geofence == null || geofence.getLatlng() == null) {
            return
        }
        val circle = mMap!!.addCircle(CircleOptions()
                .center(geofence.getLatlng())
                .radius(geofence.radius.toDouble())
                .strokeWidth(4f)
                .strokeColor(ContextCompat.getColor(context, R.color.mnb_map_geofence_stroke))
                .fillColor(ContextCompat.getColor(context, R.color.mnb_map_geofence_fill))
                .zIndex(1f)
                .visible(true)
        )
        // A second geofence with the same gid overwrites the map entry.
        mCircles[geofence.gid] = circle
    }

    /**
     * Camera to the device's stored latest position at default zoom, then geofences per the user
     * setting, the life area and the accuracy circle.
     */
    private fun changeMapMode() {
        if (activity == null) {
            return
        }
        val context = requireActivity().applicationContext
        showMapOrStreetView(showStreetView = false, latest = true)
        showGeofenceSpots(Settings.showGeofenceSpot(context))
        showLifeArea()
        showAccuracyCircle()
    }

    /**
     * past=true switches the calendar icon, map button, seek bar track, bar background and info
     * window adapter to the orange scheme; false restores the normal scheme.
     */
    private fun changeUiColor(past: Boolean) {
        val context = requireActivity().applicationContext
        if (mMap != null) {
            mMap!!.setInfoWindowAdapter(if (past) mPastCustomInfoAdapter else mCustomInfoAdapter)
        }

        val activityButton = DrawableCompat.wrap(ResourcesCompat.getDrawable(resources, R.drawable.ic_map_calendar, null)!!)
        val activityColor = ContextCompat.getColor(context, if (past) R.color.mnb_orange else R.color.mnb_map_history_header_normal)
        DrawableCompat.setTint(activityButton, activityColor)
        DrawableCompat.setTintMode(activityButton, PorterDuff.Mode.SRC_IN)
        mControlBar.findViewById<ImageButton>(R.id.button_right).setImageDrawable(activityButton)
        // The map button is orange for past days and uses the history background for today.
        mControlBar.findViewById<View>(R.id.button_map).setBackgroundColor(ContextCompat.getColor(context, if (!past) R.color.mnb_map_history_background else R.color.mnb_orange))
        val color = ContextCompat.getColorStateList(context, if (past) R.color.mnb_orange_active else R.color.mnb_tab_on_press)
        mSeekBar.setTrackColor(color!!)
        mControlBar.setBackgroundResource(if (past) R.drawable.mnb_shape_round_rect_1_history_past else R.drawable.mnb_shape_round_rect_1_history)
    }

    /**
     * Loads one day's log. date is yyyy-MM-dd; latest puts the seek bar thumb on the last index;
     * isToday suppresses the empty-day dialog.
     */
    private fun drawDeviceHistory(date: String, latest: Boolean, isToday: Boolean) {
        // Marks the result as missing until this request succeeds; a failed request leaves it
        // null.
        deviceLogResult = null
        val context = requireActivity().applicationContext
        // Failures are only dropped. The trailing response?.size is just the lambda's last
        // expression.
        DeviceApi.getDeviceLog(context, mDid, date) { success, _, response ->
            if (success) {
                Timber.tag("DBG").v("Succeeded to get device log.")
                deviceLogResult = response
                if (activity == null) {
                    return@getDeviceLog
                }
                // An empty past day shows a dialog whose OK clears the line, points and marker. An
                // empty today continues and falls back to the bot's stored position.
                if (!isToday && (response == null || response.size <= 0)) {
                    MaterialDialog.Builder(requireActivity())
                            .title(R.string.history_dialog_no_location_title)
                            .content(R.string.history_dialog_no_location_message)
                            .cancelable(true)
                            .positiveText(R.string.ok)
                            .onPositive { _, _ -> hideMarkers() }
                            .show()
                    return@getDeviceLog
                }
                // Skips redrawing when every returned location is already in mPoints, such as a
                // 15-second reload with nothing new.
                if (isSameLocationPoints(response!!)) {
                    Timber.tag("DBG").d("Location and Point is same.")
                    return@getDeviceLog
                }
                val dRealm = BoTApplication.getRealmDefaultInstance(requireActivity().applicationContext)
                val bot = BoTDataHelper.getBoT(dRealm, mDid)
                mBotName = bot.name
                // First log entry first, else the bot record. For example, an empty today uses
                // bot.latLng and bot.latestTime.
                val latLng: LatLng? = (if (!response.isEmpty()) response.firstOrNull()?.latLng else null) ?: bot.latLng
                val ts = (if (!response.isEmpty()) response.firstOrNull()?.ts?.toLong() else null) ?: bot.latestTime
                val photo = bot.isPhoto
                val iconId = bot.icon
                val botid = bot.botid
                val photoFile = bot.photoFile
                dRealm!!.close()
                plotMarker(latLng, ts, photo, iconId, botid, photoFile)
                // mPoints is replaced before the redraw, because showPolyline and setupSeekBar
                // read it.
                mPoints.clear()
                mPoints.addAll(response)
                // Drawing runs in a coroutine on the fragment's lifecycle scope. Before the map is
                // ready showPolyline returns, and the map-ready callback draws later from
                // deviceLogResult.
                lifecycleScope.launch {
                    showPolyline(requireActivity().applicationContext)
                    setupSeekBar(latest)
                    moveToFitHistory()
                }
            }
            response?.size
        }
    }

    /**
     * Draws the given life area as a filled polygon, replacing any earlier one, so at most one is
     * shown. Returns if detached or if the GeoJSON yields no coordinates.
     */
    private fun drawLifeArea(lifeArea: LifeAreaDataModel) {
        val context = context ?: return
        // Ring 0 is used as the outer boundary. Any further rings are the polygon's holes.
        val coordinates = JsonUtils.getCoordinatesFromGeoJson(lifeArea.selectedSizeGeoJson) ?: return
        val outerCoordinates = coordinates[0]
        val options = PolygonOptions()
                .addAll(outerCoordinates.toList())
                .fillColor(ContextCompat.getColor(context, R.color.mnb_map_history_lifearea_fill))
                .strokeWidth(resources.getDimensionPixelSize(R.dimen.life_area_draw_width).toFloat())
        val coordinatesLength = coordinates.size
        if (coordinatesLength > 1) {
            for (i in 1 until coordinatesLength) {
                val hole = coordinates[i]
                options.addHole(hole.toList())
            }
        }
        mPolygon?.remove()
        mPolygon = mMap!!.addPolygon(options)
    }

    /**
     * Today minus dateIndex days, with the current time of day kept; for example, index 2 gives
     * the day before yesterday.
     */
    private fun getDate(dateIndex: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DATE, -dateIndex) }

    /**
     * Eight labels ordered oldest first. Each newer label is inserted at index 0 as the loop steps
     * backwards, so today's label ends up last at index 7.
     */
    private fun getOneWeekDateStrings(): List<String> {
        val days: MutableList<String> = ArrayList()
        val calendar = Calendar.getInstance()
        val locale = Locale.getDefault()
        val todayString = if (context != null) resources.getString(R.string.today) else "今日"
        // The locale's best pattern for weekday, month and day.
        val dateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "EEEMMMd"), locale)
        for (i in 0 until NUMBER_OF_HISTORY_DAYS) {
            val dateString = if (i == 0) todayString else dateFormat.format(calendar.time)
            days.add(0, dateString)
            calendar.add(Calendar.DATE, -1)
        }
        return days
    }

    /**
     * Clears the day: the seek bar resets to 0..0, the main marker is hidden (kept for reuse), and
     * the line and point markers are removed.
     */
    private fun hideMarkers() {
        mPoints.clear()
        setupSeekBar(false)
        if (mMarker != null) {
            mMarker!!.hideInfoWindow()
            mMarker!!.isVisible = (false)
        }
        if (mPolyline != null) {
            mPolyline!!.remove()
            mPolyline = null
        }
        for (marker in mHistoryMarkers) {
            marker!!.remove()
        }
        mHistoryMarkers.clear()
    }

    /**
     * Uses LocationModel equality. The result is true when every new location is already shown,
     * including a subset of them; an empty list on either side never counts as the same.
     */
    private fun isSameLocationPoints(locations: List<LocationModel>): Boolean {
        return locations.isNotEmpty() && mPoints.isNotEmpty() && mPoints.containsAll(locations)
    }

    /**
     * Animates the camera to contain every given point with mnb_map_padding_line pixels of
     * padding. It returns without moving when the map or the points are missing, and any exception
     * from building or applying the update is printed.
     */
    private fun moveToFitBounds(points: List<LatLng>?) {
        if (mMap == null) {
            return
        }
        if (points == null || points.isEmpty()) {
            return
        }
        try {
            val builder = LatLngBounds.Builder()
            for (latLng in points) {
                builder.include(latLng)
            }
            val bounds = builder.build()
            val size = resources.getDimensionPixelSize(R.dimen.mnb_map_padding_line)
            val update = CameraUpdateFactory.newLatLngBounds(bounds, size)
            mMap!!.animateCamera(update)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fits the camera to the line drawn by showPolyline; nothing happens before the first line
     * exists.
     */
    internal fun moveToFitHistory() {
        if (mPolyline != null) {
            moveToFitBounds(mPolyline!!.points)
        }
    }

    /**
     * Demo bots, or a day without points, go straight to street view; otherwise the menu offers
     * street view or a location report. The info window is shown again because the tap was
     * consumed.
     */
    private fun onBotMarkerClick() {
        val realm = BoTApplication.getRealmDefaultInstance(requireActivity().applicationContext)
        val isDemo = BoTDataHelper.getBoT(realm, mDid).isDemo
        realm!!.close()
        if (isDemo || mPoints.isEmpty()) {
            showMapOrStreetView(true, false)
        } else {
            showActionMenu()
        }
        mMarker!!.showInfoWindow()
    }

    /**
     * Needs mBotName, set by the map-ready callback or drawDeviceHistory; the !! throws if neither
     * has run.
     */
    private fun openStreetView(latLng: LatLng) {
        StreetViewDialog.newInstance(mBotName!!, latLng)
                .show(parentFragmentManager, "street_view_dialog")
    }

    /**
     * Places the main marker at latLng and returns when latLng is null. For photo bots a
     * placeholder shows until Glide delivers an iconSize bitmap; it is then replaced with the
     * photo, or with the avatar if the load fails. Other bots get the avatar right away.
     */
    private fun plotMarker(latLng: LatLng?, ts: Long, photo: Boolean, iconId: Int, botid: String?, photoFile: String?) {
        if (latLng == null) {
            return
        }
        val context = requireActivity().applicationContext
        lifecycleScope.launch {
            val iconSize = resources.getDimension(R.dimen.marker_image_icon_size).toInt()
            if (photo) {
                // An existing marker is kept in place until Glide answers, so it is not moved to
                // latLng until then.
                mMarker = mMarker ?: createMarkerPlaceHolder(latLng, ts, iconSize)
                val url = ApiSettings.getImageGlideUrl(context, ApiSettings.ApiImageType.DEVICE_PHOTO, botid, photoFile)
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .into(object : SimpleTarget<Bitmap>(iconSize, iconSize) {
                            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                                mMarker?.remove()
                                mMarker = createMarker(latLng, ts, resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                // Fall back to the avatar icon when the photo cannot be loaded
                                mMarker?.remove()
                                mMarker = createMarkerAvatar(latLng, ts, iconId, iconSize)
                            }
                        })
            } else {
                mMarker?.remove()
                mMarker = createMarkerAvatar(latLng, ts, iconId, iconSize)
            }
        }
    }

    /**
     * Removes every geofence circle from the map and forgets them.
     */
    private fun removeAllGeofenceMarker() {
        for (circle in mCircles.values) {
            circle.remove()
        }
        mCircles.clear()
    }

    /**
     * Sets the map padding from dimension resources, turns off the my-location layer, tilt,
     * compass, toolbar, buildings and indoor maps, and installs the adapters and click listeners.
     * Any SecurityException from the location setting is printed.
     */
    private fun setUpMap() {
        val map = mMap ?: return
        val padding = resources.getDimensionPixelSize(R.dimen.mnb_map_padding_bottom_half)
        map.setPadding(resources.getDimensionPixelSize(R.dimen.mnb_map_padding_left), 0, 0, padding)
        try {
            map.isMyLocationEnabled = false
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        map.isBuildingsEnabled = false
        map.isIndoorEnabled = false
        val settings = map.uiSettings
        settings.setAllGesturesEnabled(true)
        settings.isMapToolbarEnabled = false
        settings.isTiltGesturesEnabled = false
        settings.isMyLocationButtonEnabled = true
        settings.isRotateGesturesEnabled = true
        settings.isScrollGesturesEnabled = true
        settings.isZoomControlsEnabled = true
        settings.isCompassEnabled = false
        settings.isIndoorLevelPickerEnabled = false
        // The adapters are built once and reused if the map becomes ready again.
        mCustomInfoAdapter = mCustomInfoAdapter ?: CustomInfoAdapter(requireContext())
        mPastCustomInfoAdapter = mPastCustomInfoAdapter ?: CustomInfoAdapter(requireContext(), true)
        map.setInfoWindowAdapter(mCustomInfoAdapter)
        map.setOnMapClickListener(mOnMapClickListener)
        map.setOnMarkerClickListener(mOnMarkerClickListener)
    }

    /**
     * Replaces every drawn geofence with the given list.
     */
    internal fun setupMarkers(geofences: List<GeofenceModel>) {
        if (!mCircles.isEmpty()) {
            removeAllGeofenceMarker()
        }
        for (geofence in geofences) {
            addGeofenceMarker(geofence)
        }
    }

    /**
     * Matches the seek bar to mPoints. Empty gives a disabled 0..0 bar. Otherwise the range is
     * 0..size-1 with the thumb at the end when latest, else at 0; for example, 5 points with
     * latest gives max 4, progress 4 and the marker on mPoints[4].
     */
    internal fun setupSeekBar(latest: Boolean) {
        val pointsIsEmpty = mPoints.isEmpty()
        if (pointsIsEmpty) {
            mSeekBar.min = 0
            mSeekBar.max = 0
            mSeekBar.progress = 0
            mSeekBar.isEnabled = mPoints.isNotEmpty()
            return
        }
        val max = mPoints.size - 1
        mSeekBar.isEnabled = mPoints.isNotEmpty()
        mSeekBar.min = 0
        mSeekBar.max = max
        mSeekBar.progress = if (latest) max else 0
        // The listener is called directly with fromUser false, so the marker moves to the chosen
        // point without a camera pan.
        mOnProgressChangeListener.onProgressChanged(mSeekBar, if (latest) max else 0, false)
    }

    /**
     * Finds the widgets, wires the listeners and the seek bar label, asks for the map, and starts
     * in today's colors.
     */
    private fun setupWidget(view: View) {
        mControlBar = view.findViewById(R.id.control_bar)
        // The control bar swallows every touch so it does not fall through to the map beneath.
        mControlBar.setOnTouchListener { _, _ -> true }
        view.findViewById<ImageButton>(R.id.button_right).setOnClickListener(mOnClickListener)
        mSeekBar = view.findViewById(R.id.seekbar)
        // The seek bar bubble shows the point's time instead of its index; an index outside
        // mPoints shows blank.
        mSeekBar.setNumericTransformer(object : DiscreteSeekBar.NumericTransformer() {
            override fun transform(value: Int): Int = value

            override fun useStringTransform(): Boolean = true

            override fun transformToString(value: Int): String =
                if (mPoints.isNotEmpty() && mPoints.size > value) {
                    TimeUtils.unixtimeSeconds4StringTime(context, mPoints[value].ts.toLong())
                } else {
                    ""
                }
        })
        mSeekBar.setOnProgressChangeListener(mOnProgressChangeListener)
        view.findViewById<TextView>(R.id.text_location_report).setOnClickListener(mOnClickListener)
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(mOnMapReadyCallback)
        mToastText = view.findViewById(R.id.text_map_history_day)
        changeUiColor(false)
    }

    /**
     * Removes the previous circle. For today it fetches the current location and draws a circle of
     * its reported accuracy; past days get none.
     */
    private fun showAccuracyCircle() {
        if (mAccCircle != null) {
            mAccCircle!!.remove()
        }
        if (mCurrentDayIndex == 0) {
            DeviceApi.getDeviceLoc(context, mDid) { success, _, response ->
                if (success && response != null) {
                    mAccCircle = createAccuracyCircle(response.acc, response.latLng)
                }
            }
        } else {
            mAccCircle = null
        }
    }

    /**
     * Ignored within 500 ms of the last accepted tap. Item callbacks share pushedAt, so a pick
     * made within 500 ms of the menu opening is also ignored. Item 0 opens street view and item 1
     * opens the location report.
     */
    private fun showActionMenu() {
        if (System.currentTimeMillis() - pushedAt < delayMillis) return
        pushedAt = System.currentTimeMillis()
        MaterialDialog.Builder(requireActivity())
                .items(resources.getString(R.string.history_dialog_non_realtime_pin),
                        resources.getString(R.string.history_dialog_location_report))
                .itemsColorRes(R.color.mnb_blue_primary)
                .itemsCallback { _, _, which, _ ->
                    if (System.currentTimeMillis() - pushedAt < delayMillis) return@itemsCallback
                    pushedAt = System.currentTimeMillis()
                    if (which == 0) {
                        showMapOrStreetView(true, false)
                    } else if (which == 1) {
                        showLocationReportDialog()
                    }
                }
                .negativeText(R.string.cancel)
                .show()
    }

    // DatePicker
    private fun showDatePickerDialog() {
        // Builds a wheel of the eight day labels with the current day preselected. OK applies the
        // choice and cancel only closes.
        if (activity == null) {
            return
        }
        val dialog = MaterialDialog.Builder(requireActivity())
                .customView(R.layout.dialog_date_picker, false)
                .cancelable(true)
                .build()
        // A transparent window lets the custom layout supply its own background.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = dialog.customView!!
        val days = getOneWeekDateStrings()
        val dateTextPicker = view.findViewById<DaysStringPicker>(R.id.picker_date).also {
            it.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            it.displayedValues = days.toTypedArray()
            it.minValue = 0
            it.maxValue = days.size - 1
            it.wrapSelectorWheel = false
            it.setValueByDaysIndex(mCurrentDayIndex)
        }
        // Button
        view.findViewById<Button>(R.id.button_ok).setOnClickListener {
            if (activity == null) return@setOnClickListener
            // The index is stored first because showHistoryLine, showAccuracyCircle and
            // changeUiColor all depend on it.
            mCurrentDayIndex = dateTextPicker.daysIndex
            showDayToast(mCurrentDayIndex)
            Timber.tag("DBG").d("DatePicker.button_ok.onClick showHistoryLine()")
            showHistoryLine(mCurrentDayIndex)
            showAccuracyCircle()
            changeUiColor(mCurrentDayIndex != 0)
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.button_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows the chosen day's label in the day banner with a today or past color, then plays the
     * toast animator. The animator is inflated once and reused, and its end listener hides the
     * banner.
     */
    private fun showDayToast(dateIndex: Int) {
        val isPast = dateIndex != 0
        val text = if (dateIndex == 0) {
            if (context == null) "" else getString(R.string.today)
        } else {
            val locale = Locale.getDefault()
            val pattern = if (context != null) DateFormat.getBestDateTimePattern(locale, "EEEMMMd") else "M月d日(E)"
            val dateFormat = SimpleDateFormat(pattern, locale)
            val date = getDate(dateIndex)
            dateFormat.format(date.time)
        }
        mToastText!!.text = text
        mToastText!!.setBackgroundResource(if (isPast) R.drawable.toast_show_day_background_past else R.drawable.toast_show_day_background)
        if (context != null) {
            @ColorInt val color = ContextCompat.getColor(requireContext(), if (isPast) R.color.mnb_orange else R.color.mnb_green_label)
            mToastText!!.setTextColor(color)
        }
        if (mToastAnimator == null) {
            mToastAnimator = AnimatorInflater.loadAnimator(context, R.animator.toast)
            mToastAnimator?.setTarget(mToastText)
            mToastAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Only the current animator hides the banner when it ends.
                    if (animation == mToastAnimator) {
                        mToastText!!.visibility = View.GONE
                    }
                }
            })
        }
        mToastText!!.visibility = View.VISIBLE
        mToastAnimator!!.start()
    }

    /**
     * Fetches geofences and draws them when show is true; otherwise clears them at once.
     */
    private fun showGeofenceSpots(show: Boolean) {
        if (show) {
            GeofenceApi.getGeofenceList(requireContext()) { success, _, geofences ->
                if (success && activity != null) {
                    lifecycleScope.launch {
                        setupMarkers(geofences)
                    }
                }
            }
        } else {
            removeAllGeofenceMarker()
        }
    }

    /**
     * Reloads the history for dateIndex days back and updates the header label. The header index
     * is 7 - dateIndex, so index 0 shows label 7 (today) and index 3 shows label 4.
     */
    private fun showHistoryLine(dateIndex: Int) {
        Timber.tag("DBG").d("Call showHistoryLine()")
        val date = getDate(dateIndex)

        // A fixed locale keeps the request date in the same digit format whatever the user's
        // locale.
        val dateString = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(date.time)
        drawDeviceHistory(dateString, true, dateIndex == 0)
        val day = NUMBER_OF_HISTORY_DAYS - 1 - dateIndex
        view?.findViewById<TextView>(R.id.text_history_day)?.text = getOneWeekDateStrings()[day]
    }

    /**
     * Only logged-in users get a life area; the first selected area in the response is drawn, and
     * a failed request draws nothing.
     */
    private fun showLifeArea() {
        val context = context ?: return
        if (!Settings.isLogin(context)) {
            return
        }
        LifeAreaApi.getLifeAreaList(context.applicationContext, mDid) { success, _, response ->
            if (!success) {
                return@getLifeAreaList
            }
            for (model in response) {
                // use selected and first lifearea
                if (model.selected) {
                    drawLifeArea(model)
                    break
                }
            }
        }
    }

    /**
     * Only the bot's owner may report. The dialog gets the day's points and the current seek bar
     * index, and its "LocationReport" result reloads the shown day.
     */
    private fun showLocationReportDialog() {
        val realm = BoTApplication.getRealmDefaultInstance(requireActivity().applicationContext)
        val isOwner = BoTDataHelper.getBoT(realm, mDid).isOwner
        realm!!.close()
        if (!isOwner) {
            MaterialDialog.Builder(requireActivity())
                    .content(R.string.history_dialog_location_report_auth)
                    .cancelable(true)
                    .positiveText(R.string.ok)
                    .onAny { _, _ -> }
                    .show()
            return
        }
        val fragment: DialogFragment = LocationReportDialogFragment.newInstance(mDid, mPoints, mSeekBar.progress)
        // Registering under the same key replaces the earlier listener, so repeated reports do not
        // stack reloads.
        childFragmentManager.setFragmentResultListener("LocationReport", this) { _, _ ->
            Timber.tag("DBG").d("LocationReportDialogFragment.onFragmentResult showHistoryLine()")
            showHistoryLine(mCurrentDayIndex)
        }
        fragment.show(childFragmentManager, "LocationReportDialogFragment")
    }

    /**
     * Static guide dialog; both buttons only close it.
     */
    private fun showLocationReportGuide() {
        MaterialDialog.Builder(requireActivity())
                .content(R.string.history_dialog_location_report_guide)
                .cancelable(true)
                .positiveText(R.string.ok)
                .onAny { _, _ -> }
                .show()
    }

    /**
     * Street view opens at the main marker, which must exist. Otherwise, with latest, the camera
     * jumps to the device's stored position at zoom 17; without it, target and zoom stay and only
     * tilt is reset to 0.
     */
    private fun showMapOrStreetView(showStreetView: Boolean, latest: Boolean) {
        if (showStreetView) {
            val latLng = mMarker!!.position
            showStreetView(latLng)
        } else if (mMap != null) {
            val latLng: LatLng
            val zoomLevel: Float
            if (latest) {
                val realm = BoTApplication.getRealmDefaultInstance(requireActivity().applicationContext)
                latLng = BoTDataHelper.getBoT(realm, mDid).latLng
                realm!!.close()
                zoomLevel = DEFAULT_ZOOM
            } else {
                latLng = mMap!!.cameraPosition.target
                zoomLevel = mMap!!.cameraPosition.zoom
            }
            val position = CameraPosition.Builder(mMap!!.cameraPosition).target(latLng).zoom(zoomLevel).tilt(0f).build()
            val update = CameraUpdateFactory.newCameraPosition(position)
            mMap!!.moveCamera(update)
            mMap!!.isBuildingsEnabled = false
        }
    }

    /**
     * Shown on map-ready until the user ticks the suppress box; any button saves the box state.
     */
    private fun showNoticeCurrentLocationIfNeeded() {
        if (activity == null) {
            return
        }
        if (Settings.isSuppressNoticeAboutLocation(requireActivity().applicationContext)) {
            return
        }
        val dialog = MaterialDialog.Builder(requireActivity())
                .title(R.string.history_dialog_notice_location_title)
                .customView(R.layout.dialog_notice_location_history, false)
                .cancelable(true)
                .positiveText(R.string.ok)
                .onAny { f, _ ->
                    if (activity == null) return@onAny
                    val checkbox: CheckBox = f.customView!!.findViewById(R.id.check_suppress_notice_location)
                    Settings.saveSuppressNoticeAboutLocation(requireActivity().applicationContext, checkbox.isChecked)
                }
                .build()
        val view = dialog.customView!!
        view.findViewById<ImageView>(R.id.image_icon).setImageResource(R.drawable.mnb_location_history_icon)
        view.findViewById<TextView>(R.id.text_message).setText(R.string.history_dialog_notice_location_message)
        view.findViewById<CheckBox>(R.id.check_suppress_notice_location).visibility = View.VISIBLE
        dialog.show()
    }

    /**
     * Two-page notice. autoDismiss is off, so the positive button first advances from page 0 and
     * only saves the suppress box and closes on page 1.
     */
    private fun showNoticeHistoryIfNeeded() {
        if (activity == null) {
            return
        }
        if (Settings.isSuppressNoticeAboutHistory(requireActivity().applicationContext)) {
            return
        }
        val dialog = MaterialDialog.Builder(requireActivity())
                .title(R.string.history_dialog_notice_history_title)
                .customView(R.layout.dialog_notice_history, false)
                .cancelable(true)
                .positiveText(R.string.next)
                .autoDismiss(false)
                .onPositive { f, _ ->
                    val view = f.customView!!
                    val pager = view.findViewById<ViewPager>(R.id.pager_dialog_image)
                    val currentItem = pager.currentItem
                    if (currentItem == 0) {
                        f.setActionButton(DialogAction.POSITIVE, R.string.ok)
                        pager.currentItem = currentItem + 1
                    } else {
                        val checkbox = view.findViewById<CheckBox>(R.id.check_suppress_notice_today)
                        if (activity != null) {
                            Settings.saveSuppressNoticeAboutHistory(requireActivity().applicationContext, checkbox.isChecked)
                        }
                        f.dismiss()
                    }
                }
                .build()
        val view = dialog.customView!!
        val pager = view.findViewById<ViewPager>(R.id.pager_dialog_image)
        // The pages come from DIALOG_DATA: past-day history, then today.
        pager.adapter = CustomPagerAdapter(activity, DIALOG_DATA)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Only the last page closes the dialog
                dialog.setActionButton(DialogAction.POSITIVE, if (position == 0) R.string.next else R.string.ok)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        val indicator = view.findViewById<CircleIndicator>(R.id.indicator_dialog_image)
        indicator.setViewPager(pager)
        dialog.show()
    }

    /**
     * Rebuilds the line and point markers from mPoints. Old ones are removed first so redraws do
     * not stack, and points without a LatLng are skipped. An empty mPoints still adds an empty
     * polyline.
     */
    internal fun showPolyline(context: Context) {
        if (mMap == null) {
            return
        }
        mPolyline?.remove()
        mPolyline = null
        for (hMarker in mHistoryMarkers) {
            hMarker!!.remove()
        }
        mHistoryMarkers.clear()
        val width = resources.getDimensionPixelSize(R.dimen.mnb_stroke_width_thick).toFloat()
        val option = PolylineOptions()
                .color(ContextCompat.getColor(context, R.color.mnb_blue_primary))
                .width(width)
                .pattern(PATTERN_DOTTED)
                .zIndex(3f)
        if (!mPoints.isEmpty()) {
            // A reversed copy is used, so mPoints itself keeps the order the seek bar indexes.
            val reversePoints = ArrayList(mPoints)
            reversePoints.reverse()
            for (location in reversePoints) {
                val latLng = location.latLng ?: continue
                option.add(latLng)
                // 移動の記録点
                if (mHistoryPointDescriptor == null) {
                    mHistoryPointDescriptor = BitmapDescriptorFactory.fromBitmap(ImageUtils.getBitmap(context, R.drawable.mnb_location_history_point))
                }
                val marker = mMap!!.addMarker(MarkerOptions()
                        .position(latLng)
                        .zIndex(4f) // Above Polyline
                        .anchor(0.5f, 0.5f)
                        .icon(mHistoryPointDescriptor)
                )
                mHistoryMarkers.add(marker)
            }
        }
        mPolyline = mMap!!.addPolyline(option)
    }

    private fun showStreetView(latLng: LatLng) {
        openStreetView(latLng)
    }

    /**
     * Cancels any earlier timer, then reloads today's history every 15 seconds, with the first run
     * after 15 seconds, on a daemon timer thread. It also loads once right away when today is
     * shown; past days are never reloaded by it.
     */
    internal fun startGetBoTInfoTask() {
        stopGetBoTInfoTask()
        mBoTInfoTimer = Timer(true)
        mBoTInfoTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // The timer runs on its own thread, so the reload is handed to the main thread.
                activity?.runOnUiThread {
                    if (mCurrentDayIndex == 0) {
                        Timber.tag("DBG").d("schedule.TimerTask(15).run showHistoryLine()")
                        showHistoryLine(mCurrentDayIndex)
                    }
                }
            }
        }, 15000, 15000)

        // 最新
        if (mCurrentDayIndex == 0) {
            Timber.tag("DBG").d("startGetBoTInfoTask showHistoryLine()")
            showHistoryLine(mCurrentDayIndex)
        }
    }

    /**
     * Safe to call without a running timer; cancel stops further runs.
     */
    private fun stopGetBoTInfoTask() {
        if (mBoTInfoTimer != null)    {
            mBoTInfoTimer!!.cancel()
            mBoTInfoTimer = null
        }
    }

    /**
     * Moves the existing main marker, updates its time title and shows it with its info window; it
     * does nothing without a marker or a position.
     */
    private fun updateMarker(latlng: LatLng?, ts: Long) {
        if (latlng == null) {
            return
        }
        val marker = mMarker ?: return
        marker.position = latlng
        marker.title = TimeUtils.unixtimeSeconds4StringTime(context, ts)
        marker.isVisible = true
        marker.showInfoWindow()
    }

    /**
     * Appends one live location to today's history, ignoring it when detached, when a past day is
     * shown, or when it equals the last point in time and coordinates. The line is redrawn and the
     * seek bar range grows without moving the thumb.
     */
    fun addLatestLocation(location: LocationModel?) {
        if (activity == null) {
            return
        }
        if (location == null) {
            return
        }
        // 「最新」のトラッキングを開始したときだけ処理を進める
        if (mCurrentDayIndex != 0) {
            return
        }
        if (!mPoints.isEmpty()) {
            val oldLatest = mPoints[mPoints.size - 1]
            if (oldLatest.ts == location.ts
                    && oldLatest.lat == location.lat
                    && oldLatest.lng == location.lng) {
                return
            }
        }
        mPoints.add(location)
        val context = requireActivity().applicationContext
        showPolyline(context)
        mSeekBar.max
        mSeekBar.max = mPoints.size - 1
    }

    /**
     * Without force, it recenters only when today is shown and the thumb is on the last index.
     * isDefault also zooms to 17; otherwise the current zoom is kept.
     */
    fun moveToCurrentLocation(force: Boolean, isDefault: Boolean) {
        if (!force) {
            if (mCurrentDayIndex != 0) {
                return
            }
            val progress = mSeekBar.progress
            val max = mSeekBar.max
            if (progress != max) {
                return
            }
        }
        if (mMarker != null && mMap != null) {
            val latLng = mMarker!!.position
            val update = if (isDefault) {
                CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM)
            } else {
                CameraUpdateFactory.newLatLng(latLng)
            }
            mMap!!.moveCamera(update)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    /**
     * The report dialog is dismissed at once and the reload timer stopped, so no reload fires
     * while paused.
     */
    override fun onPause() {
        val fragment = childFragmentManager.findFragmentByTag("LocationReportDialogFragment") as LocationReportDialogFragment?
        fragment?.dismissNow()
        super.onPause()
        stopGetBoTInfoTask()
    }

    /**
     * Widgets are set up first because setupWidget assigns mControlBar and mSeekBar, which the
     * later calls use.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWidget(view)
        view.findViewById<View>(R.id.control_bar).setVerticalMarginInsets(applyTop = true)
        view.findViewById<View>(R.id.text_location_report).setVerticalMarginInsets(applyTop = true)
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts the timer on every resume; onPause stops it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                startGetBoTInfoTask()
            }
        }
    }

    companion object {
        private const val ARG_DID = "did"
        private const val DEFAULT_ZOOM = 17f
        private const val PATTERN_DASH_LENGTH_PX = 20
        private const val PATTERN_GAP_LENGTH_PX = 20
        /**
         * Today plus the seven days before it.
         */
        private const val NUMBER_OF_HISTORY_DAYS = 8
        /**
         * Pattern lengths are in pixels; PATTERN_DOTTED is the one showPolyline uses.
         */
        private val DOT = Dot()
        private val DASH = Dash(PATTERN_DASH_LENGTH_PX.toFloat())
        private val GAP = Gap(PATTERN_GAP_LENGTH_PX.toFloat())
        @JvmField
        val PATTERN_DOTTED: List<PatternItem> = listOf(DOT, GAP)
        val PATTERN_DASHED: List<PatternItem> = listOf(DASH, GAP)
        /**
         * The two pages of the history notice, in display order.
         */
        private val DIALOG_DATA = arrayListOf(
                CustomPagerAdapter.DialogData(R.drawable.mnb_location_history_show_past, R.string.history_dialog_notice_history_message1),
                CustomPagerAdapter.DialogData(R.drawable.mnb_location_history_today, R.string.history_dialog_notice_history_message2)
        )

        /**
         * Stores did under ARG_DID, where mDid reads it.
         */
        fun newInstance(did: String): HistoryFragment {
            val fragment = HistoryFragment()
            val args = Bundle()
            args.putString(ARG_DID, did)
            fragment.arguments = args
            return fragment
        }
    }
}

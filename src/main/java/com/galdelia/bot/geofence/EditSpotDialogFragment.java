/*
 * Lets the user adjust a geofence on a map and hands the result to the host activity, which must
 * implement OnEditSpotListener. Arguments from newInstance give the starting geofence and whether
 * it is being added or edited; onCreate reads them, onViewCreated fills the name field, seekbar
 * and button labels, and onStart asks the child map fragment for its map. When the map arrives,
 * setupMap frames the circle and draws it with a small centre dot. Panning moves both circles to
 * the camera target, the seekbar changes the radius, and an empty name disables OK. OK builds a
 * new GeofenceModel from the circle, while cancel either leaves or asks the host to delete the
 * spot.
 */
package com.galdelia.bot.geofence;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdelia.bot.R;
import com.galdelia.bot.api.model.GeofenceModel;
import com.galdelia.bot.databinding.DialogEditSpotBinding;
import com.galdelia.bot.settings.Settings;
import com.galdelia.bot.util.MapUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class EditSpotDialogFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveListener, TextWatcher, DiscreteSeekBar.OnProgressChangeListener, View.OnClickListener {
    private static final String ARG_GEOFENCE = "geofence";
    private static final String ARG_INPUT_TYPE = "inputType";

    /**
     * Radius of the centre dot, in metres as CircleOptions uses.
     */
    private static final double CENTER_POINT_SIZE = 3.0;

    /**
     * Radius range in metres; the seekbar counts in steps of 10, so it runs from 10 to 30 and
     * progress 23 means 230 m.
     */
    private static final int GEOFENCE_SIZE_MAX = 300;
    private static final int GEOFENCE_SIZE_MIN = 100;
    private static final int GEOFENCE_SIZE_STEP = 10;

    private DialogEditSpotBinding binding;

    private GoogleMap mMap;
    private Circle mCircle;
    private Circle mCenterPoint;
    /**
     * View of the child map fragment; setupMap reads its size, and onStart compares against it to
     * request the map only once per map view.
     */
    private View mMapView;

    private SpotInputType mType;
    private GeofenceModel mGeofence;

    private OnEditSpotListener mListener;

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        setupMap();
    }


    public interface OnEditSpotListener {
        void onEditSpot(EditSpotDialogFragment dialogFragment, GeofenceModel geofence);
        void onDeleteSpot(int gid);
    }

    public static EditSpotDialogFragment newInstance(GeofenceModel geofence, SpotInputType type) {
        EditSpotDialogFragment fragment = new EditSpotDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GEOFENCE, geofence);
        args.putSerializable(ARG_INPUT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupMap() {
        try {
            // setMyLocationEnabled declares SecurityException for a missing location permission;
            // it is caught and printed so setup carries on.
            mMap.setMyLocationEnabled(false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setIndoorEnabled(false);
        mMap.setTrafficEnabled(false);
        // Camera moves drive onCameraMove, which keeps both circles on the camera target; with
        // scrolling on and pinch zoom off, dragging the map is how the user moves the spot.
        mMap.setOnCameraMoveListener(this);

        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setMapToolbarEnabled(false);

        final LatLng centerPosition = mGeofence.getLatlng();
        final int radius = mGeofence.getRadius();

        // Corners are taken radius·√2 away on the 225° and 45° diagonals, so for radius 100 diff
        // is about 141.4, placing each corner 100 off the centre on both axes and the box just
        // around the circle.
        double diff = radius * Math.sqrt(2.0);
        final LatLngBounds bounds = new LatLngBounds(
            MapUtils.computeOffset(centerPosition, diff, 225.0),
            MapUtils.computeOffset(centerPosition, diff, 45.0)
        );
        // A bounds-with-padding camera update needs the map view's size, so before layout the move
        // waits for the first global layout, and the listener removes itself so it fires only
        // once.
        if(mMapView.getWidth() > 0 && mMapView.getHeight() > 0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDimensionPixelSize(R.dimen.notify_spot_draw_padding));
            mMap.moveCamera(cameraUpdate);
        } else {
            mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDimensionPixelSize(R.dimen.notify_spot_draw_padding));
                    mMap.moveCamera(cameraUpdate);
                }
            });
        }

        Context context = requireActivity().getApplicationContext();
        // The geofence circle; onProgressChanged resizes it, onCameraMove recentres it, and OK
        // reads its centre and radius back.
        mCircle = mMap.addCircle(new CircleOptions()
                .center(centerPosition)
                .radius(radius)
                .visible(true)
                .strokeWidth(Settings.GEOFENCE_STROKE_WIDTH)
                .strokeColor(ContextCompat.getColor(context, R.color.geofence_stroke))
                .fillColor(ContextCompat.getColor(context, R.color.geofence_background)));

        // A dot filled with the stroke colour, 3 m in radius, marking the exact centre.
        mCenterPoint = mMap.addCircle(new CircleOptions()
                .center(centerPosition)
                .radius(CENTER_POINT_SIZE)
                .visible(true)
                .strokeWidth(4)
                .strokeColor(ContextCompat.getColor(context, R.color.geofence_stroke))
                .fillColor(ContextCompat.getColor(context, R.color.geofence_stroke)));
    }

    private void setupWidget() {
        binding.textSpotName.setText(mGeofence.getName());
        binding.textSpotName.addTextChangedListener(this);
        // Seekbar values are the radius divided by the step: a radius of 150 starts at 15, and a
        // radius of 155 also shows 15 through integer division, while the circle keeps 155 until
        // the bar moves.
        binding.seekbar.setMin(GEOFENCE_SIZE_MIN/GEOFENCE_SIZE_STEP);
        binding.seekbar.setMax(GEOFENCE_SIZE_MAX/GEOFENCE_SIZE_STEP);
        binding.seekbar.setProgress(mGeofence.getRadius()/GEOFENCE_SIZE_STEP);
        // The listener is added after setProgress, so the starting value does not pass through
        // onProgressChanged.
        binding.seekbar.setOnProgressChangeListener(this);
        // Labels depend on the input type read again from arguments. Add shows cancel and OK; Edit
        // shows remove in the delete colour and the register label; any other value keeps the
        // layout's labels.
        SpotInputType type = (SpotInputType) getArguments().getSerializable(ARG_INPUT_TYPE);
        if(type instanceof SpotInputType.Add) {
            binding.buttonCancel.setText(R.string.cancel);
            binding.buttonOk.setText(R.string.ok);
        } else if(type instanceof SpotInputType.Edit) {
            binding.buttonCancel.setText(R.string.remove);
            binding.buttonCancel.setTextColor(ContextCompat.getColor(requireContext(), R.color.notification_delete));
            binding.buttonOk.setText(R.string.button_suggest_register);
        }
        binding.buttonCancel.setOnClickListener(this);
        binding.buttonOk.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The starting name is set before this watcher is added, so the button state only changes
        // after the first edit.
        binding.buttonOk.setEnabled(editable.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mListener = (OnEditSpotListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException(context.toString()
                + " must implement OnEditSpotListener");
        }
    }

    @Override
    public void onCameraMove() {
        // Both circles follow the camera target, so the geofence centre is wherever the map is
        // centred.
        LatLng changePosition = mMap.getCameraPosition().target;
        mCircle.setCenter(changePosition);
        mCenterPoint.setCenter(changePosition);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_cancel:
                // Add just returns to the previous screen; any other type, Edit included, asks the
                // host to delete the spot by its gid.
                if(mType instanceof SpotInputType.Add) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                } else {
                    mListener.onDeleteSpot(mGeofence.getGid());
                }
                break;
            case R.id.button_ok:
                // The new model takes its name from the field and its position and radius from the
                // circle, while updated, gid and uid are carried over from the original geofence;
                // intValue truncates the circle's double radius, so 230.0 becomes 230.
                GeofenceModel geofence = new GeofenceModel(
                    binding.textSpotName.getText().toString(),
                    mCircle.getCenter().latitude,
                    mCircle.getCenter().longitude,
                    Double.valueOf(mCircle.getRadius()).intValue(),
                    mGeofence.getUpdated(),
                    mGeofence.getGid(),
                    mGeofence.getUid()
                );
                if(mListener != null) {
                    mListener.onEditSpot(this, geofence);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered on the activity for this fragment's lifecycle. It receives
        // back presses while the fragment is started: Edit mode finishes the activity, Add mode
        // goes back to the map as cancel does.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(mType instanceof SpotInputType.Edit) {
                    requireActivity().finish();
                } else {
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        // Without arguments mGeofence and mType stay null, and setupWidget then reads mGeofence,
        // so newInstance supplies both.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGeofence = arguments.getParcelable(ARG_GEOFENCE);
            mType = (SpotInputType) arguments.getSerializable(ARG_INPUT_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogEditSpotBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // mCircle is null until the map is ready; a change made before then is not drawn, and
        // setupMap later uses the original radius.
        if(mCircle != null) {
            mCircle.setRadius(value * GEOFENCE_SIZE_STEP);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SupportMapFragment mapFragment =
            (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_on_dialog);
        // A restart keeps the widgets, as onViewCreated set them up, and the map already set up
        // for this view.
        if (mapFragment != null && mapFragment.getView() != mMapView) {
            // The map view is stored after the request; setupMap frames the circle using its size.
            mapFragment.getMapAsync(this);
            mMapView = mapFragment.getView();
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWidget();
    }
}

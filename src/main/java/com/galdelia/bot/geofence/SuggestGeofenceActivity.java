/*
 * Shows a suggested geofence from intent extras on a map and lets the user register it under an
 * editable name or decline it. onCreate reads the device id, name, position and radius, then
 * setupWidget wires the two buttons and requests the map. When the map arrives, the callback
 * configures it, draws a marker and circle at the suggested point and centres the camera there.
 * Register sends the values through GeofenceApi.setGeofence and, on the UI thread, shows a success
 * or failure dialog whose dismissal finishes the activity. Decline sends GeofenceApi.denyGeofence
 * and finishes at once, without waiting for its result.
 */
package com.galdelia.bot.geofence;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galdelia.bot.R;
import com.galdelia.bot.api.GeofenceApi;
import com.galdelia.bot.api.model.GeofenceModel;
import com.galdelia.bot.settings.Settings;
import com.galdelia.bot.util.UIUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class SuggestGeofenceActivity extends AppCompatActivity {
    public static final String EXTRA_BOT_DEVICE_ID = "extra_bot_device_id";
    public static final String EXTRA_GEOFENCE_NAME = "extra_geofence_name";
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    public static final String EXTRA_GEOFENCE_RADIUS = "extra_geofence_radius";

    public static final String EXTRA_MESSAGE = "extra_massage";
    public static final String EXTRA_TITLE = "extra_title";

    /**
     * Fixed zoom level the camera starts at, centred on the suggestion.
     */
    private static final float DEFAULT_ZOOM = 17.0f;

    /**
     * Null until mOnMapReadyCallback receives the map.
     */
    private GoogleMap mMap = null;

    private String mDid;
    private LatLng mLatlng;
    private int mRadius = 0;
    private String mName;

    private EditText mEditGeofence;

    private OnMapReadyCallback mOnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            mMap = map;
            setUpMap();

            // Marker and circle are drawn once from mLatlng and mRadius; nothing in the activity
            // changes them afterwards.
            mMap.addMarker(new MarkerOptions().position(mLatlng));
            mMap.addCircle(new CircleOptions()
                .center(mLatlng)
                .radius(mRadius)
                .strokeWidth(Settings.GEOFENCE_STROKE_WIDTH)
                .strokeColor(ContextCompat.getColor(getApplicationContext(), R.color.geofence_stroke))
                .fillColor(ContextCompat.getColor(getApplicationContext(), R.color.geofence_background))
                .visible(true));

            CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngZoom(mLatlng, DEFAULT_ZOOM);
            mMap.moveCamera(cameraUpdate);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_cancel:
                    denyNewGeofence();
                    break;
                case R.id.button_register:
                    registerNewGeofence();
                    break;
            }
        }
    };

    /**
     * Packs the suggestion into extras under the EXTRA_ keys that onCreate reads back;
     * startActivity uses it to launch the screen.
     */
    public static Intent createIntent(Context context, String did, String name, double lat, double lon, int radius) {
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BOT_DEVICE_ID, did);
        bundle.putString(EXTRA_GEOFENCE_NAME, name);
        bundle.putDouble(EXTRA_LATITUDE, lat);
        bundle.putDouble(EXTRA_LONGITUDE, lon);
        bundle.putInt(EXTRA_GEOFENCE_RADIUS, radius);
        Intent intent = new Intent(context, SuggestGeofenceActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    private void denyNewGeofence() {
        // The request gets the application context and an empty callback, and finish runs straight
        // after it is issued, so a failed decline is not shown to the user.
        GeofenceApi.denyGeofence(getApplicationContext(), mDid, mLatlng.latitude, mLatlng.longitude, new GeofenceApi.OnDenyGeofenceCallback() {
            @Override
            public void onGeofenceDenied(boolean success, String message) {
            }
        });
        finish();
    }

    private void registerNewGeofence() {
        // The name is whatever the field holds at press time, so edits to the suggested name are
        // passed, while position, radius and device id come unchanged from the intent.
        GeofenceApi.setGeofence(getApplicationContext(),
            mEditGeofence.getText().toString(),
            mLatlng.latitude,
            mLatlng.longitude,
            mRadius,
            0,
            mDid,new GeofenceApi.OnSetGeofenceCallback() {
                @Override
                public void onGeofenceSet(boolean success, String message, GeofenceModel geofence) {
                    // The dialog is built on the UI thread through runOnUiThread, whichever thread
                    // the callback arrives on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success needs both the success flag and a returned geofence; success
                            // with a null geofence still shows the failure text.
                            int message = R.string.geofence_alert_failure;
                            if(success) {
                                if(geofence != null) {
                                    message = R.string.geofence_alert_success;
                                }
                            }
                            // If the window's token is gone, the dialog is skipped, and nothing on
                            // this path finishes the activity.
                            try {
                                new MaterialDialog.Builder(SuggestGeofenceActivity.this)
                                        .title(null)
                                        .content(message)
                                        .contentColorRes(R.color.black)
                                        .cancelable(true)
                                        .positiveText(R.string.ok)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            // Confirming and cancelling the dialog both finish the
                                            // activity.
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                finish();
                                            }
                                        })
                                        .cancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } catch (WindowManager.BadTokenException e) {
                                //no token can be found
                            }
                        }
                    });
                }
            }
        );
    }

    /**
     * Focus goes to the mock view, which is made focusable first because requestFocus only takes
     * on focusable views, so the name field does not hold focus at start.
     */
    private void setFocusMockView() {
        View mockView = findViewById(R.id.mock);
        mockView.setFocusable(true);
        mockView.setFocusableInTouchMode(true);
        mockView.requestFocus();
    }

    private void setUpMap() {
        // GoogleMap padding pushes the map's controls and its camera centre down by this many
        // pixels at the top.
        int mapToolBarPadding = getResources().getDimensionPixelSize(R.dimen.suggest_map_padding_top);
        mMap.setPadding(0, mapToolBarPadding, 0, 0);
        try {
            mMap.setMyLocationEnabled(false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setIndoorEnabled(false);
        mMap.setTrafficEnabled(false);

        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
        // Scrolling is off, so the map cannot be dragged; zoom, rotate and tilt gestures stay on.
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setIndoorLevelPickerEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
    }

    private void setupWidget() {
        setFocusMockView();
        mEditGeofence = (EditText) findViewById(R.id.edit_geofence);
        mEditGeofence.setText(mName);
        Button denyButton = (Button) findViewById(R.id.button_cancel);
        denyButton.setOnClickListener(mOnClickListener);
        Button registerButton = (Button) findViewById(R.id.button_register);
        registerButton.setOnClickListener(mOnClickListener);

        // The layout must hold a SupportMapFragment with id map; getMapAsync delivers the map to
        // mOnMapReadyCallback.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
            .findFragmentById(R.id.map);
        fragment.getMapAsync(mOnMapReadyCallback);
    }

    public static void startActivity(Context context, String did, String name, double lat, double lon, int radius) {
        context.startActivity(createIntent(context, did, name, lat, lon, radius));
    }

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate and before any content is set.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_geofence);

        UIUtils.setTaskDescription(this);

        if (getIntent() == null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        mDid = intent.getStringExtra(EXTRA_BOT_DEVICE_ID);
        mName = intent.getStringExtra(EXTRA_GEOFENCE_NAME);
        // Missing extras default to 0: no radius draws a zero-size circle, and missing coordinates
        // give the point 0, 0.
        mRadius = intent.getIntExtra(EXTRA_GEOFENCE_RADIUS, 0);
        double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
        double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
        try {
            // LatLng clamps latitude to −90..90 and wraps longitude into −180..180, so a longitude
            // of 200 becomes −160.
            mLatlng = new LatLng(latitude, longitude);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Runs after the extras are read because the buttons and the map callback use mDid, mName,
        // mLatlng and mRadius.
        setupWidget();
    }
}

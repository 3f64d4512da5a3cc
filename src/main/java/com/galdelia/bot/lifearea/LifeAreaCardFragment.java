/*
 * Shows one life area as a card: its creation date, a map with the area drawn as a polygon, and
 * three size options with one highlighted. The data arrives as a parcelable argument. Once the
 * view is built, the map is requested asynchronously. onMapReady then parses the three GeoJSON
 * fields into coordinate rings, fits the camera to the large area, and selects the size stored in
 * the data. Tapping a size option highlights it and redraws the polygon from the matching
 * coordinates, and the picker reads the current choice back through getAreaSize and getLifeAreaId
 * when saving.
 */
package com.galdelia.bot.lifearea;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdelia.bot.R;
import com.galdelia.bot.api.model.LifeAreaDataModel;
import com.galdelia.bot.api.model.LifeAreaDataModel.AreaSize;
import com.galdelia.bot.util.JsonUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class LifeAreaCardFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Stored as a parcelable argument, so the data is restored when the fragment is recreated.
     */
    private static final String ARG_LIFE_AREA_DATA = "life_area_data";

    private LifeAreaDataModel mLifeAreaData;
    /**
     * Defaults to NORMAL until onMapReady applies the stored size or the user taps an option.
     * getAreaSize reports this value even before the map loads.
     */
    private AreaSize mAreaSize = AreaSize.NORMAL;
    /**
     * Each array holds rings of points parsed from one GeoJSON field. drawLifeArea treats index 0
     * as the outline and later indexes as holes. All three stay null until onMapReady parses them.
     */
    private LatLng[][] mNormalCoordinates;
    private LatLng[][] mMediumCoordinates;
    private LatLng[][] mLargeCoordinates;

    private CardView mMapCard;
    private ImageView mNormalImage;
    private ImageView mMediumImage;
    private ImageView mLargeImage;
    private TextView mNormalText;
    private TextView mMediumText;
    private TextView mLargeText;

    /**
     * Set only in onMapReady. drawLifeArea returns early while it is null, so size taps before
     * then only change the highlight.
     */
    private GoogleMap mMap;

    public static LifeAreaCardFragment newInstance(LifeAreaDataModel lifeAreaData) {

        LifeAreaCardFragment fragment = new LifeAreaCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LIFE_AREA_DATA, lifeAreaData);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Maps geo_json1, geo_json2 and geo_json3 onto the normal, medium and large sizes, in that
     * order.
     */
    private void parseGeoJsons() {

        if (mLifeAreaData == null) return;

        mNormalCoordinates = JsonUtils.getCoordinatesFromGeoJson(mLifeAreaData.getGeo_json1());
        mMediumCoordinates = JsonUtils.getCoordinatesFromGeoJson(mLifeAreaData.getGeo_json2());
        mLargeCoordinates = JsonUtils.getCoordinatesFromGeoJson(mLifeAreaData.getGeo_json3());

    }

    /**
     * Fits the camera once, to the outer ring of the large area. drawLifeArea never moves the
     * camera, so switching sizes keeps the same view.
     */
    private void showMap() {

        if (mLargeCoordinates == null) return;

        // Sorts a copy, so the parsed ring keeps its point order for drawLifeArea.
        LatLng[] sortedCoordinates = Arrays.copyOf(mLargeCoordinates[0], mLargeCoordinates[0].length);
        Arrays.sort(sortedCoordinates, new Comparator<LatLng>() {
            @Override
            public int compare(LatLng latLng, LatLng other) {
                return Double.compare(latLng.longitude, other.longitude);
            }
        });

        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (LatLng coordinate : sortedCoordinates) {
            boundsBuilder.include(coordinate);
        }
        // The overload that takes width and height computes the zoom from the given pixel
        // dimensions rather than the map view's measured size. The padding keeps the outline off
        // the card edges.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build()
                , getResources().getDimensionPixelSize(R.dimen.life_area_map_width)
                , getResources().getDimensionPixelSize(R.dimen.life_area_map_height)
                , getResources().getDimensionPixelSize(R.dimen.life_area_map_padding));
        // A 1 ms animation is effectively an instant move. The card, hidden in setupWidget, is
        // shown only after the camera update is issued.
        mMap.animateCamera(cameraUpdate, 1, null);
        mMapCard.setVisibility(View.VISIBLE);

    }

    /**
     * Picks the rings for mAreaSize and draws them. clear() first removes the previous size's
     * polygon, so only one area is on the map at a time.
     */
    private void drawLifeArea() {

        if (mMap == null) return;

        LatLng[][] coordinates = null;
        switch (mAreaSize) {
            case NORMAL:
                coordinates = mNormalCoordinates;
                break;
            case MEDIUM:
                coordinates = mMediumCoordinates;
                break;
            case LARGE:
                coordinates = mLargeCoordinates;
                break;
        }
        if (coordinates == null) return;

        Context context = getContext();
        if (context == null) return;

        // The first ring is the outline, any further rings are passed separately
        PolygonOptions polygonOptions = new PolygonOptions().add(coordinates[0])
                .strokeColor(ContextCompat.getColor(context, R.color.life_area_polygon_stroke))
                .fillColor(ContextCompat.getColor(context, R.color.colorAccentTransparent))
                .strokeWidth(getResources().getDimensionPixelSize(R.dimen.life_area_polygon_stroke_width));
        if (coordinates.length > 1) {
            // Example: three rings give an outline from index 0 and holes from indexes 1 and 2.
            for (int i = 1, len = coordinates.length; i < len; i++) {
                polygonOptions.addHole(Arrays.asList(coordinates[i]));
            }
        }
        mMap.clear();
        mMap.addPolygon(polygonOptions);

    }

    /**
     * Stores the choice before the context check, so getAreaSize reflects it even when the
     * fragment is detached. It then greys all three options, accents the chosen one and redraws
     * the polygon.
     */
    private void selectAreaSize(AreaSize areaSize) {

        mAreaSize = areaSize;

        Context context = getContext();
        if (context == null) return;

        int grey666Color = ContextCompat.getColor(context, R.color.grey666);
        int colorAccentColor = ContextCompat.getColor(context, R.color.colorAccent);
        mNormalImage.setVisibility(View.INVISIBLE);
        mMediumImage.setVisibility(View.INVISIBLE);
        mLargeImage.setVisibility(View.INVISIBLE);
        mNormalText.setTextColor(grey666Color);
        mMediumText.setTextColor(grey666Color);
        mLargeText.setTextColor(grey666Color);
        switch (areaSize) {
            case NORMAL:
                mNormalImage.setVisibility(View.VISIBLE);
                mNormalText.setTextColor(colorAccentColor);
                break;
            case MEDIUM:
                mMediumImage.setVisibility(View.VISIBLE);
                mMediumText.setTextColor(colorAccentColor);
                break;
            case LARGE:
                mLargeImage.setVisibility(View.VISIBLE);
                mLargeText.setTextColor(colorAccentColor);
                break;
        }
        drawLifeArea();

    }

    private void setupWidget(View view) {

        mMapCard = (CardView) view.findViewById(R.id.card_map);
        TextView dateText = (TextView) view.findViewById(R.id.text_date);
        View normalLayout = view.findViewById(R.id.layout_normal);
        View mediumLayout = view.findViewById(R.id.layout_medium);
        View largeLayout = view.findViewById(R.id.layout_large);
        mNormalImage = (ImageView) view.findViewById(R.id.image_normal);
        mMediumImage = (ImageView) view.findViewById(R.id.image_medium);
        mLargeImage = (ImageView) view.findViewById(R.id.image_large);
        mNormalText = (TextView) view.findViewById(R.id.text_normal);
        mMediumText = (TextView) view.findViewById(R.id.text_medium);
        mLargeText = (TextView) view.findViewById(R.id.text_large);

        normalLayout.setOnClickListener(this);
        mediumLayout.setOnClickListener(this);
        largeLayout.setOnClickListener(this);

        // created_ts is in seconds and Date takes milliseconds. Example: 1,000,000 s becomes
        // 1,000,000,000 ms.
        String datePattern = getResources().getString(R.string.date_pattern_1);
        long createdTime = mLifeAreaData.getCreated_ts();
        dateText.setText(new SimpleDateFormat(datePattern, Locale.getDefault())
                .format(new Date(createdTime * 1000L)));

        // The map card stays hidden until showMap positions the camera. All size markers start
        // hidden until selectAreaSize shows one.
        mMapCard.setVisibility(View.INVISIBLE);
        mNormalImage.setVisibility(View.INVISIBLE);
        mMediumImage.setVisibility(View.INVISIBLE);
        mLargeImage.setVisibility(View.INVISIBLE);
        SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_map));
        // getMapAsync later calls onMapReady on this fragment. Without the nested map fragment,
        // the parsing and drawing never run and the card stays hidden.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

    }

    /**
     * Returns the enum's numeric value, which the picker passes to LifeAreaApi.setLifeArea.
     */
    public int getAreaSize() {

        return mAreaSize.getValue();

    }

    /**
     * Returns 0 when no data was supplied.
     */
    public long getLifeAreaId() {

        return mLifeAreaData != null ? mLifeAreaData.getId() : 0;

    }

    /**
     * Only the three option layouts register this listener. Any other id leaves areaSize null, and
     * nothing changes.
     */
    @Override
    public void onClick(View view) {

        AreaSize areaSize = null;
        switch (view.getId()) {
            case R.id.layout_normal:
                areaSize = AreaSize.NORMAL;
                break;
            case R.id.layout_medium:
                areaSize = AreaSize.MEDIUM;
                break;
            case R.id.layout_large:
                areaSize = AreaSize.LARGE;
                break;
        }
        if (areaSize != null) {
            selectAreaSize(areaSize);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mLifeAreaData = args.getParcelable(ARG_LIFE_AREA_DATA);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_life_area_card, container, false);

        setupWidget(view);

        return view;

    }

    /**
     * Order matters here. mMap must be set before drawLifeArea can draw, and the GeoJSON must be
     * parsed before showMap and the size selection read the coordinates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        parseGeoJsons();
        showMap();
        selectAreaSize(AreaSize.valueOf(mLifeAreaData.getArea_size()));

    }

}

// Stand-in for Google Maps' GoogleMap: keeps the markers, circles, polygons and polylines added to
// it and its camera, draws them on its SupportMapFragment's view (no map tiles), and calls the
// listeners set on it. Taps and long presses on the view, or a host calling clickMap,
// longClickMap and clickMarker, reach the click listeners; camera moves reach the camera listener
// on the main thread after the move.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.ShapeHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap implements ShapeHost {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final double EARTH_RADIUS = 6378137.0;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private View view;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean loaded;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap() {
    }

    // ---- shapes

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        shapeChanged();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        shapeChanged();
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        shapeChanged();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        shapeChanged();
        return polyline;
    }

    /** Removes every marker, circle, polygon and polyline. */
    public void clear() {
        markers.clear();
        circles.clear();
        polygons.clear();
        polylines.clear();
        infoWindowMarker = null;
        infoWindowView = null;
        shapeChanged();
    }

    /**
     * Google Maps' GoogleMap has no getters for its shapes; these four let a host read back what
     * was added.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(polygons);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    @Override
    public void removeShape(Object shape) {
        if (shape == infoWindowMarker) hideInfoWindow(infoWindowMarker);
        markers.remove(shape);
        circles.remove(shape);
        polygons.remove(shape);
        polylines.remove(shape);
        shapeChanged();
    }

    @Override
    public void shapeChanged() {
        if (view != null) view.invalidate();
    }

    // ---- info window

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        if (infoWindowMarker != null) showInfoWindow(infoWindowMarker);
    }

    /**
     * The adapter's window, else its contents, else a plain window with the title. A marker
     * without a title and without an adapter view shows none.
     */
    @Override
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            // Contents are drawn bare here, while Google Maps places getInfoContents inside its
            // default window frame.
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null && marker.getTitle() != null && view != null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle());
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            text.setPadding(12, 8, 12, 8);
            window = text;
        }
        infoWindowMarker = window == null || !marker.isVisible() ? null : marker;
        infoWindowView = infoWindowMarker == null ? null : window;
        shapeChanged();
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker != marker) return;
        infoWindowMarker = null;
        infoWindowView = null;
        shapeChanged();
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    /** The view of the info window now shown, or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(this));
    }

    /** Moves at once; the callback then hears that the move finished. */
    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        setCamera(update.apply(this));
        if (callback != null) callback.onFinish();
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        shapeChanged();
        // As on a device, the camera listener hears the move on a later turn of the main thread.
        handler.post(() -> {
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        });
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        shapeChanged();
    }

    // ---- settings

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag; Google Maps throws SecurityException without location permission
        // and draws the location dot, neither of which happens here.
        myLocationEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Traffic, indoor and buildings flags are only stored and read back here; Google Maps draws
     * those layers.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    // ---- listeners and what a host (a touch on the view, or a test) triggers

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Called once the map's view has a size; at once (posted) if it already has. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) fireMapLoaded();
    }

    /** A tap on the map away from any marker: the info window closes and the click listener hears it. */
    public void clickMap(LatLng point) {
        if (infoWindowMarker != null) hideInfoWindow(infoWindowMarker);
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    public void longClickMap(LatLng point) {
        if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(point);
    }

    /** A tap on a marker: unless the listener consumes it, the camera centres on it and its info window shows. */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        setCamera(new CameraPosition.Builder(camera).target(marker.getPosition()).build());
        marker.showInfoWindow();
    }

    /** A tap at a view pixel: the topmost visible marker under it, else the map. */
    void tapAt(float x, float y) {
        Marker hit = null;
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            if (markerRect(marker).contains(x, y) && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null) {
            clickMarker(hit);
        } else {
            clickMap(fromScreen(x, y));
        }
    }

    void longPressAt(float x, float y) {
        longClickMap(fromScreen(x, y));
    }

    /** A drag by (dx, dy) pixels moves the camera the other way, when scroll gestures are on. */
    void dragBy(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) return;
        double[] center = world(camera.target);
        setCamera(new CameraPosition.Builder(camera).target(unworld(center[0] + dx, center[1] + dy)).build());
    }

    void attach(View view) {
        this.view = view;
        loaded = false;
    }

    void onViewSized() {
        if (loaded) return;
        loaded = true;
        if (mapLoadedCallback != null) fireMapLoaded();
    }

    private void fireMapLoaded() {
        final OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        handler.post(callback::onMapLoaded);
    }

    // ---- projection (Web Mercator, north up)

    int getViewWidth() {
        return view == null ? 0 : view.getWidth();
    }

    int getViewHeight() {
        return view == null ? 0 : view.getHeight();
    }

    private float density() {
        return view == null ? 1f : view.getResources().getDisplayMetrics().density;
    }

    private double worldSize(float zoom) {
        return 256.0 * density() * Math.pow(2, zoom);
    }

    private double[] world(LatLng latLng) {
        double size = worldSize(camera.zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latLng.latitude))));
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[] {x, y};
    }

    private LatLng unworld(double x, double y) {
        double size = worldSize(camera.zoom);
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI * (1 - 2 * y / size);
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    private float centerX() {
        return paddingLeft + (getViewWidth() - paddingLeft - paddingRight) / 2f;
    }

    private float centerY() {
        return paddingTop + (getViewHeight() - paddingTop - paddingBottom) / 2f;
    }

    float[] toScreen(LatLng latLng) {
        double size = worldSize(camera.zoom);
        double[] point = world(latLng);
        double[] center = world(camera.target);
        double dx = point[0] - center[0];
        if (dx > size / 2) dx -= size;
        if (dx < -size / 2) dx += size;
        return new float[] {(float) (centerX() + dx), (float) (centerY() + point[1] - center[1])};
    }

    LatLng fromScreen(float x, float y) {
        double[] center = world(camera.target);
        return unworld(center[0] + x - centerX(), center[1] + y - centerY());
    }

    /** The camera that shows the bounds inside a width x height view less padding on each side. */
    CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double[] sw = mercator(bounds.southwest);
        double[] ne = mercator(bounds.northeast);
        double spanX = ne[0] - sw[0];
        if (spanX < 0) spanX += 1;
        double spanY = sw[1] - ne[1];
        double scaleX = spanX == 0 ? Double.MAX_VALUE : (width - 2.0 * padding) / spanX;
        double scaleY = spanY == 0 ? Double.MAX_VALUE : (height - 2.0 * padding) / spanY;
        double scale = Math.min(scaleX, scaleY);
        float zoom = (float) (Math.log(scale / (256.0 * density())) / Math.log(2));
        if (Float.isNaN(zoom) || zoom > MAX_ZOOM) zoom = MAX_ZOOM;
        double x = sw[0] + spanX / 2;
        double y = ne[1] + spanY / 2;
        double n = Math.PI * (1 - 2 * y);
        LatLng target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x * 360.0 - 180.0);
        return new CameraPosition(target, zoom, 0, 0);
    }

    private static double[] mercator(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latLng.latitude))));
        return new double[] {(latLng.longitude + 180.0) / 360.0, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    private float metresToPixels(double metres, double latitude) {
        double metresPerPixel = Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize(camera.zoom);
        return (float) (metres / metresPerPixel);
    }

    // ---- drawing

    private RectF markerRect(Marker marker) {
        float[] xy = toScreen(marker.getPosition());
        Bitmap bitmap = marker.getIcon().getBitmap();
        float w = bitmap != null ? bitmap.getWidth() : 24 * density();
        float h = bitmap != null ? bitmap.getHeight() : 36 * density();
        float left = xy[0] - marker.getAnchorU() * w;
        float top = xy[1] - marker.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(mapType == MAP_TYPE_NONE ? Color.WHITE : Color.rgb(0xE8, 0xE6, 0xDF));
        for (Polygon polygon : polygons) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            addRing(path, polygon.getPoints());
            for (List<LatLng> hole : polygon.getHoles()) addRing(path, hole);
            fillAndStroke(canvas, paint, path, polygon.getFillColor(), polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        List<Circle> sortedCircles = new ArrayList<>(circles);
        Collections.sort(sortedCircles, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Circle circle : sortedCircles) {
            if (!circle.isVisible()) continue;
            float[] xy = toScreen(circle.getCenter());
            Path path = new Path();
            path.addCircle(xy[0], xy[1], metresToPixels(circle.getRadius(), circle.getCenter().latitude), Path.Direction.CW);
            fillAndStroke(canvas, paint, path, circle.getFillColor(), circle.getStrokeColor(), circle.getStrokeWidth());
        }
        for (Polyline polyline : polylines) {
            Path path = new Path();
            List<LatLng> points = polyline.getPoints();
            for (int i = 0; i < points.size(); i++) {
                float[] xy = toScreen(points.get(i));
                if (i == 0) path.moveTo(xy[0], xy[1]); else path.lineTo(xy[0], xy[1]);
            }
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            float[] intervals = polyline.getPatternIntervals();
            if (intervals != null) paint.setPathEffect(new DashPathEffect(intervals, 0));
            canvas.drawPath(path, paint);
        }
        List<Marker> sortedMarkers = new ArrayList<>(markers);
        Collections.sort(sortedMarkers, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker marker : sortedMarkers) {
            if (!marker.isVisible()) continue;
            RectF rect = markerRect(marker);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setAlpha(Math.round(marker.getAlpha() * 255));
            Bitmap bitmap = marker.getIcon().getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, rect.left, rect.top, paint);
            } else {
                paint.setColor(Color.rgb(0xEA, 0x43, 0x35));
                paint.setAlpha(Math.round(marker.getAlpha() * 255));
                Path pin = new Path();
                float r = rect.width() / 2;
                pin.addCircle(rect.centerX(), rect.top + r, r, Path.Direction.CW);
                pin.moveTo(rect.left, rect.top + r);
                pin.lineTo(rect.centerX(), rect.bottom);
                pin.lineTo(rect.right, rect.top + r);
                canvas.drawPath(pin, paint);
            }
        }
        if (infoWindowView != null && infoWindowMarker != null) {
            View window = infoWindowView;
            window.measure(View.MeasureSpec.makeMeasureSpec(getViewWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(getViewHeight(), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            RectF rect = markerRect(infoWindowMarker);
            canvas.save();
            canvas.translate(rect.centerX() - window.getMeasuredWidth() / 2f, rect.top - window.getMeasuredHeight());
            // The view is measured and drawn live on each redraw; Google Maps renders an info
            // window once as an image, so its changes show only after showInfoWindow is called
            // again.
            window.draw(canvas);
            canvas.restore();
        }
    }

    private void addRing(Path path, List<LatLng> ring) {
        for (int i = 0; i < ring.size(); i++) {
            float[] xy = toScreen(ring.get(i));
            if (i == 0) path.moveTo(xy[0], xy[1]); else path.lineTo(xy[0], xy[1]);
        }
        path.close();
    }

    private static void fillAndStroke(Canvas canvas, Paint paint, Path path, int fill, int stroke, float width) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawPath(path, paint);
        if (width > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke);
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
        }
    }
}

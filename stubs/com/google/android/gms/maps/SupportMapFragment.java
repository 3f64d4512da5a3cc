// Stand-in for Google Maps' SupportMapFragment: an androidx Fragment whose view draws its
// GoogleMap (see GoogleMap) and turns taps, long presses and drags into map events;
// getMapAsync hands the map over on the main thread once the view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean ready;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), map);
        map.attach(surface);
        ready = true;
        for (OnMapReadyCallback callback : pending) post(callback);
        pending.clear();
        return surface;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ready = false;
    }

    /**
     * No checks here, unlike Google Maps, whose getMapAsync throws IllegalStateException off the
     * main thread and rejects a null callback.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (ready) {
            post(callback);
        } else {
            pending.add(callback);
        }
    }

    private void post(final OnMapReadyCallback callback) {
        handler.post(() -> callback.onMapReady(map));
    }

    /** The map's view. */
    static final class MapSurface extends View {
        private final GoogleMap map;
        private final GestureDetector gestures;

        MapSurface(Context context, final GoogleMap map) {
            super(context);
            this.map = map;
            setClickable(true);
            setLongClickable(true);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    map.tapAt(e.getX(), e.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    map.longPressAt(e.getX(), e.getY());
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    map.dragBy(distanceX, distanceY);
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0) map.onViewSized();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas);
        }
    }
}

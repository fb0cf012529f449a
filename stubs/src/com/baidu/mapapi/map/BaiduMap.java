/* Stand-in for the Baidu Map SDK (not served by any registry): a renderer, kept as a plain stand-in that only keeps state. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map status, the overlays (in a list, emptied by clear()) and the info window. Status
 * changes are reported to the status listener on the main thread; the loaded callback is called once
 * on the main thread after it is set.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private float maxZoom = 21f, minZoom = 3f;
    private boolean loadPosted;
    private TileOverlay tileOverlay;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(status.target, status.zoom, new Projection(status, view.getWidth(), view.getHeight()).bounds());
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    MapStatus status() {
        return status;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.apply(status, view.getWidth(), view.getHeight());
        status = new MapStatus(next.target, Math.max(minZoom, Math.min(maxZoom, next.zoom)));
        final OnMapStatusChangeListener l = statusChangeListener;
        if (l != null) {
            main.post(new Runnable() {
                public void run() {
                    MapStatus s = getMapStatus();
                    l.onMapStatusChangeStart(s);
                    l.onMapStatusChange(s);
                    l.onMapStatusChangeFinish(s);
                }
            });
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build();
        o.map = this;
        overlays.add(o);
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<Overlay>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    /** The overlays now on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public void clear() {
        overlays.clear();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
    }

    public TileOverlay addTileLayer(TileOverlayOptions options) {
        tileOverlay = new TileOverlay(this, options);
        return tileOverlay;
    }

    void removeTileLayer(TileOverlay t) {
        if (tileOverlay == t) {
            tileOverlay = null;
        }
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Nothing taps markers here, so the listener is never called. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (!loadPosted) {
            loadPosted = true;
            main.post(new Runnable() {
                public void run() {
                    if (loadedCallback != null) {
                        loadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }
}

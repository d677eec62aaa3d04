// Stand-in for the AMap 3D map SDK (com.amap.api.maps): no map is drawn here.
// The map controller keeps the markers, polylines, camera and UI settings the app sets.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

public class AMap {

    private final ArrayList<Marker> markers = new ArrayList<>();
    private final ArrayList<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

    AMap() {
    }

    /** Adds one marker per option, in the same order; moveToCenter moves the camera to their middle. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (MarkerOptions option : options) {
            Marker marker = new Marker(option);
            added.add(marker);
            LatLng p = marker.getPosition();
            if (p != null) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLon = Math.min(minLon, p.longitude);
                maxLon = Math.max(maxLon, p.longitude);
            }
        }
        markers.addAll(added);
        if (moveToCenter && minLat <= maxLat) {
            LatLng center = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
            cameraPosition = new CameraPosition(center, cameraPosition.zoom, 0, 0);
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}

// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a marker on the map (nothing is drawn).
package com.amap.api.maps.model;

public class Marker {

    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** Marks the marker's title/snippet window as open. */
    public void showInfoWindow() {
        infoWindowShown = true;
    }
}

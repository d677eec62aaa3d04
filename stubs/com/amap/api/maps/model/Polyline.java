// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a line on the map (nothing is drawn).
package com.amap.api.maps.model;

public class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}

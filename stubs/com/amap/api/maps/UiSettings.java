// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map's UI settings, only kept.
package com.amap.api.maps;

public class UiSettings {

    private int zoomPosition;

    UiSettings() {
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }
}

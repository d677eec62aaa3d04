/*
 * Shows a trip's scenic spots on an AMap map with a linked horizontal list. onCreate sorts the
 * spots passed in the "list" extra, numbers them, inserts a "DAY n" header row the first time each
 * day appears, places one marker per spot and joins all points with a polyline in list order. Each
 * spot keeps a reference to its marker, so a list item click can open that marker's info window
 * and centre the camera on it. The MapView is created in onCreate and receives the activity's
 * resume, pause, save and destroy calls.
 */
package com.lc.ltour.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lc.ltour.R;
import com.lc.ltour.adapter.MapXcListAdapter;
import com.lc.ltour.model.MsgMod;
import com.lc.ltour.model.ScenicSpotModel;
import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class MapNavigationActivity extends BaseActivity {
    //mMapView 地图控件
    private MapView mMapView = null;
    private AMap aMap;
    private RecyclerView rvH;
    private MapXcListAdapter mapXcListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapnav);
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        UiSettings mUiSettings=aMap.getUiSettings();
        mUiSettings.setZoomPosition(1);
        rvH = (RecyclerView) findViewById(R.id.xrv_h);
        // A click shows the spot's info window and moves the camera to its marker, keeping the
        // current zoom with tilt and bearing reset to 0.
        mapXcListAdapter = new MapXcListAdapter(this) {
            @Override
            public void onItemClick(int position, ScenicSpotModel scenicSpotModel) {
                Marker marker = scenicSpotModel.marker;
                marker.showInfoWindow();
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(), aMap.getCameraPosition().zoom, 0, 0));
                aMap.moveCamera(mCameraUpdate);
            }
        };
        rvH.setLayoutManager(mapXcListAdapter.horizontalLayoutManager(this));
        rvH.setAdapter(mapXcListAdapter);
        // The extra must be a non-null ArrayList of ScenicSpotModel; a null value makes
        // Collections.sort throw and the screen fail to open.
        ArrayList<ScenicSpotModel> sslist = (ArrayList<ScenicSpotModel>) getIntent().getSerializableExtra("list");
        Collections.sort(sslist);
        ArrayList<AppRecyclerAdapter.Item> list = new ArrayList<>();
        ArrayList<String> daylist=new ArrayList<>();
        ArrayList<MarkerOptions> markerOptionlist = new ArrayList<MarkerOptions>();
        ArrayList<ScenicSpotModel> markerItemlist = new ArrayList<>();
        ArrayList<LatLng> llist = new ArrayList<>();
        LatLng center=null;
        for (int i = 0; i < sslist.size(); i++) {
            ScenicSpotModel sm = sslist.get(i);
            // A header is added only for a day not yet seen; for sorted days 1, 1, 2 the rows
            // become DAY 1, spot 1, spot 2, DAY 2, spot 3.
            if(!daylist.contains(sm.day)){
                daylist.add(sm.day);
                MsgMod msgMod=new MsgMod();
                msgMod.title="DAY "+sm.day;
                list.add(msgMod);
            }
            // Numbers are 1-based positions in the sorted list and do not restart per day.
            sm.index="" + (i + 1);
            list.add(sm);
            // lat and lon must be numeric strings; a non-numeric or null value throws from
            // Double.parseDouble and aborts onCreate.
            double lat=Double.parseDouble(sm.lat);
            double lon=Double.parseDouble(sm.lon);
            LatLng latLng=new LatLng(lat, lon);

            MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.poi_marker_pressed)).position(latLng).title(("DAY " + sm.day)).snippet(sm.name).draggable(false);
            markerOptionlist.add(markerOption);
            markerItemlist.add(sm);
            llist.add(latLng);
            if (center==null) {
                center= latLng;
            }
        }
        // Markers are matched to spots by position, so markerItemlist must stay parallel to
        // markerOptionlist for each spot to get its own marker.
        ArrayList<Marker> markers = aMap.addMarkers(markerOptionlist, true);
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            ScenicSpotModel ssm = markerItemlist.get(i);
            ssm.marker = marker;
        }
        // The line connects spots in sorted order, so its path follows the list order, including
        // across days.
        aMap.addPolyline(new PolylineOptions().addAll(llist).
                width(2).color(ContextCompat.getColor(context,R.color.red9a)));
        mapXcListAdapter.setList(list);
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (mMapView!=null) {
            mMapView.onDestroy();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

}

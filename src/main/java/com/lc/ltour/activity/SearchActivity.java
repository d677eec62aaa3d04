/*
 * Collects a destination and a departure city from picker screens and opens RouteListActivity with
 * them. Picker results arrive through DataCallBack, registered with setAppCallBack, which stores
 * them in fields that the search button reads. A destination is required; the departure city is
 * optional.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.ltour.R;
import com.lc.ltour.model.CityMod;
import com.lc.ltour.model.ClassifyMod;
import com.lc.ltour.util.Log;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
    private TextView tvStart;
    private TextView tvDest;
    private String title;
    private String desId;
    private String startId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_search, R.string.search);
        tvStart = (TextView) findViewById(R.id.tv_startfrom);
        tvDest = (TextView) findViewById(R.id.tv_right2);
        setAppCallBack(new DataCallBack());
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok://搜索
                // title is only set by onDestination, so searching requires a destination; desId
                // and startId may still be null, and RouteListActivity then skips those filters.
                if (title==null){
                    UtilToast.show(R.string.to_destination);
                }else {
                    Intent intent = new Intent(this, RouteListActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("cid",desId);
                    intent.putExtra("did",startId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_start://出发城市
                startVerifyActivity(StartfromSearchActivity.class);
                break;
            case R.id.rl_desti://目的地
                startVerifyActivity(DestinationActivity.class);
                break;
        }
    }

    public class DataCallBack implements AppCallBack {
        /**
         * Shows the picked city and derives startId, which is sent as "did" and becomes the route
         * query's depart_id.
         */
        public void onStartfrom(CityMod cityMod) {
            String cname = cityMod.cityname;
            tvStart.setText(cname);
            Log.w(TAG, "cname", cname);
            // Cuts the name at its last "市", dropping that character and anything after it: "X市"
            // becomes "X". A name without it is used whole.
            int index = cname.lastIndexOf("市");
            if (-1==index){
                startId=cname;
            }else {
                startId=cname.substring(0,index);
            }
            Log.i(TAG, "startId", startId);
        }

        /**
         * The title is shown and sent as the list screen's title; the id is sent as "cid" and
         * becomes the route query's city.
         */
        public void onDestination(ClassifyMod cityMod) {
            title = cityMod.title;
            tvDest.setText(title);
            desId = cityMod.id;
        }
    }
}

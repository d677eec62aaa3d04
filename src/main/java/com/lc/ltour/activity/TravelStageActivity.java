/*
 * Builds the camp home screen: a read-only search box that opens the search screen, a list of
 * nearby places under a banner header, and two bottom popups for map navigation and calling.
 * onCreate sets up the views and the adapter first, and only then sends the home request. Its
 * success callback fills the banner and the list. Item taps open the shop list. The adapter's
 * secondary taps call showPopupwindow, which records what onClick needs later: nearbyMod for the
 * map choices and popInfo for the number to dial.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.adapter.TrStageListAdapter;
import com.lc.ltour.conn.StageHomeListAsyPost;
import com.lc.ltour.model.BannerMod;
import com.lc.ltour.model.NearbyShopMod;
import com.lc.ltour.model.StageHomeModDTO;
import com.lc.ltour.util.Utils;
import com.lc.ltour.widget.HomeBannerView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.pager.Carousel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

/**
 * 途志宿营地首页
 */
public class TravelStageActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView xrv_main;
    private TrStageListAdapter trStageListAdapter;
    private HomeBannerView homeBannerView;
    /**
     * Both homeBannerView and trStageListAdapter are written by this callback, so they must be
     * assigned before execute is called at the end of onCreate.
     */
    private StageHomeListAsyPost stageHomeListAsyPost = new StageHomeListAsyPost(new AsyCallBack<StageHomeModDTO>() {
        @Override
        public void onSuccess(String toast, int type, StageHomeModDTO t) throws Exception {
            homeBannerView.setItemList(t.bannerModList);
            trStageListAdapter.setList(t.arrayList);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the banner and list keep what they already held, and only the server
            // message is shown.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trstage);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        String city = BaseApplication.BasePreferences.getLoCity();
        // A stored city of "-1" is shown as an empty label, but the request below still sends the
        // stored value unchanged.
        if (city.equals("-1")) city = "";
        tvLocation.setText(city);
        EditText etSearch = (EditText) findViewById(R.id.et_ss);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyActivity(TravelStageSearchActivity.class);
            }
        });
        // With no input type the box never raises the keyboard, so tapping it only opens the
        // search screen.
        etSearch.setInputType(InputType.TYPE_NULL);
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        trStageListAdapter = new TrStageListAdapter(this) {


            @Override
            public void onItemClick(int position, NearbyShopMod mod) {
                Intent intent = new Intent(TravelStageActivity.this, LmShoplistActivity.class);
                intent.putExtra("title", mod.title);
                intent.putExtra("id", mod.id);
                startActivity(intent);
            }

            @Override
            public void onCallocationClick(int type, NearbyShopMod mod) {
                // Any type other than 1 or 2 is ignored. Only type 1 saves the place, because the
                // map choices in onClick read its lat and lon.
                switch (type) {
                    case 1:
                        nearbyMod = mod;
                        showPopupwindow(1, mod.address);
                        break;
                    case 2:
                        showPopupwindow(2, mod.phonenum);
                        break;
                }

            }
        };
        // Paging and pull-to-refresh are off, so the list is filled only by the single request
        // sent from onCreate.
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(false);
        xrv_main.setLayoutManager(trStageListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(trStageListAdapter);
        // The header is inflated without a parent and added as the list's header row.
        // initHeaderview must run next so that homeBannerView exists before the request can
        // succeed.
        View headView = getLayoutInflater().inflate(R.layout.activity_trstage_header, null);
        xrv_main.addHeaderView(headView);
        initHeaderview(headView);

        permissionLocationMap();
        initPopupwindow();
        // City, coordinates and user are read from preferences once, when the screen is created.
        stageHomeListAsyPost.city = BaseApplication.BasePreferences.getLoCity();
        stageHomeListAsyPost.longitude = BaseApplication.BasePreferences.getLongitude();
        stageHomeListAsyPost.latitude = BaseApplication.BasePreferences.getLatitude();
        stageHomeListAsyPost.user_id = getUserId_2();
        stageHomeListAsyPost.execute(context);
    }

    private PopupWindow popWindow;
    private PopupWindow popWindow2;
    private NearbyShopMod nearbyMod;

    private void initPopupwindow() {
        // Both popups are built once and reused, and all their option clicks go to this activity's
        // onClick.
        popWindow = initPopWindowFromBototm(R.layout.pw_location);
        View pView = popWindow.getContentView();
        pView.findViewById(R.id.tv_map_gaode).setOnClickListener(this);
        pView.findViewById(R.id.tv_map_baidu).setOnClickListener(this);

        popWindow2 = initPopWindowFromBototm(R.layout.pw_callme);
        View pView2 = popWindow2.getContentView();
        tvCallnum = (TextView) pView2.findViewById(R.id.tv_callnum);
        tvCallnum.setOnClickListener(this);
        pView2.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    private TextView tvCallnum;
    private String popInfo;

    /**
     * popInfo holds the address for type 1 and the phone number for type 2, and it is read back
     * only when dialling. Any other type just stores the text.
     */
    public void showPopupwindow(int type, String info) {
        popInfo = info;
        switch (type) {
            case 1:
                showPwFromBottom(popWindow);
                break;
            case 2:
                tvCallnum.setText(popInfo);
                showPwFromBottom(popWindow2);
                break;
        }

    }

    private TextView tvLocation;

    private void initHeaderview(View headView) {
        homeBannerView = (HomeBannerView) headView.findViewById(R.id.hbv_home);
        homeBannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<BannerMod>() {
            @Override
            public void onCarouselItemClick(BannerMod bm) {
                bannerStartActivity(TravelStageActivity.this, bm);
            }
        });
        // The header is inflated separately from the content view, so it is passed to the
        // screen-scaling helper here on its own.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headView);
    }

    private void testData() {
        ArrayList<NearbyShopMod> nearbyShopModArrayList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            NearbyShopMod mod = new NearbyShopMod();
            mod.title = "黑龙江哈尔滨市道里区黑龙江哈尔滨市道里区";
            mod.address = "示例路1号示例公司示例路1号示例公司";
            mod.kilometre = "<1.2km";
            mod.phonenum = "13800000000";
            mod.stagenum = "NO.12560";
            mod.imgurl = "http://upload.wikimedia.org/wikipedia/commons/b/ba/HK_KFC.JPG";
            nearbyShopModArrayList.add(mod);
        }
        trStageListAdapter.setList(nearbyShopModArrayList);
    }


    @Override
    public void onButtonClick(View v) {
        // Only the back button is handled here; other ids do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dialling uses popInfo from the last type 2 call, and the map choices use nearbyMod from
        // the last type 1 call. Each action closes its own popup.
        switch (v.getId()) {
            case R.id.tv_callnum:
                UtilApp.call(popInfo);
                popWindow2.dismiss();
                break;
            case R.id.tv_cancel:
                popWindow2.dismiss();
                break;
            case R.id.tv_map_gaode:
                Utils.navigationAMap(context, nearbyMod.lat, nearbyMod.lon);
                popWindow.dismiss();
                break;
            case R.id.tv_map_baidu:
                Utils.navigationBaiduMap(context, nearbyMod.lat, nearbyMod.lon);
                popWindow.dismiss();
                break;
        }
    }
}

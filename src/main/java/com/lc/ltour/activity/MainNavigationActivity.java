/*
 * Hosts the app's bottom-tab home screen, swapping four fragments in one frame and restyling the
 * shared title bar for each tab. onCreate registers the fragments, wires the four tab views to
 * onClick, picks the starting tab from the "index" extra, and starts a local broadcast receiver,
 * the location permission check and, when online, a freeze-status request. onClick is the single
 * entry for tab changes; showFragment and MessageReceiver both route through it, so login gating
 * and title styling stay in one place. A granted location permission starts AMap positioning,
 * whose result updates the stored city and the title's left text. The static flags isForeground
 * and isAppin follow the resume/pause and create/destroy lifecycle.
 */
package com.lc.ltour.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.conn.FreezeAsyPost;
import com.lc.ltour.fragment.FourFragment;
import com.lc.ltour.fragment.HomeFragment;
import com.lc.ltour.fragment.ThreeFragment;
import com.lc.ltour.fragment.TwoFragment;
import com.lc.ltour.util.Log;
import com.lc.ltour.widget.ViewTitle;
import com.zcx.helper.app.AppApplication;
import com.zcx.helper.fragment.navigation.NavigationManager;
import com.zcx.helper.fragment.navigation.NavigationManagerFactory;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilNetWord;
import com.zcx.helper.util.UtilToast;

/**
 * 底部导航栏页面
 */

public class MainNavigationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set true in onResume and false in onPause, so it reads true only while this screen is in the
     * foreground.
     */
    public static boolean isForeground = false;
    /**
     * Set true at the end of onCreate and reset in onDestroy.
     */
    public static boolean isAppin = false;   //主页面已创建标志

    public static final String MESSAGE_RECEIVED_ACTION = "com.lc.ltour.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private View home, my, tjfa, more;
    private NavigationManager<Fragment> navigationManager;
    private MessageReceiver mMessageReceiver;
    private View titleLeft;

    /**
     * Checks whether the current user is frozen; on failure it shows the server's message, opens
     * LoginActivity through startVerifyActivity and finishes this screen, so a failed check takes
     * the user out of the main screen.
     */
    private FreezeAsyPost freezeAsyPost = new FreezeAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {

            Log.i(TAG, "Freeze Ok");
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            startVerifyActivity(LoginActivity.class);    //登录页面
            finish();
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenView(R.layout.activity_navigation, R.string.app_name);
        // The manager owns the R.id.navigation_frame container; each class added here can later be
        // shown by navigationManager.show in clickTab.
        navigationManager = NavigationManagerFactory.createV4(this, R.id.navigation_frame);
        navigationManager.addFragment(HomeFragment.class, TwoFragment.class, ThreeFragment.class, FourFragment.class);
        home = findViewById(R.id.nav_home);
        home.setOnClickListener(this);
        tjfa = findViewById(R.id.nav_tjfa);
        tjfa.setOnClickListener(this);
        my = findViewById(R.id.nav_my);
        my.setOnClickListener(this);
        more = findViewById(R.id.nav_more);
        more.setOnClickListener(this);
        titleLeft = viewTitle.activateView(ViewTitle.TitleType.LEFTCUS);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0, so a missing extra opens the home tab; an index matching no case
            // leaves every tab unselected.
            int index = intent.getIntExtra("index", 0);
            switch (index) {
                case 0:
                    onClick(home);
                    break;
                // The constant names do not match the views: AINDEX_HOME_XCD selects tjfa
                // (TwoFragment), AINDEX_HOME_TZ selects my (ThreeFragment) and AINDEX_HOME_MY
                // selects more (FourFragment).
                case AINDEX_HOME_XCD:
                    onClick(tjfa);
                    break;
                case AINDEX_HOME_TZ:
                    onClick(my);
                    break;
                case AINDEX_HOME_MY:
                    onClick(more);
                    break;
            }
        } else {
            //默认显示页面
            onClick(home);
        }
        // The receiver is registered here and removed in onDestroy, so broadcasts only switch tabs
        // while this activity exists.
        registerMessageReceiver();
        //定位权限验证
        permissionLocationMap();
        //验证是否位于冻结状态
        if (UtilNetWord.isNetworkConnected()) {
            // The request carries the id from getUserId_2 and runs only with a network connection;
            // offline starts skip the freeze check.
            freezeAsyPost.id = getUserId_2();
            freezeAsyPost.execute(context, false);
        }
        isAppin = true;
    }

    /**
     * Lets other screens or fragments switch tabs with the same index mapping as the "index" extra
     * in onCreate, for example AINDEX_HOME_TZ selects the my tab.
     */
    public void showFragment(int type){
        switch (type) {
            case 0:
                onClick(home);
                break;
            case AINDEX_HOME_XCD:
                onClick(tjfa);
                break;
            case AINDEX_HOME_TZ:
                onClick(my);
                break;
            case AINDEX_HOME_MY:
                onClick(more);
                break;
        }
    }

    /**
     * 权限验证成功回调
     */
    @Override
    protected void onPermissionSuccess() {
        // Runs once permission is granted, so positioning never starts before the location
        // permission check succeeds.
        BaseApplication.INSTANCE.initAppRoot(this, new AppApplication.OnAppRootCallBack() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "initAppRoot--->onSuccess");
            }
        });
        initAMap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_my:
                // Three of the four tabs switch only when loginAction returns true for their
                // index; if it returns false the current tab and title stay as they were.
                if (loginAction(AINDEX_HOME_TZ)) {
                    // initTab greys every tab first, so after clickTab exactly the chosen tab
                    // shows the active icon and color.
                    initTab();
                    clickTab(v, R.string.fwnotice, R.mipmap.me, ThreeFragment.class);
                    titleLeft.setVisibility(View.GONE);
                    viewTitle.setTitlebarBg(ContextCompat.getColor(this,R.color.tbbg));
                    viewTitle.setTitleNameColor(ContextCompat.getColor(this,R.color.tbtext));
                    viewTitle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.nav_more:
                if (loginAction(AINDEX_HOME_MY)) {
                    initTab();
                    clickTab(v, R.string.tab4, R.mipmap.my, FourFragment.class);
                    // The more tab hides the whole title bar, so every other branch sets it
                    // VISIBLE again.
                    viewTitle.setVisibility(View.GONE);
                }
                break;
            case R.id.nav_home:
                // Home is the only tab shown without the loginAction check.
                initTab();
                clickTab(v, R.string.tab1title, R.mipmap.home, HomeFragment.class);
                titleLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                viewTitle.setTitlebarBg(ContextCompat.getColor(this,R.color.red9a));
                viewTitle.setTitleNameColor(ContextCompat.getColor(this,R.color.white));
                viewTitle.setVisibility(View.VISIBLE);
                String city = BaseApplication.BasePreferences.getLoCity();
                // A stored city of "-1" is treated as no city yet and shown as an empty string.
                if (city.equals("-1")) {
                    city = "";
                }
                viewTitle.setTvLeft(city);
                break;
            case R.id.nav_tjfa:
                if (loginAction(AINDEX_HOME_XCD)) {
                    initTab();
                    clickTab(v, R.string.tab2, R.mipmap.trip, TwoFragment.class);
                    titleLeft.setVisibility(View.GONE);
                    viewTitle.setTitlebarBg(ContextCompat.getColor(this,R.color.tbbg));
                    viewTitle.setTitleNameColor(ContextCompat.getColor(this,R.color.tbtext));
                    viewTitle.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Resets all four tabs to their inactive icon and taboff color before one is activated.
     */
    private void initTab() {
        acInitView(home, R.mipmap.home_n);
        acInitView(tjfa, R.mipmap.trip_n);
        acInitView(my, R.mipmap.me_n);
        acInitView(more, R.mipmap.my_n);
    }

    /**
     * Sets the title text, marks the chosen tab active and shows its fragment; the fragment class
     * must be one registered in onCreate.
     */
    private void clickTab(View v, int flatid, int resId, Class<? extends Fragment> fragmentClass) {
        setTitleName(flatid);
        acView(v, resId);
        navigationManager.show(fragmentClass);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    private void acInitView(View ll_tab, int drawable) {
        activateView(ll_tab, drawable, ContextCompat.getColor(this,R.color.taboff));
    }

    private void acView(View ll_tab, int drawable) {
        activateView(ll_tab, drawable, ContextCompat.getColor(this,R.color.tabon));
    }

    /**
     * Expects each tab to be a ViewGroup whose first child is the icon ImageView and second the
     * label TextView; any other layout throws a cast exception that is caught and printed, leaving
     * that tab unstyled.
     */
    private void activateView(View ll_tab, int drawable, int color) {
        try {
            ViewGroup vg_tab = (ViewGroup) ll_tab;
            ImageView imageView = (ImageView) vg_tab.getChildAt(0);
            imageView.setImageResource(drawable);
            TextView tv_tab = (TextView) vg_tab.getChildAt(1);
            tv_tab.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Handles AMap location results: an error code of 0 is success, anything else is only logged.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    double lat = loc.getLatitude();
                    double lon = loc.getLongitude();
                    // Drops the character 市 from the city name before it is shown and stored.
                    String city = loc.getCity().replace("市","");

                    Log.i(TAG, "city", city);
                    Log.e(TAG, "lat", lat);
                    Log.w(TAG, "lon", lon);
                    // Preferences are written only for a non-empty city, so an empty result keeps
                    // the last saved city and coordinates while the title is still updated below.
                    if (!TextUtils.isEmpty(city)) {
                        BaseApplication.BasePreferences.putLoCity(city);
                        // Coordinates are saved as strings built by concatenating the doubles with
                        // "".
                        BaseApplication.BasePreferences.putLatitude("" + lat);
                        BaseApplication.BasePreferences.putLongitude("" + lon);
                    }
                    viewTitle.setTvLeft(city);
                } else {
                    //显示错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo());
                }
            }
        }
    };

    /**
     * Creates a new client each time permission succeeds, attaches the listener before starting,
     * and stops any running request before the fresh start.
     */
    private void initAMap() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位场景为签到
       mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //先停止再重新启动定位
            mLocationClient.stopLocation();
            //启动定位
            mLocationClient.startLocation();
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        isAppin = false;
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    // A matching broadcast opens the my tab through onClick, so it still passes
                    // the loginAction check and the title styling for that tab.
                    onClick(my);
                    Log.i(TAG, "onReceive");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

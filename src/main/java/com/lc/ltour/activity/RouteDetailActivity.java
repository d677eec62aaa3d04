/*
 * Shows the detail page of one travel route whose id arrives as the "id" intent extra. onCreate
 * binds the views, configures the WebView and tag strip, and sends the detail request. It also
 * sends a footprint request and presets the user and route ids on the favourite add and delete
 * requests. The detail callback fills the shared fields (rDetailMod, dpList, scenicList, webList,
 * phonenum, isCollected) that onButtonClick later reads. Tab taps load pages into the WebView; the
 * collect button sends the add or delete request according to isCollected; the consult button
 * opens a bottom popup whose call and cancel views go to onClick.
 */
package com.lc.ltour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.ltour.R;
import com.lc.ltour.adapter.TagListAdapter;
import com.lc.ltour.conn.MyFavTraAddAsyPost;
import com.lc.ltour.conn.MyFavTraDelAsyPost;
import com.lc.ltour.conn.MyFootprintTraAddAsyPost;
import com.lc.ltour.conn.TraDetailsAsyPost;
import com.lc.ltour.fragment.DetailTab1Fragment;
import com.lc.ltour.fragment.DetailTab2Fragment;
import com.lc.ltour.fragment.DetailTab3Fragment;
import com.lc.ltour.fragment.DetailTab4Fragment;
import com.lc.ltour.model.BannerMod;
import com.lc.ltour.model.DatePriceModel;
import com.lc.ltour.model.HomeListmodel;
import com.lc.ltour.model.RouteDetailModel;
import com.lc.ltour.model.ScenicSpotModel;
import com.lc.ltour.util.ImageUtils;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.ShareUtils;
import com.lc.ltour.widget.HomeBannerView;
import com.lc.ltour.widget.MyWebview;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.fragment.navigation.NavigationManager;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

public class RouteDetailActivity extends BaseActivity implements View.OnClickListener {


    private HomeBannerView homeBannerView;
    private TextView tvTitle, tvPrice, tvJinmi;
    private ImageView ivLike;
    private MyWebview wvmain;
    /**
     * Three fixed rows of departure date and price; only the first three entries of the response's
     * date list reach them.
     */
    private TextView tvDate1, tvDate2, tvDate3, tvPrice1, tvPrice2, tvPrice3;
    private TextView tvTab1, tvTab2, tvTab3, tvTab4;
    private TextView tvLike;
    private RecyclerView xrv_h;
    private TagListAdapter tagListAdapter;
    //产品特色、10日行程、费用说明、预定须知
    private Fragment fragment1, fragment2, fragment3, fragment4;
    /**
     * Route id from the "id" extra; it is the id for the detail and footprint requests, the
     * other_id for both favourite requests, and is passed on to the evaluation screen.
     */
    private String routeId;
    /**
     * Null until the detail response arrives; the calendar screen receives it as its "id" extra.
     */
    private RouteDetailModel rDetailMod;
    /**
     * Stays null until the detail response sets it, so the consult button shows a busy toast
     * instead of the popup until then.
     */
    private String phonenum;
    /**
     * Starts empty and is replaced only by a non-empty date list from the response; both calendar
     * entry points require it to be non-empty.
     */
    public ArrayList<DatePriceModel> dpList;
    /**
     * Replaced wholesale by the response's scenic list; the map screen opens only when it holds
     * entries.
     */
    public ArrayList<ScenicSpotModel> scenicList;
    /**
     * Tab page URLs in tab order, appended by the detail callback; tab N loads entry N-1 only when
     * the list is long enough.
     */
    private ArrayList<String> webList;
    /**
     * False until the detail response reports collect == 1; each favourite success callback flips
     * it and redraws the collect button.
     */
    private boolean isCollected;
    private NavigationManager<Fragment> navigationManager;
    /**
     * Bottom popup offering to call phonenum; built once in initPopupwindow and reused on every
     * consult tap.
     */
    private PopupWindow popWindow2;
    private TextView tvCallnum;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routedetail);
        // May be null if the extra is missing; it is then sent as the request ids unchanged.
        routeId = getIntent().getStringExtra("id");
        webList = new ArrayList<>();
        dpList = new ArrayList<>();
        scenicList = new ArrayList<>();
        homeBannerView = (HomeBannerView) findViewById(R.id.hbv_home);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvJinmi = (TextView) findViewById(R.id.tv_jm);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        tvLike = (TextView) findViewById(R.id.tv_like);
        wvmain = (MyWebview) findViewById(R.id.wv_main);
        WebSettings settings = wvmain.getSettings();
        // JavaScript is turned on for the pages loaded per tab, and a plain WebViewClient keeps
        // link navigation inside this WebView.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        wvmain.setWebViewClient(new WebViewClient());
        tvDate1 = (TextView) findViewById(R.id.tv_date1);
        tvDate2 = (TextView) findViewById(R.id.tv_date2);
        tvDate3 = (TextView) findViewById(R.id.tv_date3);
        tvPrice1 = (TextView) findViewById(R.id.tv_price1);
        tvPrice2 = (TextView) findViewById(R.id.tv_price2);
        tvPrice3 = (TextView) findViewById(R.id.tv_price3);
        tvTab1 = (TextView) findViewById(R.id.tv_tab1);
        tvTab2 = (TextView) findViewById(R.id.tv_tab2);
        tvTab3 = (TextView) findViewById(R.id.tv_tab3);
        tvTab4 = (TextView) findViewById(R.id.tv_tab4);
        xrv_h = (RecyclerView) findViewById(R.id.xrv_h);
        // Tag taps are deliberately ignored; the strip only displays the route's tags.
        tagListAdapter = new TagListAdapter(this) {
            @Override
            public void onItemClick(int position, HomeListmodel homeListmodel) {

            }
        };

        // The adapter supplies its own horizontal layout manager, so tags scroll sideways in one
        // row.
        xrv_h.setLayoutManager(tagListAdapter.horizontalLayoutManager(this));
        xrv_h.setAdapter(tagListAdapter);

        fragment1 = new DetailTab1Fragment();
        fragment2 = new DetailTab2Fragment();
        fragment3 = new DetailTab3Fragment();
        fragment4 = new DetailTab4Fragment();
        // The request objects are field initializers, so they already exist here even though they
        // are declared below; their ids must be set before execute, which reads them.
        traDetailsAsyPost.user_id = getUserId_2();
        traDetailsAsyPost.id = routeId;
        // The response arrives later in traDetailsAsyPost's onSuccess, which fills the title,
        // price, dates, tabs and collect state.
        traDetailsAsyPost.execute(context);

        permissionLocationMap();
        // Both favourite requests are preloaded with the same ids now, so a later collect tap only
        // has to choose which one to execute.
        myFavTraAddAsyPost.user_id = getUserId_2();
        myFavTraAddAsyPost.other_id = routeId;
        myFavTraDelAsyPost.user_id = getUserId_2();
        myFavTraDelAsyPost.other_id = routeId;

        myFootprintTraAddAsyPost.user_id = getUserId_2();
        myFootprintTraAddAsyPost.id = routeId;
        // The footprint request records the visit; its success is only logged.
        myFootprintTraAddAsyPost.execute(context, false);

        // The popup is built once here, so later consult taps only update its number text and show
        // it.
        initPopupwindow();
    }


    /**
     * Wires the popup's call and cancel views to this activity's onClick, which is separate from
     * onButtonClick.
     */
    private void initPopupwindow() {
        popWindow2 = initPopWindowFromBototm(R.layout.pw_callme);
        View pView = popWindow2.getContentView();
        tvCallnum = (TextView) pView.findViewById(R.id.tv_callnum);
        tvCallnum.setOnClickListener(this);
        pView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initData() {

        RouteDetailModel routeDetailModel = new RouteDetailModel();

        routeDetailModel.title = "海南三亚旅游自由行5天4晚机票酒店套餐";
        routeDetailModel.price = "7888.00";
        routeDetailModel.jinmi = "1000";
        routeDetailModel.picurl = "http://p.hotelimg.cn/2012-06/20120606091152.jpg";

        tvTitle.setText(routeDetailModel.title);
        tvPrice.setText("¥ " + routeDetailModel.price);
        tvJinmi.setText("赠" + routeDetailModel.jinmi + "金米");

        ArrayList<AppRecyclerAdapter.Item> homeList = new ArrayList<>();

        HomeListmodel homeListmodel = new HomeListmodel();
        homeListmodel.title = "亲子专场";

        HomeListmodel homeListmodel2 = new HomeListmodel();
        homeListmodel2.title = "文化遗产";
        homeList.add(homeListmodel);
        homeList.add(homeListmodel2);
        tagListAdapter.setList(homeList);


        tvDate1.setText(routeDetailModel.dpList.get(0).date);
        tvDate2.setText(routeDetailModel.dpList.get(1).date);
        tvDate3.setText(routeDetailModel.dpList.get(2).date);
        tvPrice1.setText(routeDetailModel.dpList.get(0).price1);
        tvPrice2.setText(routeDetailModel.dpList.get(1).price1);
        tvPrice3.setText(routeDetailModel.dpList.get(2).price1);

        ImageView ivMpa = (ImageView) findViewById(R.id.iv_map);
        GlideLoader.getInstance().get("http://www.easy-linkholiday.com/de/uploadImages/200872720404056425.jpg", ivMpa);
        tvTab1.setText("产品特色");
        tvTab2.setText("10日行程");
        tvTab3.setText("费用说明");
        tvTab4.setText("预订须知");
        onButtonClick(tvTab1);
    }

    private void initCollect() {
        // Icon, label and colour all follow isCollected; called after the detail response and
        // after each successful add or delete.
        ivLike.setImageResource(isCollected ? R.mipmap.like_ch : R.mipmap.like);
        tvLike.setText(isCollected ? R.string.alcollect : R.string.collect);
        tvLike.setTextColor(isCollected ? ContextCompat.getColor(context, R.color.red9a) : ContextCompat.getColor(context, R.color.gray99));
    }


    @Override
    public void onButtonClick(View view) {
        // Handles the screen's own clickable views; the popup's views are handled in onClick
        // instead.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab1:
                // Each tab reads its URL by position in webList; the entries are added only by the
                // detail response, so a tap before it (or on a tab it brought no page for) only
                // highlights the tab.
                initTab(view.getId());
                if (webList.size() > 0) wvmain.loadUrl(webList.get(0));
                break;
            case R.id.tv_tab2:
                initTab(view.getId());
                if (webList.size() > 1) wvmain.loadUrl(webList.get(1));
                break;
            case R.id.tv_tab3:
                initTab(view.getId());
                if (webList.size() > 2) wvmain.loadUrl(webList.get(2));
                break;
            case R.id.tv_tab4:
                initTab(view.getId());
                if (webList.size() > 3) wvmain.loadUrl(webList.get(3));
                break;
            case R.id.iv_right:
                // Shows the share popup built by ShareUtils from the same bottom position as the
                // call popup.
                showPwFromBottom(ShareUtils.getSharePop(this));
                break;
            case R.id.rl_touristcomments:
                Intent intent = new Intent(this, EvaluateActivity.class);
                // Type 3 together with the route id tells the evaluation screen which kind of
                // item's comments to show.
                intent.putExtra("type", 3);
                intent.putExtra("id", routeId);
                startActivity(intent);
                break;
            case R.id.ll_dateprice:
                // Requires login and a loaded date list; this entry passes only the route model,
                // while the booking button also passes dpList as "list".
                if (loginAction(AINDEX_NOACTION) && !dpList.isEmpty()) {
                    Intent intent1 = new Intent(this, TravelCalendarActivity.class);
                    intent1.putExtra("id", rDetailMod);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_map:
                // ScenicSpotModel list passed whole as "list"; nothing opens when the response had
                // no spots.
                if (!scenicList.isEmpty()) {
                    Intent intent1 = new Intent(this, MapNavigationActivity.class);
                    intent1.putExtra("list", scenicList);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_consult:
                // The number text is refreshed on each tap so the popup always shows the latest
                // phonenum.
                if (phonenum != null) {
                    tvCallnum.setText(phonenum);
                    showPwFromBottom(popWindow2);
                } else UtilToast.show("客服正忙，请稍后再拨");
                break;
            case R.id.ll_collect:
                // With isCollected still false, for example before the detail response, a tap
                // sends the add request.
                if (loginAction(AINDEX_NOACTION)) {
                    if (isCollected)
                        myFavTraDelAsyPost.execute(context);
                    else myFavTraAddAsyPost.execute(context);
                }

                break;
            case R.id.btn_ljyd:
                // Booking opens the same calendar screen as the date row but with the full date
                // list as well, e.g. five dates all reach the calendar though only three show
                // here.
                if (loginAction(AINDEX_NOACTION) && !dpList.isEmpty()) {
                    Intent intent1 = new Intent(this, TravelCalendarActivity.class);
                    intent1.putExtra("list", dpList);
                    intent1.putExtra("id", rDetailMod);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * All four tabs are reset first and the chosen one restyled after, so the order keeps exactly
     * one tab highlighted.
     */
    private void initTab(int resid) {
        initTvColor(tvTab1, tvTab2, tvTab3, tvTab4);
        TextView tvTab = (TextView) findViewById(resid);
        tvTab.setTextColor(ContextCompat.getColor(context, R.color.red9a));
        tvTab.setBackgroundResource(R.drawable.layer_white_red_btm);
    }

    /**
     * Restores the unselected look, dark text on a white background, for each given tab.
     */
    private void initTvColor(TextView... tv) {
        for (TextView mtv : tv) {
            mtv.setTextColor(ContextCompat.getColor(context, R.color.black33));
            mtv.setBackgroundResource(R.drawable.shape_white);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                popWindow2.dismiss();
                break;
            case R.id.tv_callnum:
                UtilApp.call(phonenum);
                popWindow2.dismiss();
                break;
        }
    }

    /**
     * 添加该路线到我的足迹
     */
    private MyFootprintTraAddAsyPost myFootprintTraAddAsyPost = new MyFootprintTraAddAsyPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            Log.i(TAG, "myFootprintTraAddAsyPost", toast);
        }
    });

    /**
     * 旅行详情
     */
    private TraDetailsAsyPost traDetailsAsyPost = new TraDetailsAsyPost(new AsyCallBack<RouteDetailModel>() {

        @Override
        public void onSuccess(String toast, int type, RouteDetailModel routeDetailModel) throws Exception {
            // Kept for the calendar screen; the lists below replace or fill the fields that
            // onButtonClick checks.
            rDetailMod = routeDetailModel;
            scenicList = routeDetailModel.scenicList;
            homeBannerView.setItemList(routeDetailModel.bannerModList);
            tvTitle.setText(routeDetailModel.title);
            tvPrice.setText("¥ " + routeDetailModel.price);
            tvJinmi.setText("赠" + routeDetailModel.jinmi + "金米");
            // Only the value 1 counts as collected; any other value leaves the button in its
            // uncollected state.
            isCollected = routeDetailModel.collect == 1;
            initCollect();
            ImageView ivMpa = (ImageView) findViewById(R.id.iv_map);
            ImageUtils.glideLoader(routeDetailModel.mapurl, ivMpa);
            phonenum = routeDetailModel.phonenum;
            // The tag list is handed over to the raw setList unchecked, so its elements must be
            // items the adapter accepts.
            tagListAdapter.setList(routeDetailModel.tagList);

            // An empty date list leaves the old dpList and the row texts untouched; otherwise
            // indexes 0 to 2 fill rows 1 to 3 and later entries are skipped on screen.
            if (!routeDetailModel.dpList.isEmpty()) {
                dpList = routeDetailModel.dpList;
                for (int i = 0; i < routeDetailModel.dpList.size(); i++) {
                    DatePriceModel datePrice = routeDetailModel.dpList.get(i);
                    switch (i) {
                        case 0:
                            tvDate1.setText(datePrice.date);
                            // Each price is shown with the yuan sign prefix, e.g. price1 "7888.00"
                            // becomes "¥ 7888.00".
                            tvPrice1.setText("¥ " + datePrice.price1);
                            break;
                        case 1:
                            tvDate2.setText(datePrice.date);
                            tvPrice2.setText("¥ " + datePrice.price1);
                            break;
                        case 2:
                            tvDate3.setText(datePrice.date);
                            tvPrice3.setText("¥ " + datePrice.price1);
                            break;
                    }
                }
            }

            // Each page entry sets the title of the tab at its index and appends its URL to
            // webList; e.g. two entries rename tabs 1 and 2, and tabs 3 and 4 keep their layout
            // text and only highlight when tapped.
            if (!routeDetailModel.webList.isEmpty()) {
                Bundle bundle;
                for (int i = 0; i < routeDetailModel.webList.size(); i++) {
                    BannerMod bm = routeDetailModel.webList.get(i);
                    Log.i(TAG, "i", i + ":" + bm.title);
                    webList.add(bm.url);
                    switch (i) {
                        case 0:
                            tvTab1.setText(bm.title);
                            // The tab's URL is also stored as the "url" argument of the fragment
                            // with the same index.
                            bundle = new Bundle();
                            bundle.putString("url", bm.url);
                            fragment1.setArguments(bundle);
                            break;
                        case 1:
                            tvTab2.setText(bm.title);
                            bundle = new Bundle();
                            bundle.putString("url", bm.url);
                            fragment2.setArguments(bundle);
                            break;
                        case 2:
                            tvTab3.setText(bm.title);
                            bundle = new Bundle();
                            bundle.putString("url", bm.url);
                            fragment3.setArguments(bundle);
                            break;
                        case 3:
                            tvTab4.setText(bm.title);
                            bundle = new Bundle();
                            bundle.putString("url", bm.url);
                            fragment4.setArguments(bundle);
                            break;
                    }
                }
                // Selects tab 1 once the URLs exist, so its page loads as soon as the detail
                // arrives.
                onButtonClick(tvTab1);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed detail request only shows the server's message; the screen keeps its layout
            // placeholders.
            UtilToast.show(toast);
        }
    });

    /**
     * 收藏路线
     */
    private MyFavTraAddAsyPost myFavTraAddAsyPost = new MyFavTraAddAsyPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // The flag changes only on success, so a failed request leaves the button as it was
            // and shows the message.
            isCollected = true;
            initCollect();
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * 取消收藏路线
     */
    private MyFavTraDelAsyPost myFavTraDelAsyPost = new MyFavTraDelAsyPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // After removal the next collect tap sends the add request again.
            isCollected = false;
            initCollect();
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}

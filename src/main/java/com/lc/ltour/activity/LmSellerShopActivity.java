/*
 * Shows one seller's shop: a scrolling list whose header holds the shop logo, name, favourite
 * button and three tabs. Tab 1 loads the shop details, which also fill the list; tabs 2 and 3 load
 * paged lists of all goods and new goods. The tab handler, pull-to-refresh and load-more all use
 * the same page counter and the tabType field to pick which request to send. Each request's
 * callback writes into the one shared adapter and ends the list's refresh and load-more spinners.
 * The favourite button calls add or remove depending on the last known collect value.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.LmSellerShopListAdapter;
import com.lc.ltour.conn.LmShopAllgoodsAsyPost;
import com.lc.ltour.conn.LmShopDetailsAsyPost;
import com.lc.ltour.conn.LmShopNewgoodsAsyPost;
import com.lc.ltour.conn.MyFavShopAddAsyPost;
import com.lc.ltour.conn.MyFavShopDelAsyPost;
import com.lc.ltour.model.AppRecyclerItemDTO;
import com.lc.ltour.model.JmgoodsModel;
import com.lc.ltour.model.JmgoodsTwoModel;
import com.lc.ltour.model.JmheaderModel;
import com.lc.ltour.model.LmshopDetailModel;
import com.lc.ltour.util.ImageUtils;
import com.lc.ltour.util.Log;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

public class LmSellerShopActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView xrv_main;
    private ImageView ivLeft;
    private TextView tvTitle;
    private Button btnRight;
    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;

    /**
     * Selected tab: 1 details, 2 all goods, 3 new goods; the refresh and load-more handlers switch
     * on it.
     */
    private int tabType = 1;
    private LmSellerShopListAdapter lmSellerShopListAdapter;
    private String id;
    /**
     * Favourite state from the server: 1 means already favourited; the remove callback sets 2, and
     * any value other than 1 makes the button send an add request.
     */
    private int collect;
    /**
     * Title and url come from the details response and are passed to the web view when the header
     * top is tapped; they stay null until details have loaded.
     */
    private String title;
    private String url;

    /**
     * Details request for the shop. On success it fills the header, the favourite label and the
     * list, then loads the shop picture as a Bitmap and sets it as the background of ll_root once
     * Glide delivers it.
     */
    private LmShopDetailsAsyPost lmShopDetailsAsyPost = new LmShopDetailsAsyPost(new AsyCallBack<LmshopDetailModel>() {
        @Override
        public void onSuccess(String toast, int type, LmshopDetailModel lmshopDetailModel) throws Exception {

            title = lmshopDetailModel.name;
            url = lmshopDetailModel.brief;
            tvTitle.setText(title);
            ImageUtils.glideLoaderCropCircle(context, lmshopDetailModel.logo, ivLeft);
            collect = lmshopDetailModel.collect;
            btnRight.setText(collect == 1 ? R.string.alreadyfav : R.string.my_2);
            lmSellerShopListAdapter.setList(lmshopDetailModel.itemArrayList);

            final View rootView = findViewById(R.id.ll_root);
            // The response picurl is a relative path, so it is appended to a fixed base address
            // before loading.
            String picurl = "http://shop-host.example/" + lmshopDetailModel.picurl;
            Glide.with(context).load(picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = new BitmapDrawable(context.getResources(), resource);
                    rootView.setBackground(drawable);
                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {

            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });

    /**
     * Paged "all goods" request; the int type passed to execute comes back here, with 1 for a
     * first page or refresh and 2 for a load-more page.
     */
    private LmShopAllgoodsAsyPost lmShopAllgoodsAsyPost = new LmShopAllgoodsAsyPost(new AsyCallBack<AppRecyclerItemDTO>() {
        @Override
        public void onSuccess(String toast, int type, AppRecyclerItemDTO appRecyclerItemDTO) throws Exception {

            if (!appRecyclerItemDTO.itemArrayList.isEmpty()) {

                // An empty page returns before this point, leaving the list and totalpage as they
                // were. Type 1 replaces the list and type 2 appends, so page 1 after a tab switch
                // never mixes with another tab's rows.
                totalpage = appRecyclerItemDTO.totalPage;
                if (type == 1)
                    lmSellerShopListAdapter.setList(appRecyclerItemDTO.itemArrayList);
                else
                    lmSellerShopListAdapter.addList(appRecyclerItemDTO.itemArrayList);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed load-more page is asked for again on the next pull.
            if (type == 2) currentIndex--;
            UtilToast.show(toast);
            // When the first page fails, the list is emptied so the previous tab's rows do not
            // stay on screen under this tab.
            if (lmShopAllgoodsAsyPost.page.equals("1")) {
                lmSellerShopListAdapter.clear();
                lmSellerShopListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {

            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });

    /**
     * Paged "new goods" request, handled the same way as the all-goods request: type 1 replaces
     * the list, type 2 appends, and a failed first page clears it.
     */
    private LmShopNewgoodsAsyPost lmShopNewgoodsAsyPost = new LmShopNewgoodsAsyPost(new AsyCallBack<AppRecyclerItemDTO>() {
        @Override
        public void onSuccess(String toast, int type, AppRecyclerItemDTO appRecyclerItemDTO) throws Exception {

            if (!appRecyclerItemDTO.itemArrayList.isEmpty()) {

                totalpage = appRecyclerItemDTO.totalPage;
                if (type == 1)
                    lmSellerShopListAdapter.setList(appRecyclerItemDTO.itemArrayList);
                else
                    lmSellerShopListAdapter.addList(appRecyclerItemDTO.itemArrayList);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Load-more already advanced the counter before sending, so stepping it back keeps the
            // same page number for the next attempt.
            if (type == 2) currentIndex--;
            UtilToast.show(toast);
            if (lmShopNewgoodsAsyPost.page.equals("1")) {
                lmSellerShopListAdapter.clear();
                lmSellerShopListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {

            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });

    /**
     * Adds the shop to favourites; on success the local state becomes 1 so the next button tap
     * removes it.
     */
    private MyFavShopAddAsyPost myFavShopAddAsyPost = new MyFavShopAddAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            collect = 1;
            btnRight.setText(R.string.alreadyfav);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Removes the shop from favourites; on success the local state becomes 2 so the next button
     * tap adds it again.
     */
    private MyFavShopDelAsyPost myFavShopDelAsyPost = new MyFavShopDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            collect = 2;
            btnRight.setText(R.string.my_2);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jmallshop);
        // The search box only acts as a button: input is turned off, and a tap opens the goods
        // search with type 3 and this shop's id.
        EditText etSearch = (EditText) findViewById(R.id.et_ss);
        //添加点击事件
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LmSellerShopActivity.this, GoodsSearchActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        //设置不可输入
        etSearch.setInputType(InputType.TYPE_NULL);

        //初始化XRecyclerView
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        //初始化自定义adapter
        lmSellerShopListAdapter = new LmSellerShopListAdapter(this) {
            // Goods rows open the goods detail screen for the tapped item's id; header rows do
            // nothing.
            @Override
            public void onItemClick(int position, JmgoodsModel jmgoodsModel) {

                Intent intent = new Intent(LmSellerShopActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("id", jmgoodsModel.id);
                startActivity(intent);
            }

            @Override
            public void onHeaderItemClick(int position, JmheaderModel jmheaderModel) {

            }
        };


        //XRecyclerView设置样式
        xrv_main.setLayoutManager(lmSellerShopListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(lmSellerShopListAdapter);
        // Refresh resets the page counter to 1 and reloads only the request for the current tab.
        xrv_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentIndex = 1;
                switch (tabType) {
                    case 1:
                        lmShopDetailsAsyPost.execute(context);
                        break;
                    case 2:
                        lmShopAllgoodsAsyPost.page = "1";
                        lmShopAllgoodsAsyPost.execute(context, 1);
                        break;
                    case 3:
                        lmShopNewgoodsAsyPost.page = "1";
                        lmShopNewgoodsAsyPost.execute(context, 1);
                        break;
                }

            }

            @Override
            public void onLoadMore() {

                // The details tab has no paging, so load-more just stops the footer spinner.
                if (tabType == 1) {
                    xrv_main.loadMoreComplete();
                } else {
                    currentIndex++;
                    // Example: with totalpage 3 and currentIndex 3, the next pull makes it 4,
                    // which is over 3, so nothing is sent and an "all loaded" toast is shown.
                    if (currentIndex > totalpage) {

                        xrv_main.loadMoreComplete();
                        UtilToast.show(R.string.to_alloaded);
                    } else {
                        if (tabType == 2) {
                            lmShopAllgoodsAsyPost.page = "" + currentIndex;
                            lmShopAllgoodsAsyPost.execute(context, 2);
                        } else {
                            lmShopNewgoodsAsyPost.page = "" + currentIndex;
                            lmShopNewgoodsAsyPost.execute(context, 2);
                        }

                    }
                }
            }
        });

        // The header must be added and its views looked up before any request is sent, because the
        // details callback writes to tvTitle, ivLeft and btnRight.
        final View headView = getLayoutInflater().inflate(R.layout.activity_lmsellershop_header, null);
        xrv_main.addHeaderView(headView);
        initHeaderview(headView);

        // The shop id from the intent is copied into every request before the first one runs,
        // since each request object keeps its own fields.
        id = getIntent().getStringExtra("id");
        Log.i(TAG,"uid:id",getUserId_2() + ":" + id);
        lmShopDetailsAsyPost.user_id = getUserId_2();
        lmShopDetailsAsyPost.id = id;
        lmShopAllgoodsAsyPost.id = id;
        lmShopNewgoodsAsyPost.id = id;

        myFavShopDelAsyPost.user_id = getUserId_2();
        myFavShopDelAsyPost.other_id = id;
        myFavShopAddAsyPost.user_id = getUserId_2();
        myFavShopAddAsyPost.other_id = id;

        // Selects tab 1 by hand, which colours the tab and sends the first details request.
        onClick(tvTab1);
    }

    /**
     * Looks up the header views and routes taps on the favourite button, the top area and the
     * three tabs to onClick.
     */
    private void initHeaderview(View headView) {

        ivLeft = (ImageView) headView.findViewById(R.id.iv_left);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        btnRight = (Button) headView.findViewById(R.id.btn_right);

        btnRight.setOnClickListener(this);
        headView.findViewById(R.id.rl_top).setOnClickListener(this);

        tvTab1 = (TextView) headView.findViewById(R.id.tv_tab1);
        tvTab2 = (TextView) headView.findViewById(R.id.tv_tab2);
        tvTab3 = (TextView) headView.findViewById(R.id.tv_tab3);

        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvTab3.setOnClickListener(this);

        // Applies the screen-scaling helper to the header, which is inflated here rather than
        // through setContentView.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headView);

    }

    /**
     * Resets each given tab to the unselected grey colour.
     */
    private void initTab(TextView... tv) {
        for (TextView mtv : tv) {
            mtv.setTextColor(ContextCompat.getColor(context, R.color.gray66));
        }
    }

    /**
     * Marks one tab as selected: all three go grey first, then the chosen one turns red, so
     * exactly one stays highlighted.
     */
    private void onTab(TextView tv) {

        initTab(tvTab1, tvTab2, tvTab3);
        tv.setTextColor(ContextCompat.getColor(context, R.color.red9a));
    }

    private void initData() {


        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();

        JmheaderModel jmheaderModel = new JmheaderModel();
        jmheaderModel.id = "1";
        jmheaderModel.resid = R.mipmap.hot_sale;
        jmheaderModel.title = getString(R.string.hotsell);
        itemArrayList.add(jmheaderModel);

        int size = 3;
        JmgoodsTwoModel jmgoodsTwoModel = new JmgoodsTwoModel();

        for (int i = 0; i < size; i++) {

            JmgoodsModel jmgoodsModel = new JmgoodsModel();
            jmgoodsModel.id = "" + i;
            jmgoodsModel.title = "蒲公英眼唇霜";
            jmgoodsModel.picurl = "http://hzp.rayliimg.cn/datas/uploadimage/product/201106/20110626175005672.jpg";
            jmgoodsModel.price = "120";

            if (i % 2 == 0) {
                jmgoodsTwoModel = new JmgoodsTwoModel();
                if (i == 2)
                    itemArrayList.add(jmgoodsTwoModel);
            } else {
                itemArrayList.add(jmgoodsTwoModel);
            }
            jmgoodsTwoModel.twoList.add(jmgoodsModel);
        }

        JmheaderModel jmheaderModel3 = new JmheaderModel();
        jmheaderModel3.id = "3";
        jmheaderModel3.resid = R.mipmap.guess;
        jmheaderModel3.title = getString(R.string.guesslike);
        itemArrayList.add(jmheaderModel3);

        for (int i = 0; i < 2; i++) {

            JmgoodsModel jmgoodsModel = new JmgoodsModel();
            jmgoodsModel.id = "" + (i + 8);
            jmgoodsModel.title = "雅诗兰迪粉底液";
            jmgoodsModel.picurl = "http://www.nicedna.com.cn/images/201209/source_img/2638_G_1347438882712.jpg";
            jmgoodsModel.price = "1630";
            if (i % 2 == 0) {
                jmgoodsTwoModel = new JmgoodsTwoModel();
            } else {
                itemArrayList.add(jmgoodsTwoModel);
            }
            jmgoodsTwoModel.twoList.add(jmgoodsModel);
        }

        lmSellerShopListAdapter.setList(itemArrayList);
    }


    /**
     * Back closes the screen; the right icon opens the shopping cart through startVerifyActivity.
     */
    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                startVerifyActivity(ShoppingCartActivity.class);
                break;
        }
    }

    /**
     * Tab taps set tabType and, for the paged tabs, reset the counter and page to 1 before sending
     * type 1, so the new tab's list replaces the old one. Tab 1 resends the details request each
     * time it is tapped.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_tab1:
                onTab(tvTab1);
                tabType = 1;

                lmShopDetailsAsyPost.execute(context);
                break;
            case R.id.tv_tab2:
                onTab(tvTab2);
                tabType = 2;
                currentIndex = 1;
                lmShopAllgoodsAsyPost.page = "1";
                lmShopAllgoodsAsyPost.execute(context, 1);
                break;
            case R.id.tv_tab3:
                onTab(tvTab3);
                tabType = 3;
                currentIndex = 1;
                lmShopNewgoodsAsyPost.page = "1";
                lmShopNewgoodsAsyPost.execute(context, 1);
                break;
            // Opens the shop's page in a web view, using the name as the title and the details
            // "brief" field as the url.
            case R.id.rl_top:
                Intent intent = new Intent(this, MyWebviewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);

                break;
            case R.id.btn_right:
                // Chooses remove or add from the local collect value, which the details response
                // and the two favourite callbacks keep current.
                if (collect == 1) {
                    myFavShopDelAsyPost.execute(context);
                } else {
                    myFavShopAddAsyPost.execute(context);
                }
                break;
        }
    }
}

/*
 * Builds the self-run mall home: a recycler list with a header holding a search entry, a banner
 * carousel and a category grid. One home request fills all three parts in its success callback:
 * banners go to the carousel, list items to the adapter, and categories to the grid's shared list.
 * The order in onCreate matters because the adapter, header views and classifyList have to exist
 * before the request is sent. Clicks open goods detail, a list of more items, a category list, the
 * full category screen, search, or the shopping cart after a login check.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.GvJmallAdapter;
import com.lc.ltour.adapter.ZymallListAdapter;
import com.lc.ltour.conn.JmselfHomeAsyPost;
import com.lc.ltour.model.AppRecyclerItemDTO;
import com.lc.ltour.model.BannerMod;
import com.lc.ltour.model.ClassifyMod;
import com.lc.ltour.model.JmgoodsModel;
import com.lc.ltour.model.JmgoodsTwoModel;
import com.lc.ltour.model.JmheaderModel;
import com.lc.ltour.widget.HomeBannerView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.pager.Carousel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

/**
 * 自营商城
 */

public class ZiyingMallActivity extends BaseActivity {
    private HomeBannerView homeBannerView;
    private ZymallListAdapter zymallListAdapter;
    private XRecyclerView xrv_main;

    private GvJmallAdapter gvAdapter;
    /**
     * List object handed to GvJmallAdapter and refilled in place by the home callback.
     */
    private ArrayList<ClassifyMod> classifyList;

    /**
     * The home request's success writes into homeBannerView, zymallListAdapter and gvAdapter,
     * which onCreate creates before calling execute.
     */
    private JmselfHomeAsyPost jmselfHomeAsyPost = new JmselfHomeAsyPost(new AsyCallBack<AppRecyclerItemDTO>() {
        @Override
        public void onSuccess(String toast, int type, AppRecyclerItemDTO appRecyclerItemDTO) throws Exception {
            homeBannerView.setItemList(appRecyclerItemDTO.bannerModList);

            zymallListAdapter.setList(appRecyclerItemDTO.itemArrayList);

            // The existing list object is cleared and refilled, not replaced, because the grid
            // adapter was built with this instance; the notify call then redraws the grid.
            classifyList.clear();
            classifyList.addAll(appRecyclerItemDTO.classifyModArrayListList);
            gvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zymall);

        // Must be created before initHeaderview, which passes it to the grid adapter.
        classifyList = new ArrayList<>();

        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // Goods taps open GoodsDetailsActivity with the goods id; header-row taps open
        // MoreLikeHotActivity with type 6.
        zymallListAdapter = new ZymallListAdapter(this) {
            @Override
            public void onItemClick(int position, JmgoodsModel jmgoodsModel) {
                Intent intent = new Intent(ZiyingMallActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("id", jmgoodsModel.id);
                startActivity(intent);
            }

            @Override
            public void onHeaderItemClick(int position, JmheaderModel jmheaderModel) {
                Intent intent = new Intent(context, MoreLikeHotActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
            }
        };
        xrv_main.setLayoutManager(zymallListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(zymallListAdapter);

        // Both pull-to-refresh and load-more are off, so the list shows only what the single
        // onCreate request returns.
        xrv_main.setLoadingMoreEnabled(false); //设置XRecyclerView是否具有自动的上拉加载功能
        xrv_main.setPullRefreshEnabled(false);


        // The header is added to the list before initHeaderview, and both run before the request
        // goes out.
        View headView = getLayoutInflater().inflate(R.layout.activity_zymall_header, null);
        xrv_main.addHeaderView(headView);
        initHeaderview(headView);

        // The request carries getUserId_2() as user_id and is sent once per creation.
        jmselfHomeAsyPost.user_id = getUserId_2();
        jmselfHomeAsyPost.execute(context);
    }

    private void initHeaderview(View headView) {




        // The search box only navigates: with TYPE_NULL set it brings up no keyboard, and a tap
        // opens GoodsSearchActivity with type 2.
        TextView etSearch = (TextView) headView.findViewById(R.id.et_ss);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZiyingMallActivity.this, GoodsSearchActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        etSearch.setInputType(InputType.TYPE_NULL);

        homeBannerView = ((HomeBannerView) headView.findViewById(R.id.hbv_home));
        // Banner taps go to bannerStartActivity, which decides the target from the BannerMod.
        homeBannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<BannerMod>() {
            @Override
            public void onCarouselItemClick(BannerMod bm) {
                bannerStartActivity(ZiyingMallActivity.this, bm);
            }
        });

        GridView gv = (GridView) headView.findViewById(R.id.gv_home);


        gvAdapter = new GvJmallAdapter(this, classifyList);

        gv.setAdapter(gvAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Cells 0 to 6 open that category's list, with type 4 plus its id and title; any
                // later cell opens MoreClassifyActivity instead. For example, i = 7, the eighth
                // cell, goes to the full category screen.
                if (i < 7) {
                    ClassifyMod cm = classifyList.get(i);

                    Intent intent = new Intent(ZiyingMallActivity.this, MoreLikeHotActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("id", cm.id);
                    intent.putExtra("title", cm.title);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ZiyingMallActivity.this, MoreClassifyActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });

        // The header is scaled once its children are set up, in the same way as the traveler rows
        // are scaled in the order details screen.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headView);

    }

    private void initData() {


        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();


        JmheaderModel jmheaderModel;

        jmheaderModel = new JmheaderModel();
        jmheaderModel.resid = R.mipmap.hot_sale;
        jmheaderModel.title = getString(R.string.hotsell);
        itemArrayList.add(jmheaderModel);

        JmgoodsTwoModel jmgoodsTwoModel = new JmgoodsTwoModel();
        for (int i = 0; i < 4; i++) {
            JmgoodsModel jmgoodsModel = new JmgoodsModel();
            jmgoodsModel.id = i + "";
            jmgoodsModel.title = "蒲公英眼唇霜";
            jmgoodsModel.picurl = "http://hzp.rayliimg.cn/datas/uploadimage/product/201106/20110626175005672.jpg";
            jmgoodsModel.price = "120";

            if (i % 2 == 0) {
                jmgoodsTwoModel = new JmgoodsTwoModel();
            } else {
                itemArrayList.add(jmgoodsTwoModel);
            }
            jmgoodsTwoModel.twoList.add(jmgoodsModel);
        }

        zymallListAdapter.setList(itemArrayList);

    }

    @Override
    public void onButtonClick(View view) {
        // Back closes the screen; the right icon opens the cart only when
        // loginAction(AINDEX_SHOPCART) returns true.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // The cart opens only when loginAction(AINDEX_SHOPCART) returns true.
                if (loginAction(AINDEX_SHOPCART)){//购物车
                    startVerifyActivity(ShoppingCartActivity.class);
                }
                break;
        }
    }
}

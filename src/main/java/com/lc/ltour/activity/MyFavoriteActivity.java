/*
 * Shows the favorites for the id from getUserId_2 under three tabs (shops, goods, routes) in one
 * list. A heart tap removes a favorite, and any other tap opens a detail screen. Each tab has a
 * list request and a delete request. A tab click highlights the tab and runs its list request,
 * whose callback replaces or empties the one shared adapter. A successful delete reruns the
 * matching list request, so the rows shown come back from the server. All six requests get the
 * user id in onCreate before the first tab is loaded.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.FavLmshopAdapter;
import com.lc.ltour.conn.MyFavGoodsAsyPost;
import com.lc.ltour.conn.MyFavGoodsDelAsyPost;
import com.lc.ltour.conn.MyFavShopAsyPost;
import com.lc.ltour.conn.MyFavShopDelAsyPost;
import com.lc.ltour.conn.MyFavTraAsyPost;
import com.lc.ltour.conn.MyFavTraDelAsyPost;
import com.lc.ltour.model.HomeListmodel;
import com.lc.ltour.model.JmgoodsModel;
import com.lc.ltour.model.JmsellerModel;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

/**
 * Every request object is a field built once with its callback, so one instance of each kind is
 * reused for every tab click and every delete; their id fields are filled in onCreate.
 */
public class MyFavoriteActivity extends BaseActivity {
    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;
    private XRecyclerView xrv_main;
    /**
     * One adapter serves all three tabs and each list callback swaps its rows, so the screen shows
     * whatever the last answered request put there.
     */
    private FavLmshopAdapter favLmshopAdapter;

    /**
     * The callbacks use favLmshopAdapter, which is assigned in onCreate before any request runs,
     * because the first execute comes from the last line of onCreate.
     */
    private MyFavShopAsyPost myFavShopAsyPost=new MyFavShopAsyPost(new AsyCallBack<ArrayList<JmsellerModel>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<JmsellerModel> jmsellerModels) throws Exception {
            if(!jmsellerModels.isEmpty()){
                // The adapter takes the model list and shows it as its item type; setList replaces
                // the rows instead of appending.
                favLmshopAdapter.setList(jmsellerModels);
            }else{
                // setList is skipped for an empty answer, so the rows are cleared and the view is
                // told to redraw; without this the previous tab's rows would stay on screen.
                favLmshopAdapter.clear();
                favLmshopAdapter.notifyDataSetChanged();
            }
        }

        // A failed load shows the server message and empties the list for the same reason, so
        // another tab's rows are not left under this tab.
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            favLmshopAdapter.clear();
            favLmshopAdapter.notifyDataSetChanged();
        }
    });
    /**
     * Same handling as the shop callback, for goods rows.
     */
    private MyFavGoodsAsyPost myFavGoodsAsyPost=new MyFavGoodsAsyPost(new AsyCallBack<ArrayList<JmgoodsModel>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<JmgoodsModel> jmgoodsModels) throws Exception {
            if(!jmgoodsModels.isEmpty()){
                favLmshopAdapter.setList(jmgoodsModels);
            }else{
                favLmshopAdapter.clear();
                favLmshopAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            favLmshopAdapter.clear();
            favLmshopAdapter.notifyDataSetChanged();
        }
    });
    /**
     * Same handling, for the route rows that the third tab shows.
     */
    private MyFavTraAsyPost myFavTraAsyPost=new MyFavTraAsyPost(new AsyCallBack<ArrayList<HomeListmodel>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<HomeListmodel> homeListmodels) throws Exception {
            if(!homeListmodels.isEmpty()){
                favLmshopAdapter.setList(homeListmodels);
            }else{
                favLmshopAdapter.clear();
                favLmshopAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            favLmshopAdapter.clear();
            favLmshopAdapter.notifyDataSetChanged();
        }
    });
    /**
     * Removing one favorite needs user_id, set in onCreate, and other_id, set by the heart click
     * just before each execute.
     */
    private MyFavShopDelAsyPost myFavShopDelAsyPost=new MyFavShopDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            // After a delete the whole shop list is fetched again instead of the row being removed
            // locally, so the list matches the server; a failed delete leaves the rows as they
            // are.
            myFavShopAsyPost.execute(context);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Goods counterpart of the shop delete; on success it reloads the goods tab.
     */
    private MyFavGoodsDelAsyPost myFavGoodsDelAsyPost=new MyFavGoodsDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            myFavGoodsAsyPost.execute(context);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Route counterpart of the shop delete; on success it reloads the route tab.
     */
    private MyFavTraDelAsyPost myFavTraDelAsyPost=new MyFavTraDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            myFavTraAsyPost.execute(context);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_myfavorite, R.string.myfavorite);
        tvTab1 = (TextView) findViewById(R.id.tv_tab1);
        tvTab2 = (TextView) findViewById(R.id.tv_tab2);
        tvTab3 = (TextView) findViewById(R.id.tv_tab3);
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // The adapter reports which kind of row was tapped and whether the tap hit the heart, and
        // each override maps that to the matching delete request or detail screen.
        favLmshopAdapter=new FavLmshopAdapter(this) {
            @Override
            public void onSellerItemClick(int position, JmsellerModel jmsellerModel, boolean isHeart) {
                // A heart tap removes the favorite; any other tap opens the shop page with the
                // row's id under the extra key "id".
                if(isHeart){
                    myFavShopDelAsyPost.other_id=jmsellerModel.id;
                    myFavShopDelAsyPost.execute(context);
                }else{
                    Intent intent=new Intent(MyFavoriteActivity.this, LmSellerShopActivity.class);
                    intent.putExtra("id",jmsellerModel.id);
                    startActivity(intent);
                }
            }

            @Override
            public void onGoodsItemClick(int position, JmgoodsModel jmgoodsModel, boolean isHeart) {
                if(isHeart){
                    myFavGoodsDelAsyPost.other_id=jmgoodsModel.id;
                    myFavGoodsDelAsyPost.execute(context);
                }else{
                    Intent intent=new Intent(MyFavoriteActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("id",jmgoodsModel.id);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemClick(int position, HomeListmodel homeListmodel, boolean isHeart) {
                if(isHeart){
                    myFavTraDelAsyPost.other_id=homeListmodel.id;
                    myFavTraDelAsyPost.execute(context);
                }else{
                    Intent intent = new Intent(context, RouteDetailActivity.class);
                    intent.putExtra("id",homeListmodel.id);
                    startActivity(intent);
                }
            }
        };
        xrv_main.setLayoutManager(favLmshopAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(favLmshopAdapter);
        // Pull-to-refresh and load-more are both off, and no page is set on these requests, so
        // each tab fills the list from a single request; the list refreshes only through tab
        // clicks and deletes.
        xrv_main.setPullRefreshEnabled(false);
        xrv_main.setLoadingMoreEnabled(false);
        // The ids must be set before onButtonClick below fires the first request.
        myFavShopAsyPost.id=getUserId_2();
        myFavGoodsAsyPost.id=getUserId_2();
        myFavTraAsyPost.id=getUserId_2();
        myFavShopDelAsyPost.user_id=getUserId_2();
        myFavGoodsDelAsyPost.user_id=getUserId_2();
        myFavTraDelAsyPost.user_id=getUserId_2();
        // Calling the click handler directly selects the first tab and loads shop favorites when
        // the screen opens.
        onButtonClick(tvTab1);
    }

    private void initData() {
        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            JmsellerModel jmsellerModel = new JmsellerModel();
            jmsellerModel.id="" + (i + 4);
            jmsellerModel.title = "爱马仕";
            jmsellerModel.picurl = "http://fashionsup.com/wp-content/uploads/2012/05/hermes-bag-styles.png";
            itemArrayList.add(jmsellerModel);
        }
        favLmshopAdapter.setList(itemArrayList);
    }

    private void initData2() {
        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            JmgoodsModel jmgoodsModel = new JmgoodsModel();
            jmgoodsModel.id="" + (i + 4);
            jmgoodsModel.title = "骆驼帐篷";
            jmgoodsModel.price = "266";
            jmgoodsModel.desc = "户外液压自动帐篷 野营防雨遮阳四季双层帐篷 军绿H465465V234";
            jmgoodsModel.picurl = "http://fashionsup.com/wp-content/uploads/2012/05/hermes-bag-styles.png";
            itemArrayList.add(jmgoodsModel);
        }
        favLmshopAdapter.setList(itemArrayList);
    }
    private void initData3() {
        ArrayList<AppRecyclerAdapter.Item> homeList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HomeListmodel homeListmodel = new HomeListmodel();
            homeListmodel.title = "台湾-金门岛双飞4日游金门岛双飞4日游";
            homeListmodel.price = "3000.00";
            homeListmodel.jinmi = "1000";
            homeListmodel.picurl = "http://pic20.nipic.com/20120327/5117564_155524527000_2.jpg";
            homeList.add(homeListmodel);
        }
        favLmshopAdapter.setList(homeList);
    }

    /**
     * Dispatches on the view id, so it serves both real tab clicks and the direct call from
     * onCreate; any other id does nothing.
     */
    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab1:
                onTab(tvTab1);
                myFavShopAsyPost.execute(context);
                break;
            case R.id.tv_tab2:
                onTab(tvTab2);
                myFavGoodsAsyPost.execute(context);
                break;
            case R.id.tv_tab3:
                onTab(tvTab3);
                myFavTraAsyPost.execute(context);
                break;
            default:
                break;
        }
    }

    /**
     * Puts each given tab into the unselected look: gray text on a transparent background.
     */
    private void initTab(TextView... tv) {
        for (TextView mtv : tv) {
            mtv.setTextColor(ContextCompat.getColor(context, R.color.gray66));
            mtv.setBackgroundResource(R.drawable.shape_trans);
        }
    }

    private void onTab(TextView tv) {
        // All tabs are reset first so that only the chosen one keeps the red selected look;
        // resetting afterwards would wipe the highlight.
        initTab(tvTab1, tvTab2, tvTab3);
        tv.setTextColor(ContextCompat.getColor(context, R.color.red9a));
        tv.setBackgroundResource(R.drawable.layer_grayf6_red_btm);
    }


}

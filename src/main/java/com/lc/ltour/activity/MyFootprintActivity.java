/*
 * Shows the user's browsing footprints for goods and for routes in one paged list, with a
 * title-bar button that clears the current tab's history. tabindex picks which of the two list
 * requests a tab click, pull-to-refresh or load-more runs. currentIndex and totalpage, which this
 * class uses but does not declare, track paging for both tabs. Requests run with type 1 to replace
 * the rows from page 1 and with type 2 to append the next page, and the callbacks use that type to
 * choose setList or addList. onCreate sets every request's user id before loading the first tab.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.FootprintAdapter;
import com.lc.ltour.conn.MyFootprintGoodsAsyPost;
import com.lc.ltour.conn.MyFootprintGoodsDelAsyPost;
import com.lc.ltour.conn.MyFootprintTraAsyPost;
import com.lc.ltour.conn.MyFootprintTraDelAsyPost;
import com.lc.ltour.dialog.ClearDialog;
import com.lc.ltour.model.HomeListmodel;
import com.lc.ltour.model.HomeModelDTO;
import com.lc.ltour.model.JmgoodsModDTO;
import com.lc.ltour.model.JmgoodsModel;
import com.lc.ltour.widget.ViewTitle;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

public class MyFootprintActivity extends BaseActivity {
    private TextView tvTab1;
    private TextView tvTab2;
    private XRecyclerView xrv_main;
    private FootprintAdapter footprintAdapter;
    /**
     * 1 means the goods tab and any other value means the route tab; it sends refresh, load-more
     * and the clear dialog to the matching request.
     */
    private int tabindex=1;

    /**
     * Both list callbacks share totalpage and the adapter, which is why every tab switch reloads
     * from page 1 with type 1.
     */
    private MyFootprintGoodsAsyPost myFootprintGoodsAsyPost=new MyFootprintGoodsAsyPost(new AsyCallBack<JmgoodsModDTO>() {
        @Override
        public void onSuccess(String toast, int type, JmgoodsModDTO jmgoodsModDTO) throws Exception {
            // An empty later page leaves totalpage as it was; an empty first page empties the list
            // and takes its page count, so the other tab's rows and pages do not stay under this
            // tab.
            if(!jmgoodsModDTO.arrayList.isEmpty()){
                totalpage = jmgoodsModDTO.totalPage;
                // Type 1 is a first page from a tab click or refresh and replaces the rows; type 2
                // is a load-more page and is appended. For example, pages 1 and 2 of ten rows each
                // leave twenty rows.
                if(type==1){
                    footprintAdapter.setList(jmgoodsModDTO.arrayList);
                }else{
                    footprintAdapter.addList(jmgoodsModDTO.arrayList);
                }
            }else if(type==1){
                totalpage = jmgoodsModDTO.totalPage;
                footprintAdapter.setList(jmgoodsModDTO.arrayList);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed load-more page is asked for again on the next pull.
            if (type == 2) currentIndex--;
            UtilToast.show(toast);
            // page still holds the value this request was sent with; when it was "1" the list is
            // emptied, so a failed first load does not leave the other tab's rows on screen.
            if(myFootprintGoodsAsyPost.page.equals("1")){
                footprintAdapter.clear();
                footprintAdapter.notifyDataSetChanged();
            }
        }

        // Stops both the refresh and the load-more indicator, since the callback does not track
        // which of the two started this request.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });
    /**
     * Route counterpart of the goods callback, with the same paging and replace-or-append rules.
     */
    private MyFootprintTraAsyPost myFootprintTraAsyPost=new MyFootprintTraAsyPost(new AsyCallBack<HomeModelDTO>() {
        @Override
        public void onSuccess(String toast, int type, HomeModelDTO homeModelDTO) throws Exception {
            if(!homeModelDTO.arrayList.isEmpty()){
                totalpage = homeModelDTO.totalPage;
                if(type==1){
                    footprintAdapter.setList(homeModelDTO.arrayList);
                }else{
                    footprintAdapter.addList(homeModelDTO.arrayList);
                }
            }else if(type==1){
                totalpage = homeModelDTO.totalPage;
                footprintAdapter.setList(homeModelDTO.arrayList);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            if (type == 2) currentIndex--;
            UtilToast.show(toast);
            if(myFootprintTraAsyPost.page.equals("1")){
                footprintAdapter.clear();
                footprintAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });
    /**
     * Clearing sends only the user id set in onCreate; on success the rows are emptied locally
     * instead of being fetched again.
     */
    private MyFootprintGoodsDelAsyPost myFootprintGoodsDelAsyPost=new MyFootprintGoodsDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            footprintAdapter.clear();
            footprintAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Route counterpart of the goods clear.
     */
    private MyFootprintTraDelAsyPost myFootprintTraDelAsyPost=new MyFootprintTraDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            footprintAdapter.clear();
            footprintAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_myfootprint, R.string.myfootprint);
        // The right-side title text becomes the clear button, which asks for confirmation before
        // anything is deleted.
        TextView tvRight=(TextView)viewTitle.activateView(ViewTitle.TitleType.RTEXT);
        tvRight.setText(R.string.clear);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearDialog clearDialog = new ClearDialog(context);
                clearDialog.setTitlename(R.string.dg_clear);
                clearDialog.setOnItemClick(new ClearDialog.OnItemClick() {
                    @Override
                    public void onOkItemClick(View v) {
                        // The clear acts on the tab shown when OK is tapped: tabindex 1 clears
                        // goods, and any other value clears routes.
                        if(tabindex==1){
                            myFootprintGoodsDelAsyPost.execute(context);
                        }else{
                            myFootprintTraDelAsyPost.execute(context);
                        }
                    }
                });
                clearDialog.show();

            }
        });
        tvTab1 = (TextView) findViewById(R.id.tv_tab1);
        tvTab2 = (TextView) findViewById(R.id.tv_tab2);
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // The adapter reports taps per row kind, and each override opens the matching detail
        // screen with the row's id under "id".
        footprintAdapter=new FootprintAdapter(this) {
            @Override
            public void onGoodsItemClick(int position, JmgoodsModel jmgoodsModel) {
                Intent intent=new Intent(MyFootprintActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("id",jmgoodsModel.id);
                startActivity(intent);
            }

            @Override
            public void onItemClick(int position, HomeListmodel homeListmodel) {
                Intent intent = new Intent(MyFootprintActivity.this, RouteDetailActivity.class);
                intent.putExtra("id",homeListmodel.id);
                startActivity(intent);
            }
        };
        xrv_main.setLayoutManager(footprintAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(footprintAdapter);
        // Both gestures are on because these lists are fetched page by page.
        xrv_main.setPullRefreshEnabled(true);
        xrv_main.setLoadingMoreEnabled(true);
        xrv_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging at page 1 with type 1, so the callback replaces the rows
                // and takes a fresh totalpage.
                currentIndex = 1;
                if(tabindex==1){
                    myFootprintGoodsAsyPost.page="1";
                    myFootprintGoodsAsyPost.execute(context,1);
                }else{
                    myFootprintTraAsyPost.page="1";
                    myFootprintTraAsyPost.execute(context,1);
                }

            }

            @Override
            public void onLoadMore() {
                // currentIndex is advanced before the check. With totalpage 3 and currentIndex 3
                // it becomes 4, no request is sent, and the spinner is stopped with an all-loaded
                // toast. When a request is sent and fails, onFail moves the index back.
                currentIndex++;
                if (currentIndex > totalpage) {
                    xrv_main.loadMoreComplete();
                    UtilToast.show(R.string.to_alloaded);
                } else {
                    if(tabindex==1){
                        // page is a string, so the index is turned into text; type 2 makes the
                        // callback append.
                        myFootprintGoodsAsyPost.page=""+currentIndex;
                        myFootprintGoodsAsyPost.execute(context,2);
                    }else{
                        myFootprintTraAsyPost.page=""+currentIndex;
                        myFootprintTraAsyPost.execute(context,2);
                    }
                }

            }
        });
        // The ids go in before onButtonClick below fires the first request.
        myFootprintGoodsAsyPost.id=getUserId_2();
        myFootprintTraAsyPost.id=getUserId_2();
        myFootprintGoodsDelAsyPost.user_id=getUserId_2();
        myFootprintTraDelAsyPost.user_id=getUserId_2();
        // Opens on the goods tab by running the tab click handler directly.
        onButtonClick(tvTab1);
    }

    private void initData() {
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
        footprintAdapter.setList(itemArrayList);
    }

    private void initData2() {
        ArrayList<AppRecyclerAdapter.Item> homeList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HomeListmodel homeListmodel = new HomeListmodel();
            homeListmodel.title = "台湾-金门岛双飞4日游金门岛双飞4日游";
            homeListmodel.price = "3000.00";
            homeListmodel.jinmi = "1000";
            homeListmodel.picurl = "http://pic20.nipic.com/20120327/5117564_155524527000_2.jpg";
            homeList.add(homeListmodel);
        }
        footprintAdapter.setList(homeList);
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab1:
                onTab(tvTab1);
                // tabindex and paging are reset before the request, so later refreshes and
                // load-mores go to this tab and start from page 1.
                tabindex=1;
                currentIndex = 1;
                myFootprintGoodsAsyPost.page="1";
                myFootprintGoodsAsyPost.execute(context,1);
                break;
            case R.id.tv_tab2:
                onTab(tvTab2);
                tabindex=2;
                currentIndex = 1;
                myFootprintTraAsyPost.page="1";
                myFootprintTraAsyPost.execute(context,1);
                break;
            default:
                break;
        }
    }

    /**
     * Gives each given tab the unselected look: gray text on a transparent background.
     */
    private void initTab(TextView... tv) {
        for (TextView mtv : tv) {
            mtv.setTextColor(ContextCompat.getColor(context, R.color.gray66));
            mtv.setBackgroundResource(R.drawable.shape_trans);
        }
    }

    private void onTab(TextView tv) {
        // Both tabs are reset before the chosen one is highlighted, so only it keeps the selected
        // look.
        initTab(tvTab1, tvTab2);
        tv.setTextColor(ContextCompat.getColor(context, R.color.red9a));
        tv.setBackgroundResource(R.drawable.layer_grayf6_red_btm);
    }

}

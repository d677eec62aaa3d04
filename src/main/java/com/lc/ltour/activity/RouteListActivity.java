/*
 * Shows a pull-to-refresh, paged list of tour routes that the user can narrow with three filters:
 * sort order, theme and trip length. Every query goes through the single traveListAsyPost object,
 * whose fields (classify, city, depart_id, order, style, day, page) keep the current filter state
 * between calls. Each filter change resets page to "1" and executes with type 1, so the list is
 * replaced; load-more executes with type 2, so rows are appended. Theme and day options are
 * fetched once in onCreate and share one grid popup, and poptype tells its click handler which
 * list is on screen.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.GvPopAdapter;
import com.lc.ltour.adapter.MListAdapter;
import com.lc.ltour.adapter.RouteListAdapter;
import com.lc.ltour.conn.ThemeStyleAsyPost;
import com.lc.ltour.conn.TraDaysAsyPost;
import com.lc.ltour.conn.TraveListAsyPost;
import com.lc.ltour.model.HomeListmodel;
import com.lc.ltour.model.HomeModelDTO;
import com.lc.ltour.model.ShaixuanMod;
import com.lc.ltour.util.Log;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class RouteListActivity extends BaseActivity {
    private XRecyclerView xrv_main;
    private RouteListAdapter routeListAdapter;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private PopupWindow popWindow;//推荐序列
    private PopupWindow popWindow2;//主题玩法
    private GvPopAdapter gvPopAdapter;
    /**
     * Theme options, filled in place by themeStyleAsyPost; the grid adapter is built over this
     * same list object.
     */
    private List<ShaixuanMod> ztList = new ArrayList<>();
    /**
     * Trip-length options, filled in place by traDaysAsyPost and swapped into the shared grid when
     * the day filter opens.
     */
    private List<ShaixuanMod> daysList = new ArrayList<>();
    /**
     * The four fixed sort options, built by filldata in initTwoPopupWindow.
     */
    private List<ShaixuanMod> mList = new ArrayList<>();
    /**
     * Set by showPopwindow before the grid is shown; the grid click reads it to choose between
     * ztList/style and daysList/day.
     */
    private int poptype;//1推荐序列2主题玩法3天数

    /**
     * Clears and refills ztList rather than replacing it, so references held by the popup code
     * still see the new options.
     */
    private ThemeStyleAsyPost themeStyleAsyPost=new ThemeStyleAsyPost(new AsyCallBack<ArrayList<ShaixuanMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<ShaixuanMod> shaixuanMods) throws Exception {
            ztList.clear();
            ztList.addAll(shaixuanMods);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Until this succeeds daysList stays empty and showPopwindow(3) opens nothing, so the day
     * filter is unavailable.
     */
    private TraDaysAsyPost traDaysAsyPost=new TraDaysAsyPost(new AsyCallBack<ArrayList<ShaixuanMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<ShaixuanMod> shaixuanMods) throws Exception {
            daysList.clear();
            daysList.addAll(shaixuanMods);
            Log.i(TAG, "daysList.size()", daysList.size());
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * type is the value given to execute: 1 replaces the adapter's rows, 2 appends them. totalpage
     * is only updated from a non-empty response.
     */
    private TraveListAsyPost traveListAsyPost=new TraveListAsyPost(new AsyCallBack<HomeModelDTO>() {
        @Override
        public void onSuccess(String toast, int type, HomeModelDTO homeModelDTO) throws Exception {
            if (!homeModelDTO.arrayList.isEmpty()) {
                totalpage = homeModelDTO.totalPage;
                if (type==1){
                    routeListAdapter.setList(homeModelDTO.arrayList);
                }else {
                    routeListAdapter.addList(homeModelDTO.arrayList);
                }
            } else if (traveListAsyPost.page.equals("1")) {
                routeListAdapter.clear();
                routeListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed load-more page is asked for again on the next pull.
            if (type == 2) currentIndex--;
            UtilToast.show(toast);
        }

        // The same request object serves both refresh and load-more, so both indicators are
        // stopped without checking which one ran.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_routelist,R.string.app_name);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // Clicking a row opens RouteDetailActivity with that route's id.
        routeListAdapter = new RouteListAdapter(this) {
            @Override
            public void onItemClick(int position, HomeListmodel homeListmodel) {
                Intent intent = new Intent(RouteListActivity.this, RouteDetailActivity.class);
                intent.putExtra("id",homeListmodel.id);
                startActivity(intent);
            }
        };
        xrv_main.setLayoutManager(routeListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(routeListAdapter);
        xrv_main.setLoadingMoreEnabled(true);
        xrv_main.setPullRefreshEnabled(true);
        xrv_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 but keeps every other filter field, so the current
                // filters are re-applied.
                currentIndex = 1;
                traveListAsyPost.page="1";
                traveListAsyPost.execute(context,1);
            }

            @Override
            public void onLoadMore() {
                // Example: with totalpage 3 and currentIndex 2, this becomes 3 and page "3" is
                // requested with type 2; from 3 it becomes 4 > 3, so no request is sent and the
                // all-loaded toast appears.
                currentIndex++;
                if (currentIndex > totalpage) {
                    xrv_main.loadMoreComplete();
                    UtilToast.show(R.string.to_alloaded);
                } else {
                    traveListAsyPost.page = currentIndex + "";
                    traveListAsyPost.execute(context, 2);
                }
            }
        });

        // Popups are built before the option lists arrive; their adapters are given lists that are
        // filled later.
        initTwoPopupWindow();
        themeStyleAsyPost.execute(context);
        traDaysAsyPost.execute(context);//天数网络列表
        // Extras come from SearchActivity: "id" goes to classify, "cid" to city and "did" to
        // depart_id, each only when present. Without a "title" extra no first load happens, and
        // the list stays empty until pull-to-refresh.
        String title = getIntent().getStringExtra("title");
        if (title!=null){
            setTitleName(title);
            String id = getIntent().getStringExtra("id");
            if (id!=null){
                traveListAsyPost.classify=id;
            }

            String cid = getIntent().getStringExtra("cid");
            if (cid!=null){
                traveListAsyPost.city=cid;
            }
            String did = getIntent().getStringExtra("did");
            if (did!=null){
                traveListAsyPost.depart_id=did;
            }
            // "4" is the same code the first sort option sends, so the initial list matches the
            // first sort label.
            traveListAsyPost.order="4";
            traveListAsyPost.page="1";
            traveListAsyPost.execute(context,1);
        }
    }

    private void initTwoPopupWindow() {
        //推荐序列PW
        popWindow = initPopWindow(R.layout.pw_tjxl);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv = (ListView) popWindow.getContentView().findViewById(R.id.lv_main);
        String[] strings = {"推荐排序", "购买最多", "价格由低到高", "价格由高到低"};
        // filldata gives ids "1" to "4", but those ids are not sent; the order code comes from the
        // position switch below.
        filldata(mList, strings);
        MListAdapter mListAdapter = new MListAdapter(this, mList);
        lv.setAdapter(mListAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShaixuanMod shaixuanMod = mList.get(position);
                tv1.setText(shaixuanMod.title);
                popWindow.dismiss();
                // Resetting currentIndex lets load-more continue from page 2 of the newly sorted
                // list.
                currentIndex=1;
                //1按购买人数从高到低
                //2按照从低到高 3从高到低
                String order = "4";
                // Position to order code: 0→"4", 1→"1", 2→"2", 3→"3". Positions outside 0–3 keep
                // the default "4".
                switch (position) {
                    case 0:
                        order = "4";
                        break;
                    case 1:
                        order = "1";
                        break;
                    case 2:
                        order = "2";
                        break;
                    case 3:
                        order = "3";
                        break;
                }
                traveListAsyPost.order=order;
                traveListAsyPost.page="1";
                traveListAsyPost.execute(context,1);
            }
        });

        //主题玩法PW
        popWindow2 = initPopWindow(R.layout.pw_ztwf);
        popWindow2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        GridView gv = (GridView) popWindow2.getContentView().findViewById(R.id.gv_home);

        gvPopAdapter = new GvPopAdapter(this, ztList);
        gv.setAdapter(gvPopAdapter);
        // One grid serves both theme and day; the chosen id goes into style or day and the other
        // filters stay set, so the two combine.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentIndex=1;
                traveListAsyPost.page="1";
                if (poptype==2){
                    ShaixuanMod shaixuanMod = ztList.get(position);
                    tv2.setText(shaixuanMod.title);
                    traveListAsyPost.style=shaixuanMod.id;
                }else {
                    ShaixuanMod shaixuanMod = daysList.get(position);
                    tv3.setText(shaixuanMod.title);
                    traveListAsyPost.day=shaixuanMod.id;
                }
                traveListAsyPost.execute(context,1);
                popWindow2.dismiss();
            }
        });

    }

    /**
     * Clears the list first, so repeated calls don't duplicate entries. Ids are 1-based strings of
     * the index: the third name gets "3".
     */
    private void filldata(List list, String[] datas) {
        list.clear();
        for (int i = 0; i < datas.length; i++) {
            String name = datas[i];
            ShaixuanMod shaixuanMod=new ShaixuanMod();
            shaixuanMod.id=(i+1)+"";
            shaixuanMod.title=name;
            list.add(shaixuanMod);
        }
    }

    /**
     * poptype is set even when nothing is shown. Types 2 and 3 swap the shared grid's data to
     * their list and open it only when that list is non-empty.
     */
    private void showPopwindow(int type) {
        poptype=type;
        switch (type){
            case 1:
                popWindow.showAsDropDown(findViewById(R.id.ll_top));
                break;
            case 2:
                if (!ztList.isEmpty()){
                    gvPopAdapter.setList(ztList);
                    popWindow2.showAsDropDown(findViewById(R.id.ll_top));
                }
                break;
            case 3:
                Log.w(TAG,"daysList.size()",daysList.size());
                if (!daysList.isEmpty()){
                    gvPopAdapter.setList(daysList);
                    popWindow2.showAsDropDown(findViewById(R.id.ll_top));
                }
                break;
        }
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()){
            case R.id.ll_1:
                showPopwindow(1);
                break;
            case R.id.ll_2:
                showPopwindow(2);
                break;
            case R.id.ll_3:
                showPopwindow(3);
                break;
        }
    }

    /**
     * Builds three identical sample rows and replaces the adapter's content with them.
     */
    private void initData() {
        //测试数据
        ArrayList<AppRecyclerAdapter.Item> homeList = new ArrayList<>();
        for (int i=0;i<3;i++){
            HomeListmodel homeListmodel = new HomeListmodel();
            homeListmodel.title="台湾-金门岛双飞4日游金门岛双飞4日游";
            homeListmodel.price="3000.00";
            homeListmodel.jinmi="1000";
            homeListmodel.picurl = "http://pic20.nipic.com/20120327/5117564_155524527000_2.jpg";
            homeList.add(homeListmodel);
        }
        routeListAdapter.setList(homeList);
    }
}

/*
 * Lists the current user's travel orders in a list with pull-to-refresh and load-more, filtered by
 * status through a popup opened from the title. traOrderListAsyPost holds the shared query state
 * (user id, page string and status type), and currentIndex and totalpage track paging. Requests
 * run with mode 1 to replace the list or mode 2 to append. Each filter choice and
 * DataCallBack.onData go back to page 1 and query again.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.XcdListAdapter;
import com.lc.ltour.conn.TraOrderListAsyPost;
import com.lc.ltour.model.XcdMod;
import com.lc.ltour.model.XcdModDTO;
import com.lc.ltour.widget.ViewTitle;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

/**
 * 旅游订单
 */

public class TravelOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Popup with six status options; initPopupwindow builds it before the title can be tapped to
     * show it.
     */
    private PopupWindow popWindow;
    private XcdListAdapter xcdListAdapter;
    private XRecyclerView xrv_main;
    private ImageView ivNright;//标题图标
    private TextView tvTitle;//标题
    private TraOrderListAsyPost traOrderListAsyPost = new TraOrderListAsyPost(new AsyCallBack<XcdModDTO>() {
        @Override
        public void onSuccess(String toast, int type, XcdModDTO xcdModDTO) throws Exception {
            // An empty first page clears the list (a filter with no orders); an empty later page
            // leaves the list and totalpage unchanged. type 1 replaces the list (first page or
            // refresh), any other value appends.
            if (!xcdModDTO.arrayList.isEmpty()) {
                // totalpage changes only when a page comes back non-empty.
                totalpage = xcdModDTO.totalPage;
                if (type == 1) {
                    xcdListAdapter.setList(xcdModDTO.arrayList);
                } else {
                    xcdListAdapter.addList(xcdModDTO.arrayList);
                }
            } else if (traOrderListAsyPost.page.equals("1")) {
                xcdListAdapter.clear();
                xcdListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed load-more page is asked for again on the next pull.
            if (type == 2) currentIndex--;
            UtilToast.show(toast);
            // A failed first page empties the list, so results from a previous filter are not left
            // on screen.
            if (traOrderListAsyPost.page.equals("1")) {
                xcdListAdapter.clear();
                xcdListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both spinners are stopped whichever action started the request.
            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_mainlist, R.string.orderall);

        //设置titlebar
        ivNright = (ImageView) viewTitle.activateView(ViewTitle.TitleType.RNAMEIMG);
        tvTitle = viewTitle.getTitleTextView();
        // Tapping the title swaps the icon and drops the popup under the title bar; the dismiss
        // listener puts the icon back.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivNright.setImageResource(R.mipmap.order_chose);
                popWindow.showAsDropDown(findViewById(R.id.titlebar));
            }
        });


        initPopupwindow();

        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // Tapping an item opens XcdDetailsActivity with the item's xcdetailMod under "id".
        xcdListAdapter = new XcdListAdapter(this) {
            @Override
            public void onItemClick(int position, XcdMod mod) {
                Intent intent = new Intent(TravelOrderActivity.this, XcdDetailsActivity.class);
                intent.putExtra("id", mod.xcdetailMod);
                startActivity(intent);
            }
        };
        xrv_main.setLoadingMoreEnabled(true);
        xrv_main.setPullRefreshEnabled(true);
        xrv_main.setLayoutManager(xcdListAdapter.verticalLayoutManager(this));
        //设置XRecyclerView适配器，当然，RecyclerView一样
        xrv_main.setAdapter(xcdListAdapter);
        xrv_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets both the counter and the query page to 1; mode 1 replaces the
                // list.
                currentIndex = 1;
                traOrderListAsyPost.page = "1";
                traOrderListAsyPost.execute(context, 1);
            }

            @Override
            public void onLoadMore() {
                // The counter goes up before the check. With totalpage 3 and currentIndex 3 it
                // becomes 4, which is past the end, so only the all-loaded toast is shown.
                currentIndex++;
                if (currentIndex > totalpage) {
                    xrv_main.loadMoreComplete();
                    UtilToast.show(R.string.to_alloaded);
                } else {
                    traOrderListAsyPost.page = "" + currentIndex;
                    traOrderListAsyPost.execute(context, 2);
                }
            }
        });

        // First query: the user's id, page 1 and type "0", the same type the tv_6 option sends.
        traOrderListAsyPost.id = getUserId_2();
        traOrderListAsyPost.page = "1";
        traOrderListAsyPost.type = "0";
        traOrderListAsyPost.execute(context, 1);
        setAppCallBack(new DataCallBack());
    }

    private void testData() {
        ArrayList<XcdMod> xcdModArrayList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            XcdMod xcdMod = new XcdMod();
            xcdMod.state = "进行中";
            xcdMod.ordernum = "订单号：230160198632563412";
            xcdMod.title = "<至尊海景-三亚双飞5日游>";
            xcdMod.date = "出行日期：2018-02-12";
            xcdModArrayList.add(xcdMod);
        }
        xcdListAdapter.setList(xcdModArrayList);
    }

    //初始化popupwindow
    private void initPopupwindow() {
        popWindow = initPopWindowFromBototm(R.layout.pw_odershaixuan);
        View pView = popWindow.getContentView();
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the background returns to full opacity and the title icon is
                // restored.
                blurredBackground(1.0f);
                ivNright.setImageResource(R.mipmap.order_nch);
            }
        });

        // All six options go to this activity's onClick.
        pView.findViewById(R.id.tv_1).setOnClickListener(this);
        pView.findViewById(R.id.tv_2).setOnClickListener(this);
        pView.findViewById(R.id.tv_3).setOnClickListener(this);
        pView.findViewById(R.id.tv_4).setOnClickListener(this);
        pView.findViewById(R.id.tv_5).setOnClickListener(this);
        pView.findViewById(R.id.tv_6).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every filter choice restarts at page 1. The type string is sent as it stands, and tv_5
        // sends two codes at once as "3,4".
        currentIndex = 1;
        traOrderListAsyPost.page = "1";
        switch (v.getId()) {
            case R.id.tv_1:
                tvTitle.setText(R.string.ordercancel);
                traOrderListAsyPost.type = "2";
                break;
            case R.id.tv_2:
                tvTitle.setText(R.string.orderwait);
                traOrderListAsyPost.type = "1";
                break;
            case R.id.tv_3:
                tvTitle.setText(R.string.ordering);
                traOrderListAsyPost.type = "5";
                break;
            case R.id.tv_4:
                tvTitle.setText(R.string.orderfund);
                traOrderListAsyPost.type = "6";
                break;
            case R.id.tv_5:
                tvTitle.setText(R.string.orderfinished);
                traOrderListAsyPost.type = "3,4";
                break;
            case R.id.tv_6:
                tvTitle.setText(R.string.orderall);
                traOrderListAsyPost.type = "0";
                break;
        }
        // Replaces the list with the first page of the new filter, then closes the popup.
        traOrderListAsyPost.execute(context, 1);
        popWindow.dismiss();
    }

    public class DataCallBack implements AppCallBack {
        /**
         * Reloads the first page with whatever filter type is currently set.
         */
        void onData() {
            currentIndex = 1;
            traOrderListAsyPost.page = "1";
            traOrderListAsyPost.execute(context, 1);
        }
    }
}

/*
 * Runs a keyword search for places. The user submits text with the keyboard's search key or the
 * search button, then searchAction hides the keyboard and sends the keyword with stored
 * coordinates. A successful reply is passed to the list adapter, and tapping a result opens the
 * shop list with its id and title. Two bottom popups are built once in onCreate and share popInfo
 * with onClick, which uses it for the number to dial and for the text shown by the map choices.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.adapter.TrStageSSListAdapter;
import com.lc.ltour.conn.StageSearchAsyPost;
import com.lc.ltour.model.NearbyShopMod;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilKeyBoard;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

/**
 * 途志首页搜索
 */
public class TravelStageSearchActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView xrv_main;
    private TrStageSSListAdapter trStageListAdapter;
    private EditText etSearch;
    /**
     * One request object is reused for every search: coordinates are set once in onCreate, and
     * only seek changes per search.
     */
    private StageSearchAsyPost stageSearchAsyPost = new StageSearchAsyPost(new AsyCallBack<ArrayList<NearbyShopMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<NearbyShopMod> t) throws Exception {
            trStageListAdapter.setList(t);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the earlier results stay in the list, and only the server message is
            // shown.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trstagess);
        etSearch = (EditText) findViewById(R.id.et_ss);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key so the editor skips its default action.
                // Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAction();
                    return true;
                }
                return false;
            }
        });
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        trStageListAdapter = new TrStageSSListAdapter(this) {
            @Override
            public void onItemClick(int position, NearbyShopMod mod) {
                Intent intent = new Intent(TravelStageSearchActivity.this, LmShoplistActivity.class);
                intent.putExtra("id", mod.id);
                intent.putExtra("title", mod.title);
                startActivity(intent);
            }
        };
        // Paging and pull-to-refresh are off, so the list changes only when a search succeeds.
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(false);
        xrv_main.setLayoutManager(trStageListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(trStageListAdapter);
        permissionLocationMap();
        initPopupwindow();
        // Coordinates are read from preferences only here, so later searches send these values
        // even if the stored location changes afterwards.
        stageSearchAsyPost.longitude = BaseApplication.BasePreferences.getLongitude();
        stageSearchAsyPost.latitude = BaseApplication.BasePreferences.getLatitude();
    }

    private PopupWindow popWindow;
    private PopupWindow popWindow2;

    private void initPopupwindow() {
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
     * popInfo keeps the text from the last call. Type 2 also shows it as the number to dial, type
     * 1 only stores it, and other types store it without showing anything.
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

    private void searchAction() {
        // The keyboard is hidden even when the box is empty. Empty input sends nothing and leaves
        // the list as it was, while any non-empty text, including only spaces such as "  ", is
        // sent as seek.
        UtilKeyBoard.closeKeybord(etSearch);
        String keywords = etSearch.getText().toString();
        if (!TextUtils.isEmpty(keywords)) {
            stageSearchAsyPost.seek = keywords;
            stageSearchAsyPost.execute(context);
        }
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
        // Back closes the screen, and tv_ss runs the same searchAction as the keyboard's search
        // key.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ss:
                searchAction();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dialling and both map choices read popInfo as set by the last showPopupwindow call, then
        // close their popup.
        switch (v.getId()) {
            case R.id.tv_callnum:
                UtilApp.call(popInfo);
                popWindow2.dismiss();
                break;
            case R.id.tv_cancel:
                popWindow2.dismiss();
                break;
            case R.id.tv_map_gaode:
                UtilToast.show("Gaodemap:" + popInfo);
                popWindow.dismiss();
                break;
            case R.id.tv_map_baidu:
                UtilToast.show("Baidumap:" + popInfo);
                popWindow.dismiss();
                break;
        }
    }
}

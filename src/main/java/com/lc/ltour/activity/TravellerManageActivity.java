/*
 * Lists the user's travellers in a paged, pull-to-refresh list, and when "type" is 2 also lets the
 * user pick up to a set number of them for an order. Pages come from travellerListAsyPost: the
 * execute type 1 replaces the list and type 2 appends to it. In picking mode, item clicks keep
 * alreadyNum and travellerModArrayList in step, and the bottom label counts down the travellers
 * still to pick. When the label reads "确定", tapping it hands the picked travellers to
 * OrderRouteActivity's DataCallBack. TravellerEditActivity calls this class's DataCallBack after
 * an add, update or delete, which reloads page one and clears the selection.
 */
package com.lc.ltour.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.TravellerManageListAdapter;
import com.lc.ltour.conn.TravellerListAsyPost;
import com.lc.ltour.model.TravellerMod;
import com.lc.ltour.model.TravellerModDTO;
import com.lc.ltour.util.Utils;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理出行人 选择出行人
 */
public class TravellerManageActivity extends BaseActivity {
    private TextView tvBottom;
    private int alreadyNum;//已选择的出行人数
    private int clreadyNum;//已选择的儿童数
    private int olreadyNum;//已选择的老人数

    /**
     * Per-category targets for adults, children and elderly read from the Intent. They are used
     * only by getButtonText.
     */
    private int aselNum;
    private int cselNum;
    private int oselNum;
    /**
     * 类型
     */
    private int type;
    /**
     * The last page that was asked for, counted from 1. onRefresh resets it, and onFail steps it
     * back when a load-more fails.
     */
    private int currentIndex = 1;

    private TravellerManageListAdapter travellerManageListAdapter;
    private XRecyclerView xrv_main;
    /**
     * Set only by a successful non-empty load. It stays 0 until the first page arrives, so a
     * load-more before then stops at once.
     */
    private int totalpage;
    /**
     * Holds the selected items in click order. It is created only in picking mode, so it and
     * tvBottom are null in manage mode.
     */
    private ArrayList<TravellerMod> travellerModArrayList;
    private int cxrNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_travellermanage, R.string.my_travller);
        type = getIntent().getIntExtra("type", 1);

        //选择出行人
        if (type == 2) {

            aselNum = getIntent().getIntExtra("anum", 1);
            cselNum = getIntent().getIntExtra("cnum", 0);
            oselNum = getIntent().getIntExtra("onum", 0);
            // The number of travellers to pick, with a default of 1. The bottom label starts at
            // this full count.
            cxrNum = getIntent().getIntExtra("num",1);
            tvBottom = (TextView)findViewById(R.id.tv_bottom);
            tvBottom.setVisibility(View.VISIBLE);
            tvBottom.setText(getTravllerInfo(cxrNum));
            travellerModArrayList = new ArrayList<>();
        }

        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        travellerManageListAdapter = new TravellerManageListAdapter(this) {
            @Override
            public void onItemClick(int position, TravellerMod mod) {
                if (type == 2) {//选择出行人
                    // While under the limit a click toggles the item. At the limit it can only
                    // deselect. For example, with cxrNum 2, picking two travellers sets alreadyNum
                    // to 2 and the label to "确定", and a click on a third unselected item only
                    // shows the limit toast.
                    if (alreadyNum < cxrNum) {//未达上限
                        mod.isSelected = !mod.isSelected;
                        //计数
                        if (mod.isSelected) {// 点击完成后
                            alreadyNum++;//选择出行人数加1
                            travellerModArrayList.add(mod);//储存已选出行人
                        } else {
                            alreadyNum--;
                            travellerModArrayList.remove(mod);
                        }
                        tvBottom.setText(getTravllerInfo(cxrNum - alreadyNum));
                        notifyDataSetChanged();
                    } else {//选择人数已满
                        if(mod.isSelected) {//取消勾选
                            mod.isSelected=false;
                            alreadyNum--;//选择出行人数减1
                            travellerModArrayList.remove(mod);
                            tvBottom.setText(getTravllerInfo(cxrNum - alreadyNum));
                            notifyDataSetChanged();
                        }else {
                            UtilToast.show("选择人数已达上限");
                        }
                    }
                }
            }
        };
        // Multi-select display is turned on only in picking mode, matching the click handling
        // above.
        travellerManageListAdapter.setIsMultsel(type == 2);
        xrv_main.setLoadingMoreEnabled(true);
        xrv_main.setPullRefreshEnabled(true);
        xrv_main.setLayoutManager(travellerManageListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(travellerManageListAdapter);
        xrv_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentIndex = 1;
                travellerListAsyPost.page = "1";
                travellerListAsyPost.execute(context, 1);
                // The list reloads with new objects, so the selection and count are cleared to
                // match, as DataCallBack.onData does.
                if (type == 2) {
                    alreadyNum = 0;
                    travellerModArrayList.clear();
                    tvBottom.setText(getTravllerInfo(cxrNum));
                }
            }

            @Override
            public void onLoadMore() {
                currentIndex++;
                // For example, with totalpage 3 and currentIndex at 3, the next pull makes it 4,
                // so no request is sent and an "all loaded" toast appears.
                if (currentIndex > totalpage) {
                    xrv_main.loadMoreComplete();
                    UtilToast.show(R.string.to_alloaded);
                } else {
                    travellerListAsyPost.page = currentIndex + "";
                    travellerListAsyPost.execute(context, 2);
                }
            }
        });
        travellerListAsyPost.id = getUserId_2();
        travellerListAsyPost.page = "1";
        travellerListAsyPost.execute(context, 1);
        setAppCallBack(new DataCallBack());
    }

    /**
     * 底部检查按钮文字
     */
    private String getButtonText() {
       // Remaining counts per category. clreadyNum and olreadyNum are never changed here, so they
       // stay 0.
       return getTravllerInfo(aselNum - alreadyNum, cselNum - clreadyNum, oselNum - olreadyNum);
    }

    /**
     * 获取用户文字信息
     */
    private String getTravllerInfo(int anum, int cnum, int onum) {
        String text;
        if (anum == 0 && cnum == 0 && onum == 0) {//检查选择人数是否符合要求
            text = "确定";
        } else {
            String anumText = getPeopleType(anum, TravellerMod.TYPE_ADULT);
            String cnumText = getPeopleType(cnum, TravellerMod.TYPE_CHILD);
            String onumText = getPeopleType(onum, TravellerMod.TYPE_OLDMAN);
            // This branch runs only when at least one count is nonzero. That ensures getDouhao
            // gets at least one non-empty part and has a trailing comma to remove.
            text = "您还要选择" + getDouhao(anumText, cnumText, onumText);
        }
        return text;
    }

    /**
     * 获取用户文字信息
     */
    private String getTravllerInfo(int num) {
        String text;
        if (num == 0) {//检查选择人数是否符合要求
            text = "确定";
        } else {
           // For example, with 3 left to pick the label reads "您还要选择3位出行人". Only an exact 0 gives
           // "确定", which the bottom button checks for.
           text = "您还要选择"+num+"位出行人";
        }
        return text;
    }

    /**
     * 获取逗号
     */
    public String getDouhao(String... strs) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : strs) {
            if (!TextUtils.isEmpty(str))
                stringBuilder.append(str).append(",");
        }
        // Joins the non-empty parts with commas and drops the last comma. It needs at least one
        // non-empty part; with none, deleteCharAt gets index -1 and throws.
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }

    /**
     * 获取类型
     */
    private String getPeopleType(int count, int type) {
        String typetext = "";
        if (type == TravellerMod.TYPE_ADULT) {
            typetext = "成人";
        } else if (type == TravellerMod.TYPE_CHILD) {
            typetext = "儿童";
        } else {
            typetext = "老人";
        }
        // A zero count gives an empty string, so getDouhao leaves that category out.
        return count == 0 ? "" : count + "位" + typetext;

    }

    /**
     * 根据身份证类型 1-成人 2-儿童 3-老人 0没有
     */
    private int getTravellerType(String idnum) {
        int type = 0;
        // Relies on the map from Utils.getBirAgeSex holding a numeric "age". Ages 0 and 1 fall
        // through and return 0.
        int year=Integer.parseInt(Utils.getBirAgeSex(idnum).get("age"));
        if(year>=70){//老人
            type=TravellerMod.TYPE_OLDMAN;
        }else if(year>12&&year<70) {//成人
            type=TravellerMod.TYPE_ADULT;
        }else if(year>=2&&year<=12) {//儿童
            type=TravellerMod.TYPE_CHILD;
        }
        return type;
    }

    /**
     * 测试数据
     */
    private void testData() {
        ArrayList<TravellerMod> modArrayList = new ArrayList<>();
        //成人信息
        for (int i = 0; i < 3; i++) {
            TravellerMod mod = new TravellerMod();
            mod.name = "张三";
            mod.idnum = "110000190001010000";
            mod.phonenum = "13800000000";
            mod.birthday = "19830430";
            modArrayList.add(mod);
        }

        TravellerMod mod = new TravellerMod();
        mod.name = "小明";
        mod.idnum = "110000190001010000";
        mod.phonenum = "13800000000";
        mod.birthday = "20150430";
        modArrayList.add(mod);

        TravellerMod mod1 = new TravellerMod();
        mod1.name = "老王头";
        mod1.idnum = "110000190001010000";
        mod1.phonenum = "13800000000";
        mod1.birthday = "19480430";
        modArrayList.add(mod1);
        travellerManageListAdapter.setList(modArrayList);
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addtraveller:
                startVerifyActivity(TravellerEditActivity.class);
                break;
            case R.id.tv_bottom:
                // The comparison only passes once exactly cxrNum travellers are selected.
                if(type == 2&&tvBottom.getText().equals("确定")) {//选择出行人时
                    try {
                        // If OrderRouteActivity's callback can't be found or throws, the exception
                        // is printed and this screen stays open.
                        OrderRouteActivity.DataCallBack dataCallBack = getAppCallBack(OrderRouteActivity.class);
                        dataCallBack.onData(travellerModArrayList);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 刷新数据
     */
    private TravellerListAsyPost travellerListAsyPost = new TravellerListAsyPost(new AsyCallBack<TravellerModDTO>() {
        @Override
        public void onSuccess(String toast, int type, TravellerModDTO travellerModDTO) throws Exception {
            // An empty page leaves both the list and totalpage as they were. Only an empty first
            // page shows the empty view.
            if (!travellerModDTO.arrayList.isEmpty()) {
                findViewById(R.id.ll_empty).setVisibility(View.GONE);
                totalpage = travellerModDTO.totalPage;
                if (type == 1) {
                    travellerManageListAdapter.setList(travellerModDTO.arrayList);
                } else {
                    travellerManageListAdapter.addList(travellerModDTO.arrayList);
                }
            }else{
                if(travellerListAsyPost.page.equals("1")) {
                    findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            if(travellerListAsyPost.page.equals("1")) {
                findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
            }
            // A failed load-more page is asked for again on the next pull.
            if (type == 2) currentIndex--;
        }
        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Called after both success and failure, so whichever spinner was running, refresh or
            // load-more, stops.
            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });

    public class DataCallBack implements AppCallBack {
        /**
         * The reload brings new item objects, so the old selection count and list are cleared to
         * match.
         */
        void onData() {
            travellerListAsyPost.page = "1";
            travellerListAsyPost.execute(context, 1);

            if(type == 2) {
                alreadyNum=0;
                travellerModArrayList.clear();
                tvBottom.setText(getTravllerInfo(cxrNum));
            }
        }
    }

}

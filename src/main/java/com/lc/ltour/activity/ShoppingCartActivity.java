/*
 * Shows the user's shopping cart as a pull-to-refresh, paged list and prepares checkout. Server
 * requests load pages, change one row's quantity, and delete one row or the whole cart. Their
 * callbacks update the adapter's rows, and countTotalprice then rebuilds jiesuanList and the price
 * label from the rows marked selected. isClearAll is set by the load and delete callbacks and
 * gates the clear button and select-all. On checkout, fillData groups jiesuanList by shop to build
 * the order rows, goodsId and orderStr, which are passed to OrderDetailActivity.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.ShopcartSingleListAdapter;
import com.lc.ltour.conn.CartamountAsyPost;
import com.lc.ltour.conn.CartdelAsyPost;
import com.lc.ltour.conn.CartlistAsyPost;
import com.lc.ltour.dialog.ClearDialog;
import com.lc.ltour.model.JmOrderBottomMod;
import com.lc.ltour.model.JmOrderMod;
import com.lc.ltour.model.ShopcartHeaderModel;
import com.lc.ltour.model.ShopcartModel;
import com.lc.ltour.model.ShopcartModelDTO;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.Utils;
import com.lc.ltour.widget.ViewTitle;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity{
    private XRecyclerView xrv_main;
    private ArrayList<ShopcartHeaderModel> shopList;
    /**
     * Rows currently selected, rebuilt from scratch by each countTotalprice call; checkout only
     * proceeds when it is non-empty, and fillData reads it.
     */
    private ArrayList<ShopcartModel> jiesuanList;
    private ShopcartSingleListAdapter shopcartListAdapter;
    private Button btnJiesuan;
    private TextView tvPrice;
    private ImageView ivSelectall;//全选图标
    /**
     * Mirrors the select-all icon: it is flipped by the select-all tap, set by the adapter's
     * onAllselect and reset to false after the whole cart is cleared.
     */
    private boolean selectAll;
    /**
     * Cart id taken from the latest non-empty list page and sent as the scid extra at checkout.
     */
    private String shipcartId;
    private boolean isClearAll=true;//购物车为空时为true,否则为false;
    /**
     * Written by fillData as comma-joined selected row ids and read right after it when the
     * checkout intent is built.
     */
    private String goodsId;
    /**
     * JSON array string of per-shop orders, written by fillData just before the checkout intent
     * reads it.
     */
    private String orderStr;
    /**
     * Sum of amount times price over selected rows, kept by countTotalprice and also sent as the
     * toprice extra.
     */
    private double totalprice;
    /**
     * Quantity label of the row whose plus or minus was tapped last; it is assigned before each
     * amount request so the success callback writes the new count into that row.
     */
    private TextView tvNumber;
    //购物车列表
    private CartlistAsyPost cartlistAsyPost = new CartlistAsyPost(new AsyCallBack<ShopcartModelDTO>() {
        @Override
        public void onSuccess(String toast, int type, ShopcartModelDTO shopcartModelDTO) throws Exception {
            // Only an empty first page (an empty cart) empties the list and sets isClearAll; an
            // empty load-more page keeps the rows and leaves clearing and select-all working.
            if(!shopcartModelDTO.arrayList.isEmpty()) {
                shipcartId = shopcartModelDTO.cartId;
                isClearAll=false;
                // The page count from the server bounds onLoadMore below.
                totalpage=shopcartModelDTO.totalPage;
                if(type==1){
                    shopcartListAdapter.setList(shopcartModelDTO.arrayList);
                    // The new rows are new objects: the total and the checkout selection follow them.
                    countTotalprice();
                }else{
                    shopcartListAdapter.addList(shopcartModelDTO.arrayList);
                }

            }else if(type==1){
                isClearAll=true;
                shopcartListAdapter.setList(shopcartModelDTO.arrayList);
                countTotalprice();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed load-more page is asked for again on the next pull.
            if (type == 2) currentIndex--;
            UtilToast.show(toast);
            isClearAll=true;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });
    //购物车中添加和减少数量请求
    private CartamountAsyPost cartamountAsyPost = new CartamountAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, Object o, String s) throws Exception {
            // The row passed as the extra argument to execute comes back here; its local amount
            // changes only after the server accepts the new num, type 0 meaning one less and 1 one
            // more.
            ShopcartModel shopcartModel = (ShopcartModel) o;
            if (type == 0) {
                shopcartModel.amount--;
                tvNumber.setText(""+shopcartModel.amount);
            } else {
                shopcartModel.amount++;
                tvNumber.setText(""+shopcartModel.amount);
            }
            // Unselected rows don't count toward the total, so the total is recomputed only when
            // the changed row is selected.
            if(shopcartModel.isSelected){
                countTotalprice();
            }
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    //删除购物车商品请求
    private CartdelAsyPost cartdelAsyPost = new CartdelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, Object o, String s) throws Exception {
            // Type 1 is a single-row delete that carries the row as its extra; any other type is
            // the clear-all request sent with type 0.
            if (type == 1) {
                ShopcartModel shopcartModel = (ShopcartModel) o;
                shopcartListAdapter.remove(shopcartModel);
                if(shopcartModel.isSelected){
                    countTotalprice();
                }
                shopcartListAdapter.notifyDataSetChanged();
            } else {
                shopcartListAdapter.clear();
                shopcartListAdapter.notifyDataSetChanged();
                countTotalprice();
                // With no rows left, the clear button and select-all stop acting until a non-empty
                // page loads.
                isClearAll=true;
                //控制清空购物车后,改变选择按键状态
                selectAll = false;
                ivSelectall.setImageResource(R.mipmap.cart_nc);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_shoppingcart, R.string.shoppingcart);
        //初始化清空按钮
        TextView tvRight = (TextView) viewTitle.activateView(ViewTitle.TitleType.RTEXT);
        tvRight.setText(R.string.clear);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果不等于空在调用清空的方法
                if (!isClearAll) {
                    ClearDialog clearDialog = new ClearDialog(context);
                    clearDialog.setTitlename(R.string.dg_clearshopcart);
                    clearDialog.setOnItemClick(new ClearDialog.OnItemClick() {
                        @Override
                        public void onOkItemClick(View v) {
                            // A null id with type 0 asks the server to delete the whole cart for
                            // this user; the success callback then empties the adapter.
                            cartdelAsyPost.user_id = getUserId_2();
                            cartdelAsyPost.id = null;
                            cartdelAsyPost.execute(context,0);
                        }
                    });
                    clearDialog.show();
                }
            }
        });
        shopList = new ArrayList<ShopcartHeaderModel>();
        jiesuanList = new ArrayList<>();
        ivSelectall = (ImageView) findViewById(R.id.iv_selall);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnJiesuan = (Button) findViewById(R.id.btn_jiesuan);
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
       //购物车列表
        shopcartListAdapter = new ShopcartSingleListAdapter(this) {
            @Override
            public void onItemClick(int position, ShopcartModel shopcartModel) {
            }

            @Override
            public void onAddRemoveAction(int addremove, ShopcartModel shopcartModel, TextView tvNum) {
                // num carries the target quantity, not the change: with amount 3, minus sends "2"
                // and plus sends "4", and the type 0 or 1 tells the callback which way to move the
                // local count.
                cartamountAsyPost.id=shopcartModel.id;
                tvNumber = tvNum;
                if(addremove==0) {
                    cartamountAsyPost.num=""+(shopcartModel.amount-1);
                    cartamountAsyPost.execute(context,false,0,shopcartModel);
                }else{
                    cartamountAsyPost.num=""+(shopcartModel.amount+1);
                    cartamountAsyPost.execute(context,false,1,shopcartModel);
                }
            }

            @Override
            public void onSelectItem(ShopcartModel shopcartModel) {
                // Any selection change can alter both the total and the checkout set, so both are
                // rebuilt.
                countTotalprice();
            }

            @Override
            public void onClearItem(ShopcartModel shopcartModel) {
                cartdelAsyPost.user_id = getUserId_2();
                cartdelAsyPost.id = shopcartModel.id;
                cartdelAsyPost.execute(context,1,shopcartModel);
            }

            @Override
            public void onAllselect(boolean isAllselected) {
                // The adapter reports whether every row is now selected, keeping the icon in step
                // with individual taps.
                selectAll = isAllselected;
                ivSelectall.setImageResource(selectAll ? R.mipmap.cart_c : R.mipmap.cart_nc);
            }
        };

        xrv_main.setLayoutManager(shopcartListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(shopcartListAdapter);
        xrv_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with type 1, so the list is replaced and paging
                // starts over.
                currentIndex=1;
                cartlistAsyPost.page="1";
                cartlistAsyPost.execute(context,1);
            }

            @Override
            public void onLoadMore() {
                // With totalpage 3 and currentIndex 3, the index becomes 4, which is past the last
                // page, so no request is sent and the all-loaded toast is shown.
                currentIndex++;
                if(currentIndex>totalpage){
                    xrv_main.loadMoreComplete();
                    UtilToast.show(R.string.to_alloaded);
                }else{
                    cartlistAsyPost.page=""+currentIndex;
                    cartlistAsyPost.execute(context,2);
                }
            }
        });
        // The first load uses the user's id as the list request's id and asks for page 1 as a
        // replacing load.
        cartlistAsyPost.id = getUserId_2();
        cartlistAsyPost.page="1";
        cartlistAsyPost.execute(context,1);
    }

    /**
     * 计算购物车总价格
     */
    private void countTotalprice() {
        // Both the selection and the sum restart from zero, so rows that were removed or
        // unselected drop out.
        jiesuanList.clear();
        totalprice = 0;
        try {
            int count = 0;
            ArrayList<ShopcartModel> goodsList = shopcartListAdapter.getList();
            for (ShopcartModel sm : goodsList) {
                if (sm.isSelected) {
                    // Price arrives as a string: price "266.66" with amount 2 adds 533.32 and
                    // raises count by 1; a string that cannot be parsed throws and lands in the
                    // catch, skipping the label updates.
                    double dPrice = Double.parseDouble(sm.price);
                    totalprice += sm.amount * dPrice;
                    count++;
                    jiesuanList.add(sm);
                }
            }
            tvPrice.setText(Utils.doubleToString(totalprice));
            // The button counts selected rows, not units: two selected rows with amounts 1 and 3
            // show 结算(2).
            if (count > 0) {
                btnJiesuan.setText("结算("+count+")");
            }else{
                btnJiesuan.setText(R.string.jiesuan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化已添加数据
    private void initData() {
        isClearAll=false;
        ArrayList<AppRecyclerAdapter.Item> itemArrayList=new ArrayList<AppRecyclerAdapter.Item>();
        ShopcartModel shopcartModel=new ShopcartModel();
        shopcartModel.title="骆驼帐篷（Campel）";
        shopcartModel.price="266.66";
        shopcartModel.desc="绿色 中号";
        shopcartModel.picurl="http://images.example/sample1.jpg";
        ShopcartModel shopcartModel2=new ShopcartModel();
        shopcartModel2.title="格勒特 户外急救包";
        shopcartModel2.price="298";
        shopcartModel2.desc="红色 大号";
        shopcartModel2.picurl="http://images.example/sample2.jpg";
        itemArrayList.add(shopcartModel);
        itemArrayList.add(shopcartModel2);
        ShopcartModel shopcartModel21=new ShopcartModel();
        shopcartModel21.title="耐克帐篷（Nike）";
        shopcartModel21.price="266";
        shopcartModel21.desc="绿色 中号";
        shopcartModel21.picurl="http://images.example/sample1.jpg";
        ShopcartModel shopcartModel22=new ShopcartModel();
        shopcartModel22.title="耐克 户外急救包";
        shopcartModel22.price="298";
        shopcartModel22.desc="红色 大号";
        shopcartModel22.picurl="http://images.example/sample2.jpg";
        itemArrayList.add(shopcartModel21);
        itemArrayList.add(shopcartModel22);
        shopcartListAdapter.setList(itemArrayList);
    }
    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_selall:
            case R.id.tv_selall:
                //有商品才能进行全选和结算
                if(!isClearAll ) {
                    // Toggling applies the new state to every row, overriding individual picks,
                    // then redraws and recomputes the total.
                    selectAll = !selectAll;
                    ivSelectall.setImageResource(selectAll ? R.mipmap.cart_c : R.mipmap.cart_nc);
                    ArrayList<ShopcartModel> goodsList = shopcartListAdapter.getList();
                    for (ShopcartModel sm : goodsList) {
                        sm.isSelected = selectAll;
                    }
                    shopcartListAdapter.notifyDataSetChanged();
                    countTotalprice();
                }
                break;
            case R.id.btn_jiesuan:
                if (!jiesuanList.isEmpty()) {
                    try {
                        //参数值
                         ArrayList<AppRecyclerAdapter.Item> itemArrayList=fillData();
                         Intent intent=new Intent(this,OrderDetailActivity.class);
                         intent.putExtra("toprice",Utils.doubleToString(totalprice));
                         intent.putExtra("list",itemArrayList);
                         // Type 3 is the value this screen passes to OrderDetailActivity for a
                         // cart checkout.
                         intent.putExtra("type",3);
                         intent.putExtra("scid",shipcartId);
                         intent.putExtra("goodsid",goodsId);
                         intent.putExtra("order",orderStr);
                         startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //组织请求结算后参数值
    private ArrayList<AppRecyclerAdapter.Item> fillData() throws JSONException {
        //获取商铺id,以及订单信息
        HashMap<String, ArrayList<ShopcartModel>> shopMap = new HashMap<>();
        ArrayList<AppRecyclerAdapter.Item> itemArrayList=new ArrayList<AppRecyclerAdapter.Item>();
        StringBuilder sb=new StringBuilder();
        // Collects the selected ids and buckets the rows by shopId; selected ids 12 and 15 give
        // goodsId "12,15" once the trailing comma is dropped.
        for (int i = 0; i < jiesuanList.size(); i++) {
            ShopcartModel sm = jiesuanList.get(i);
            sb.append(sm.id).append(",");
            if (!shopMap.containsKey(sm.shopId)) {
                shopMap.put(sm.shopId,new ArrayList<ShopcartModel>());
            }
            shopMap.get(sm.shopId).add(sm);
        }
        // The caller only gets here with a non-empty jiesuanList, so sb always ends in a comma to
        // remove.
        goodsId=sb.deleteCharAt(sb.length()-1).toString();
        JSONArray jsonArray = new JSONArray();
        int index=0;
        // 返回与此映射中的映射关系相同的 set 视图
        for (Map.Entry<String, ArrayList<ShopcartModel>> entry : shopMap
                .entrySet()) {
            System.out.println("key= " + entry.getKey() + " and value= "
                    + entry.getValue());
            JmOrderBottomMod jmOrderBottomMod=new JmOrderBottomMod();
            //获取商户id
            jmOrderBottomMod.id=entry.getKey();
            JSONObject jsonObject=new JSONObject();
            // Each shop's JSON object pairs merchants_id with that shop's comma-joined row ids.
            jsonObject.put("merchants_id",jmOrderBottomMod.id);
            // Per-shop subtotal: rows priced 298 with amount 1 and 266 with amount 2 give 830,
            // which Utils.doubleToString formats for the shop's footer row.
            double totalPrice=0;
            StringBuilder sbgoods=new StringBuilder();
            ArrayList<ShopcartModel> goodslist=entry.getValue();
            for(ShopcartModel sm:goodslist) {
                JmOrderMod jmOrderMod=new JmOrderMod();
                jmOrderMod.id = sm.id;
                jmOrderMod.title=sm.title;
                jmOrderMod.price=sm.price;
                jmOrderMod.goodnum=sm.amount+"";
                jmOrderMod.imgurl=sm.picurl;
                double danj=Double.parseDouble(sm.price);
                totalPrice+=sm.amount*danj;
                // Each shop contributes its item rows first and then one footer row with its
                // subtotal, so the order screen receives item and footer rows interleaved shop by
                // shop.
                itemArrayList.add(jmOrderMod);
                //参数goods
                sbgoods.append(sm.id).append(",");
            }
            //格式化sbgoods
            String sbgoosId=sbgoods.deleteCharAt(sbgoods.length()-1).toString();
            jsonObject.put("id",sbgoosId);
            jmOrderBottomMod.price=Utils.doubleToString(totalPrice);
            itemArrayList.add(jmOrderBottomMod);
            // Positions run 0, 1, 2 in iteration order, producing for example
            // [{"merchants_id":"3","id":"12,15"}] for one shop.
            jsonArray.put(index,jsonObject);
            index++;
        }
        orderStr=jsonArray.toString();
        Log.i(TAG, "jsonArray", orderStr);
        Log.w(TAG, "goodsId", goodsId);
        return itemArrayList;
    }
}

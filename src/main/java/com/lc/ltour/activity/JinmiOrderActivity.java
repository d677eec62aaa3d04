/*
 * Shows the user's orders in a pull-to-refresh, load-more list and sends each order's action
 * buttons to the matching request or screen. A single list request object is reused for every
 * load. Its page and status fields are set first, then execute is called with 1 to replace the
 * rows or 2 to append a page, and the shared callback fills the adapter and the detailMap of order
 * details. A popup under the title picks the status filter and reloads from page 1. Cancelling,
 * deleting and confirming receipt each post their own request, and on success each one reloads
 * page 1 with the current filter.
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
import com.lc.ltour.adapter.JmOrderListAdapter;
import com.lc.ltour.conn.JmOrderListAsyPost;
import com.lc.ltour.conn.OrderAffirmAsyPost;
import com.lc.ltour.conn.OrderCancelAsyPost;
import com.lc.ltour.conn.OrderDelAsyPost;
import com.lc.ltour.dialog.ClearDialog;
import com.lc.ltour.model.JmOederListDTO;
import com.lc.ltour.model.JmOrderBottomMod;
import com.lc.ltour.model.JmOrderHeaderMod;
import com.lc.ltour.model.JmOrderMod;
import com.lc.ltour.model.JmOrdetailsMod;
import com.lc.ltour.widget.ViewTitle;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for the eight filter entries of the popup. The paging counters
 * currentIndex and totalpage are read and written by the list callback, the loading listener and
 * every reload path here.
 */
public class JinmiOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Arrow image in the title bar: set to order_chose while the filter popup is open and back to
     * order_nch when it is dismissed.
     */
    private ImageView ivNright;
    private TextView tvTitle;
    private PopupWindow popWindow;
    private XRecyclerView xrv_main;
    private JmOrderListAdapter jmOrderListAdapter;
    /**
     * Order details looked up by key when a row or button is tapped. Item clicks use the row's
     * detailIndex, buttons use the order id. It is replaced on a page-1 load and merged on later
     * pages.
     */
    private HashMap<String,JmOrdetailsMod> detailMap=new HashMap<>();
    /**
     * Shared list request; id, page and status are set on it before each execute. The int passed
     * to execute comes back as type in every callback below: 1 means replace, 2 means append.
     */
    private JmOrderListAsyPost jmOrderListAsyPost=new JmOrderListAsyPost(new AsyCallBack<JmOederListDTO>() {
        @Override
        public void onSuccess(String toast, int type, JmOederListDTO oederListDTO) throws Exception {
            // A non-empty page updates totalpage and then either replaces (type 1) or appends
            // (type 2) the rows. detailMap follows the same rule: it takes the new map on type 1
            // and gains entries with putAll on type 2, so details of earlier pages stay reachable
            // for their rows.
            if(!oederListDTO.itemArrayList.isEmpty()){
                totalpage=oederListDTO.totalPage;
                if(type==1){
                    jmOrderListAdapter.setList(oederListDTO.itemArrayList);
                    detailMap=oederListDTO.detailMap;
                }else{
                    jmOrderListAdapter.addList(oederListDTO.itemArrayList);
                    detailMap.putAll(oederListDTO.detailMap);
                }
            }else{
                // An empty answer clears the list only when page 1 was asked for, for example a
                // filter with no orders. An empty later page leaves the rows and totalpage as they
                // were.
                if(jmOrderListAsyPost.page.equals("1")){
                    jmOrderListAdapter.clear();
                    jmOrderListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed load-more page is asked for again on the next pull.
            if (type == 2) currentIndex--;
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after success or failure and stops both indicators, since it is not tracked
            // whether a refresh or a load-more started this request.
            xrv_main.loadMoreComplete();
            xrv_main.refreshComplete();
        }
    });
    //取消订单
    private OrderCancelAsyPost orderCancelAsyPost=new OrderCancelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // After a successful change the list is reloaded from page 1 with the status filter
            // still set on the list request, so the changed order shows its new state or leaves
            // the filtered list.
            UtilToast.show(toast);
            currentIndex=1 ;
            jmOrderListAsyPost.page="1";
            jmOrderListAsyPost.execute(context,1);
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    //删除订单
    private OrderDelAsyPost orderDelAsyPost=new OrderDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            currentIndex=1;
            jmOrderListAsyPost.page="1";
            jmOrderListAsyPost.execute(context,1);
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    //确认收货
    private OrderAffirmAsyPost orderAffirmAsyPost=new OrderAffirmAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            currentIndex=1;
            jmOrderListAsyPost.page="1";
            jmOrderListAsyPost.execute(context,1);
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the list layout and starts with the orderall title. This matches the status "0"
        // sent by the first load at the end of this method.
        initContenViewAndBack(R.layout.activity_mainlist,R.string.orderall);
        ivNright= (ImageView) viewTitle.activateView(ViewTitle.TitleType.RNAMEIMG);
        tvTitle=viewTitle.getTitleTextView();
        // Tapping the title opens the filter popup under the title bar and turns the arrow.
        // popWindow is only reached here when tapped, after initPopupwindow below has built it.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivNright.setImageResource(R.mipmap.order_chose);
                popWindow.showAsDropDown(findViewById(R.id.titlebar));
            }
        });
        initPopupwindow();
        xrv_main= (XRecyclerView) findViewById(R.id.xrv_main);
        jmOrderListAdapter=new JmOrderListAdapter(this){
            @Override
            public void onHeaderItemClick(int position, JmOrderHeaderMod jmOrderHeaderMod) {

            }

            @Override
            public void onItemClick(int position,JmOrderMod jmOrderMod) {
                // The details found under this row's detailIndex go to the detail screen as the
                // "id" extra. The key must be in detailMap from the page that held the row.
                Intent intent =new Intent(JinmiOrderActivity.this,OrderDetail2Activity.class);
                JmOrdetailsMod jmOrdetailsMod=detailMap.get(jmOrderMod.detailIndex);
                intent.putExtra("id",jmOrdetailsMod);
                startActivity(intent);
            }
        };
        // Both gestures go through the same request object. Refresh resets to page 1 with type 1,
        // and load-more advances a page with type 2.
        xrv_main.setLoadingMoreEnabled(true);
        xrv_main.setPullRefreshEnabled(true);
        xrv_main.setLayoutManager(jmOrderListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(jmOrderListAdapter);
        xrv_main.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page is sent as a string built from currentIndex, so the two are kept in
                // step here.
                currentIndex = 1;
                jmOrderListAsyPost.page = "" + currentIndex;
                jmOrderListAsyPost.execute(context,1);
            }
            @Override
            public void onLoadMore() {
                // currentIndex is advanced before the check. With totalpage 3 and currentIndex 3
                // it becomes 4, no request is sent and the all-loaded toast shows. Further pulls
                // keep counting up until a refresh or filter change resets it to 1.
                currentIndex++;
                if (currentIndex > totalpage) {
                    xrv_main.loadMoreComplete();
                    UtilToast.show(R.string.to_alloaded);
                } else {
                    jmOrderListAsyPost.page = "" + currentIndex;
                    jmOrderListAsyPost.execute(context,2);
                }
            }
        });
        jmOrderListAdapter.setOnButtonClickListener(new JmOrderListAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(int btntype,JmOrderBottomMod jmOrderBottomMod) {
                Intent intent;
                switch (btntype){
                    case 1://取消订单
                        // Cancelling needs confirmation. The request is posted only from the
                        // dialog's OK callback.
                        ClearDialog clearDialog=new ClearDialog(context);
                        clearDialog.setTitlename(R.string.dg_cancelorder);
                        clearDialog.setOnItemClick(new ClearDialog.OnItemClick() {
                            @Override
                            public void onOkItemClick(View v) {
                                // order_id is set on the shared request object right before
                                // execute, from the row captured when the button was tapped.
                                orderCancelAsyPost.order_id=jmOrderBottomMod.id;
                                orderCancelAsyPost.execute(context);
                            }
                        });
                        clearDialog.show();
                        break;
                    case 2:
                        // Opens OrderDetailActivity with type 2, the receiver's address, name and
                        // phone joined by a space, the order id, the price and the item list taken
                        // from detailMap under the order id.
                        JmOrdetailsMod jmOrdetailsMod=detailMap.get(jmOrderBottomMod.id);
                        intent=new Intent(JinmiOrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("type",2);
                        intent.putExtra("address",jmOrderBottomMod.shrAddress);
                        intent.putExtra("addressnp",jmOrderBottomMod.shrName+" "+jmOrderBottomMod.shrPhonenum);
                        intent.putExtra("oid",jmOrderBottomMod.id);
                        intent.putExtra("toprice",jmOrderBottomMod.price);
                        intent.putExtra("list",jmOrdetailsMod.itemArrayList);
                        startActivity(intent);
                        break;
                    case 3://申请退款
                        // The refund screen gets the order id and the shop address.
                        intent=new Intent(JinmiOrderActivity.this,RefundmentApplyActivity.class);
                        intent.putExtra("oid",jmOrderBottomMod.id);
                        intent.putExtra("address", jmOrderBottomMod.shopAddress);
                        startActivity(intent);
                        break;
                    case 4://查看物流
                        // The logistics screen gets the courier id, the waybill number and a
                        // picture url from the row.
                        intent=new Intent(JinmiOrderActivity.this,LogisticsActivity.class);
                        intent.putExtra("id",jmOrderBottomMod.courier_id);
                        intent.putExtra("num",jmOrderBottomMod.awb_number);
                        intent.putExtra("picurl",jmOrderBottomMod.picurl);
                        startActivity(intent);
                        break;
                    case 5://评价商品
                        // The evaluation screen gets the order id and the jmOrderList of the
                        // details stored under that id, with type 2.
                        JmOrdetailsMod jmOMod=detailMap.get(jmOrderBottomMod.id);
                        intent=new Intent(JinmiOrderActivity.this, EvaluateGoodsDeliverActivity.class);
                        intent.putExtra("type",2);
                        intent.putExtra("oid",jmOrderBottomMod.id);
                        intent.putExtra("list",jmOMod.jmOrderList);
                        startActivity(intent);
                        break;
                    case 6://删除订单
                        ClearDialog delDialog=new ClearDialog(context);
                        delDialog.setTitlename(R.string.dg_delorder);
                        delDialog.setOnItemClick(new ClearDialog.OnItemClick() {
                            @Override
                            public void onOkItemClick(View v) {
                                orderDelAsyPost.order_id=jmOrderBottomMod.id;
                                orderDelAsyPost.execute(context);
                            }
                        });
                        delDialog.show();
                        break;
                    case 7://确认收货
                        // Unlike cancel and delete, this posts at once without a confirmation
                        // dialog.
                        orderAffirmAsyPost.order_id=jmOrderBottomMod.id;
                        orderAffirmAsyPost.execute(context);
                        break;
                }
            }
        });
        // First load: user id from getUserId_2, page 1 and status "0", the same status the tv_8
        // (全部) filter entry sends. Type 1 replaces the empty list.
        jmOrderListAsyPost.id=getUserId_2();
        jmOrderListAsyPost.page="1";
        jmOrderListAsyPost.status="0";
        jmOrderListAsyPost.execute(context,1);
        // Registers DataCallBack so that its onData can reload the first page with the current
        // filter.
        setAppCallBack(new DataCallBack());
    }
    private void testData(){
        ArrayList<AppRecyclerAdapter.Item> jmorderArraylist =new ArrayList<>();
        JmOrderHeaderMod jmOrderHeaderMod=new JmOrderHeaderMod();
        jmOrderHeaderMod.shopname="天天户外用品店";
        jmOrderHeaderMod.ordernum="订单号：12344654654";
        jmorderArraylist.add(jmOrderHeaderMod);
        JmOrderMod jmOrderMod=new JmOrderMod();
        jmOrderMod.title="骆驼帐篷（Camel）";
        jmOrderMod.price="¥  266";
        jmOrderMod.goodnum="X 2";
        jmOrderMod.imgurl="http://pic17.nipic.com/20111112/3814501_094228664000_2.jpg";
        JmOrderMod jmOrderMod2=new JmOrderMod();
        jmOrderMod2.title="格勒特户外急救包";
        jmOrderMod2.price="¥  78";
        jmOrderMod2.goodnum="X 2";
        jmOrderMod2.imgurl="http://pic21.nipic.com/20120517/7810730_004137059000_2.jpg";
        jmorderArraylist.add(jmOrderMod);
        jmorderArraylist.add(jmOrderMod2);
        JmOrderBottomMod jmOrderBottomMod=new JmOrderBottomMod();
        jmOrderBottomMod.ordertype=JmOrderBottomMod.OTYPE_WATING;
        jmOrderBottomMod.desc="剩余2天23小时自动关闭";
        jmorderArraylist.add(jmOrderBottomMod);
        JmOrderHeaderMod jmOrderHeaderMod2=new JmOrderHeaderMod();
        jmOrderHeaderMod2.shopname="天天户外用品店";
        jmOrderHeaderMod2.ordernum="订单号：12344654654";
        jmorderArraylist.add(jmOrderHeaderMod2);
        JmOrderMod jmOrderMod3=new JmOrderMod();
        jmOrderMod3.title="骆驼帐篷（Camel）";
        jmOrderMod3.price="¥  266";
        jmOrderMod3.goodnum="X 2";
        jmOrderMod3.imgurl="http://pic17.nipic.com/20111112/3814501_094228664000_2.jpg";
        jmorderArraylist.add(jmOrderMod3);
        JmOrderBottomMod jmOrderBottomMod2=new JmOrderBottomMod();
        jmOrderBottomMod2.ordertype=JmOrderBottomMod.OTYPE_DFH;
        jmOrderBottomMod2.desc="买家已付款，等待买家发货";
        jmorderArraylist.add(jmOrderBottomMod2);

        JmOrderHeaderMod jmOrderHeaderMod3=new JmOrderHeaderMod();
        jmOrderHeaderMod3.shopname="天天户外用品店";
        jmOrderHeaderMod3.ordernum="订单号：12344654654";
        jmorderArraylist.add(jmOrderHeaderMod3);
        JmOrderMod jmOrderMod4=new JmOrderMod();
        jmOrderMod4.title="骆驼帐篷（Camel）";
        jmOrderMod4.price="¥  266";
        jmOrderMod4.goodnum="X 2";
        jmOrderMod4.imgurl="http://pic17.nipic.com/20111112/3814501_094228664000_2.jpg";
        jmorderArraylist.add(jmOrderMod4);
        JmOrderBottomMod jmOrderBottomMod3=new JmOrderBottomMod();
        jmOrderBottomMod3.ordertype=JmOrderBottomMod.OTYPE_DSH;
        jmOrderBottomMod3.desc="";
        jmorderArraylist.add(jmOrderBottomMod3);

        JmOrderHeaderMod jmOrderHeaderMod4=new JmOrderHeaderMod();
        jmOrderHeaderMod4.shopname="天天户外用品店";
        jmOrderHeaderMod4.ordernum="订单号：12344654654";
        jmorderArraylist.add(jmOrderHeaderMod4);
        JmOrderMod jmOrderMod5=new JmOrderMod();
        jmOrderMod5.title="骆驼帐篷（Camel）";
        jmOrderMod5.price="¥  266";
        jmOrderMod5.goodnum="X 2";
        jmOrderMod5.imgurl="http://pic17.nipic.com/20111112/3814501_094228664000_2.jpg";
        jmorderArraylist.add(jmOrderMod5);
        JmOrderBottomMod jmOrderBottomMod4=new JmOrderBottomMod();
        jmOrderBottomMod4.ordertype=JmOrderBottomMod.OTYPE_THTK;
        jmOrderBottomMod4.desc="退款处理完成";
        jmorderArraylist.add(jmOrderBottomMod4);

        JmOrderHeaderMod jmOrderHeaderMod5=new JmOrderHeaderMod();
        jmOrderHeaderMod5.shopname="天天户外用品店";
        jmOrderHeaderMod5.ordernum="订单号：12344654654";
        jmorderArraylist.add(jmOrderHeaderMod5);
        JmOrderMod jmOrderMod6=new JmOrderMod();
        jmOrderMod6.title="骆驼帐篷（Camel）";
        jmOrderMod6.price="¥  266";
        jmOrderMod6.goodnum="X 2";
        jmOrderMod6.imgurl="http://pic17.nipic.com/20111112/3814501_094228664000_2.jpg";
        jmorderArraylist.add(jmOrderMod6);
        JmOrderBottomMod jmOrderBottomMod5=new JmOrderBottomMod();
        jmOrderBottomMod5.ordertype=JmOrderBottomMod.OTYPE_FINISHED;
        jmOrderBottomMod5.desc="订单已完成";
        jmorderArraylist.add(jmOrderBottomMod5);

        JmOrderHeaderMod jmOrderHeaderMod6=new JmOrderHeaderMod();
        jmOrderHeaderMod6.shopname="天天户外用品店";
        jmOrderHeaderMod6.ordernum="订单号：12344654654";
        jmorderArraylist.add(jmOrderHeaderMod6);
        JmOrderMod jmOrderMod7=new JmOrderMod();
        jmOrderMod7.title="骆驼帐篷（Camel）";
        jmOrderMod7.price="¥  266";
        jmOrderMod7.goodnum="X 2";
        jmOrderMod7.imgurl="http://pic17.nipic.com/20111112/3814501_094228664000_2.jpg";
        jmorderArraylist.add(jmOrderMod7);
        JmOrderBottomMod jmOrderBottomMod6=new JmOrderBottomMod();
        jmOrderBottomMod6.ordertype=JmOrderBottomMod.OTYPE_DPJ;
        jmOrderBottomMod6.desc="您已确认收货";
        jmorderArraylist.add(jmOrderBottomMod6);

        JmOrderHeaderMod jmOrderHeaderMod7=new JmOrderHeaderMod();
        jmOrderHeaderMod7.shopname="天天户外用品店";
        jmOrderHeaderMod7.ordernum="订单号：12344654654";
        jmorderArraylist.add(jmOrderHeaderMod7);
        JmOrderMod jmOrderMod8=new JmOrderMod();
        jmOrderMod8.title="骆驼帐篷（Camel）";
        jmOrderMod8.price="¥  266";
        jmOrderMod8.goodnum="X 2";
        jmOrderMod8.imgurl="http://pic17.nipic.com/20111112/3814501_094228664000_2.jpg";
        jmorderArraylist.add(jmOrderMod8);
        JmOrderBottomMod jmOrderBottomMod7=new JmOrderBottomMod();
        jmOrderBottomMod7.ordertype=JmOrderBottomMod.OTYPE_CANCEL;
        jmOrderBottomMod7.desc="已取消";
        jmorderArraylist.add(jmOrderBottomMod7);

        jmOrderListAdapter.setList(jmorderArraylist);
    }
    private void initPopupwindow(){
        // Built once and reused. On dismiss the background is restored with blurredBackground(1f)
        // and the arrow goes back to order_nch.
        popWindow = initPopWindowFromBototm(R.layout.pw_odersx);
        View pView = popWindow.getContentView();
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                blurredBackground(1f);
                ivNright.setImageResource(R.mipmap.order_nch);
            }
        });
        // All eight entries share this activity's onClick, which tells them apart by view id.
        pView.findViewById(R.id.tv_1).setOnClickListener(this);
        pView.findViewById(R.id.tv_2).setOnClickListener(this);
        pView.findViewById(R.id.tv_3).setOnClickListener(this);
        pView.findViewById(R.id.tv_4).setOnClickListener(this);
        pView.findViewById(R.id.tv_5).setOnClickListener(this);
        pView.findViewById(R.id.tv_6).setOnClickListener(this);
        pView.findViewById(R.id.tv_7).setOnClickListener(this);
        pView.findViewById(R.id.tv_8).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Paging is reset before the filter changes, so a new filter always starts at page 1 even
        // if the user had scrolled several pages into the old one.
        currentIndex = 1;
        jmOrderListAsyPost.page = "1";
        switch (v.getId()) {
            case R.id.tv_1://交易取消
                tvTitle.setText(R.string.ordercancel);
                jmOrderListAsyPost.status="9";
                break;
            case R.id.tv_2://待付款
                tvTitle.setText(R.string.orderwait);
                // A status may hold several comma-separated values sent as one string, as here and
                // in "6,8,10".
                jmOrderListAsyPost.status="2,3";
                break;
            case R.id.tv_3://待发货
                tvTitle.setText(R.string.orderdfh);
                jmOrderListAsyPost.status="1";
                break;
            case R.id.tv_4://待收获
                tvTitle.setText(R.string.orderdsh);
                jmOrderListAsyPost.status="4";
                break;
            case R.id.tv_5://待评价
                tvTitle.setText(R.string.orderdpj);
                jmOrderListAsyPost.status="5";
                break;
            case R.id.tv_6://退货/退款
                tvTitle.setText(R.string.orderthtk);
                jmOrderListAsyPost.status="6,8,10";
                break;
            case R.id.tv_7://交易成功
                tvTitle.setText(R.string.orderfinished);
                jmOrderListAsyPost.status="7";
                break;
            case R.id.tv_8://全部
                tvTitle.setText(R.string.orderall);
                jmOrderListAsyPost.status="0";
                break;
        }
        // Type 1 replaces the rows and detailMap with the filtered first page. If the id matched
        // no case, the old status is kept and the same filter is simply reloaded.
        jmOrderListAsyPost.execute(context,1);
        popWindow.dismiss();
    }
    public class DataCallBack implements AppCallBack {
        /**
         * Resets paging and reloads page 1 with type 1, keeping whatever status filter is set on
         * the list request.
         */
        void onData() {
            currentIndex=1;
            jmOrderListAsyPost.page="1";
            jmOrderListAsyPost.execute(context,1);
        }
    }
}

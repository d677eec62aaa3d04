/*
 * Shows an order confirmation screen and pays for the order with a six-digit password typed on an
 * in-app keypad. The intent's type extra picks one of three paths: 1 buys a single item, 2 pays an
 * existing order id, and 3 checks out cart rows. For types 1 and 3, the first confirm tap creates
 * the order on the server, and its callback then opens the password popup. The entered digits go
 * to the pay request, and a successful payment opens PaySuccessActivity. The fields isCreateOrder,
 * orderId, worngTime and zfpwdList carry this state between taps, callbacks and the message and
 * address results that DataCallBack receives.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.adapter.GvZfpwdAdapter;
import com.lc.ltour.adapter.OrderdetailAdapter;
import com.lc.ltour.conn.OrderCreateAsyPost;
import com.lc.ltour.conn.OrderPayAsyPost;
import com.lc.ltour.conn.OrderScCreateAsyPost;
import com.lc.ltour.conn.OrderScPayAsyPost;
import com.lc.ltour.dialog.JmpayDialog;
import com.lc.ltour.model.AddressMod;
import com.lc.ltour.model.JmOrderBottomMod;
import com.lc.ltour.model.JmOrderMod;
import com.lc.ltour.model.KeyboardMod;
import com.lc.ltour.model.OrderBottomModel;
import com.lc.ltour.model.ShopcartModel;
import com.lc.ltour.util.Log;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity {
    private TextView tvName, tvAddress;

    private XRecyclerView xrv_main;
    private OrderdetailAdapter orderdetailAdapter;

    private int type;//1立即购买；2支付；3购物车进来结算
    private String orderId, shrAddress, shipcartId, goodsId,
            shrName, orderStr, jinmi, addressId,
            leaveMsg,//留言
            goodsid, size, num;//商品id，商品尺寸，购买数量

    private PopupWindow popWindow;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    /**
     * Holds the typed password one digit string per entry, never more than six; the 6 is only the
     * starting capacity.
     */
    private ArrayList<String> zfpwdList = new ArrayList<>(6);

    //每次进来都要异步生成订单
    private boolean isCreateOrder;
    //支付密码错误次数
    private int worngTime;

    //留言的时候，用于传递留言内容，并在页面更新时，显示更新
    private JmOrderBottomMod jmOBMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_orderdetail, R.string.order_detail);

        Intent intent = getIntent();
        // If the extra is missing, the type defaults to 1, the single-item purchase path.
        type = intent.getIntExtra("type", 1);

        shrAddress = intent.getStringExtra("address");
        addressId = intent.getStringExtra("addressid");
        shrName = intent.getStringExtra("addressnp");
        jinmi = intent.getStringExtra("toprice");
        goodsid = intent.getStringExtra("goodsid");
        size = intent.getStringExtra("size");
        num = intent.getStringExtra("num");

        //取默认地址
        if (shrAddress == null) {
            String address = BaseApplication.BasePreferences.getUserAddress();
            // The preference value "-1" means no saved address, so shrAddress stays null and the
            // confirm button later refuses to proceed.
            if (!address.equals("-1")) {
                shrAddress = address;
                addressId = BaseApplication.BasePreferences.getUserAddressID();
                shrName = BaseApplication.BasePreferences.getUserAddressNamePhone();
            }
        }

        ArrayList<AppRecyclerAdapter.Item> itemArrayList = (ArrayList) intent.getSerializableExtra("list");

        // Type 2 only needs an order id because that order already exists; types 1 and 3 leave
        // orderId null until their create request succeeds.
        if (type == 2) {
            orderId = intent.getStringExtra("oid");
        } else if (type == 3) {
            shipcartId = intent.getStringExtra("scid");
            goodsId = intent.getStringExtra("goodsid");
            orderStr = intent.getStringExtra("order");
        }
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // The adapter reports taps on the message row, and the tapped bottom model is kept in
        // jmOBMod so DataCallBack can write the returned message into it; types 1 and 3 allow
        // messages, type 2 does not.
        orderdetailAdapter = new OrderdetailAdapter(this) {
            @Override
            public void onLeaveMsgClick(int position, JmOrderBottomMod jmOrderBottomMod) {
                if (type == 1 || type == 3) {
                    jmOBMod = jmOrderBottomMod;
                    Intent intent = new Intent(context, LeaveamsgActivity.class);
                    startActivity(intent);
                }
            }
        };
        xrv_main.setLayoutManager(orderdetailAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(orderdetailAdapter);
        View headView = getLayoutInflater().inflate(R.layout.activity_orderdetail_header, null);
        // The header holding the recipient name and address scrolls with the list, and both
        // refresh and load-more are turned off because the list is filled once from the intent.
        xrv_main.addHeaderView(headView);
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(false);
        initHeaderview(headView);
        orderdetailAdapter.setList(itemArrayList);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice.setText("需要支付" + jinmi + "金米");
        // Registers DataCallBack, whose onData overloads take the leave message and the chosen
        // address and update the fields that the create requests send.
        setAppCallBack(new DataCallBack());
        initZfpwdPopupwindow();

    }

    /**
     * Binds the recipient name and address into the header, and only in types 1 and 3 does tapping
     * it open the address manager with type 2.
     */
    private void initHeaderview(View headView) {
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvAddress = (TextView) headView.findViewById(R.id.tv_address);
        tvName.setText(shrName);
        tvAddress.setText(shrAddress);
        View rlRoot = headView.findViewById(R.id.rl_root);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1 || type == 3) {
                    Intent intent = new Intent(OrderDetailActivity.this, AddressManageActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headView);

    }

    /**
     * Fills the adapter with two fixed cart items and one bottom summary row that uses the
     * shipping fee string resource.
     */
    private void initData() {
        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
        ShopcartModel shopcartModel = new ShopcartModel();
        shopcartModel.title = "骆驼帐篷 （Campel）";
        shopcartModel.price = "266";
        shopcartModel.amount = 2;
        shopcartModel.picurl = "http://image.sonhoo.com/userpic/zhongyouweihao/4045092009514103929.jpg";

        ShopcartModel shopcartModel2 = new ShopcartModel();
        shopcartModel2.title = "格勒特 户外急救包";
        shopcartModel2.price = "289";
        shopcartModel2.amount = 3;
        shopcartModel2.picurl = "http://pic21.nipic.com/20120517/7810730_004137059000_2.jpg";

        OrderBottomModel orderBottomModel = new OrderBottomModel();
        orderBottomModel.price = "688";
        orderBottomModel.yunfei = getString(R.string.myunfei);

        itemArrayList.add(shopcartModel);
        itemArrayList.add(shopcartModel2);
        itemArrayList.add(orderBottomModel);
        orderdetailAdapter.setList(itemArrayList);
    }

    /**
     * Handles the confirm button: it needs an address and fewer than five wrong password attempts,
     * then it either creates the order or goes straight to the password popup.
     */
    @Override
    public void onButtonClick(View view) {

        switch (view.getId()) {
            case R.id.btn_ok:
                if (shrAddress == null) {
                    UtilToast.show(R.string.to_addressnotnull);
                    return;
                }

                // At five or more counted wrong attempts, no request is sent and only a dialog is
                // shown.
                if (worngTime < 5) {
                    if (type == 1) {
                        // The order is created only once per activity, or again after a failure or
                        // an address or message change clears isCreateOrder. Later taps reuse orderId and go
                        // straight to the password popup.
                        if (!isCreateOrder) {
                            isCreateOrder = true;

                            // The create request reads the current addressId and leaveMsg, so a
                            // later change only reaches the server if isCreateOrder is cleared
                            // again.
                            orderCreateAsyPost.user_id = getUserId_2();
                            orderCreateAsyPost.address_id = addressId;
                            orderCreateAsyPost.goods_id = goodsid;
                            orderCreateAsyPost.size = size;
                            orderCreateAsyPost.leave_word = leaveMsg;
                            orderCreateAsyPost.num = num;
                            orderCreateAsyPost.execute(context);
                        } else {
                            rsetZfpwdUI();
                            showPwFromBottom(popWindow);
                        }
                    } else if (type == 2) {
                        // Type 2 already has orderId from the intent, so it opens the popup
                        // without creating anything.
                        rsetZfpwdUI();
                        showPwFromBottom(popWindow);
                    } else if (type == 3) {
                        if (!isCreateOrder) {
                            isCreateOrder = true;
                            // A cart checkout sends the cart id, the cart goods id and the order
                            // string from the intent, and its callback may return several orders.
                            orderScCreateAsyPost.user_id = getUserId_2();
                            orderScCreateAsyPost.address_id = addressId;
                            orderScCreateAsyPost.cart_goods_id = goodsId;
                            orderScCreateAsyPost.cart_id = shipcartId;
                            orderScCreateAsyPost.order = orderStr;
                            orderScCreateAsyPost.leave_word = leaveMsg;
                            orderScCreateAsyPost.execute(context);
                        } else {
                            rsetZfpwdUI();
                            showPwFromBottom(popWindow);
                        }
                    }
                } else {
                    JmpayDialog jmpayDialog = new JmpayDialog(this);
                    jmpayDialog.setTitlename(R.string.dg_pwdwrongtime);
                    jmpayDialog.show();
                }
                break;
        }

    }

    /**
     * Builds the password popup with six display boxes and a twelve-key grid: positions 0 to 8 are
     * digits 1 to 9, position 9 is delete, position 10 is 0 and position 11 is enter.
     */
    private void initZfpwdPopupwindow() {
        popWindow = initPopWindowFromBototm(R.layout.pw_zfpwd);
        View pView = popWindow.getContentView();
        tv1 = (TextView) pView.findViewById(R.id.tv_1);
        tv2 = (TextView) pView.findViewById(R.id.tv_2);
        tv3 = (TextView) pView.findViewById(R.id.tv_3);
        tv4 = (TextView) pView.findViewById(R.id.tv_4);
        tv5 = (TextView) pView.findViewById(R.id.tv_5);
        tv6 = (TextView) pView.findViewById(R.id.tv_6);
        ArrayList<KeyboardMod> keyList = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            KeyboardMod keyboardMod = new KeyboardMod();
            keyboardMod.type = KeyboardMod.TYPE_TEXT;
            keyboardMod.title = "" + i;
            keyList.add(keyboardMod);
        }
        KeyboardMod keyboardMod1 = new KeyboardMod();
        keyboardMod1.type = KeyboardMod.TYPE_IMG;
        keyboardMod1.resid = R.mipmap.deleteicon;

        KeyboardMod keyboardMod2 = new KeyboardMod();
        keyboardMod2.type = KeyboardMod.TYPE_TEXT;
        keyboardMod2.title = "0";

        KeyboardMod keyboardMod3 = new KeyboardMod();
        keyboardMod3.type = KeyboardMod.TYPE_IMG;
        keyboardMod3.resid = R.mipmap.entericon;

        keyList.add(keyboardMod1);
        keyList.add(keyboardMod2);
        keyList.add(keyboardMod3);

        GridView gridView = (GridView) pView.findViewById(R.id.gv_keyboard);
        GvZfpwdAdapter gvAdapter = new GvZfpwdAdapter(this, keyList);
        gridView.setAdapter(gvAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 9:
                        //删除
                        if (zfpwdList.size() > 0) {
                            zfpwdList.remove(zfpwdList.size() - 1);
                        }
                        break;
                    case 11:
                        //确定
                        if (zfpwdList.size() == 6) {
                            popWindow.dismiss();
                            StringBuilder sb = new StringBuilder();
                            for (String pwd : zfpwdList) {
                                sb.append(pwd);
                            }
                            String pwd = sb.toString();
                            // Cart orders pay through the cart pay request and its pay_pwd field;
                            // types 1 and 2 use the single-order pay request and its pwd field,
                            // and both send the orderId set earlier.
                            if (type == 3) {
                                orderScPayAsyPost.pay_pwd = pwd;
                                orderScPayAsyPost.user_id = getUserId_2();
                                orderScPayAsyPost.order_id = orderId;
                                orderScPayAsyPost.execute(context);
                            } else {
                                orderPayAsyPost.pwd = pwd;
                                orderPayAsyPost.user_id = getUserId_2();
                                orderPayAsyPost.order_id = orderId;
                                orderPayAsyPost.execute(context);
                            }
                        } else {
                            UtilToast.show(R.string.to_zfpwdnull);
                        }

                        break;
                }
                // Digit keys add a digit only while fewer than six are held, so a seventh tap is
                // ignored. For example, position 4 adds "5" and position 10 adds "0".
                if (i != 9 && i != 11 && zfpwdList.size() < 6) {
                    if (i == 10) {
                        zfpwdList.add("0");
                    } else
                        zfpwdList.add("" + (i + 1));
                }
                // The boxes are redrawn after every tap, delete and enter included.
                zfpwdInputUIAction(tv1, tv2, tv3, tv4, tv5, tv6);
            }
        });
    }

    /**
     * 根据密码数量显示密码框内星号个数
     */
    private void zfpwdInputUIAction(TextView... tv) {

        // The first size boxes show a star and the boxes from index 5 down to size are cleared.
        // With two digits, boxes 0 and 1 show stars and boxes 2 to 5 are blank. The method expects
        // six views in order.
        for (int i = 0; i < zfpwdList.size(); i++) {
            tv[i].setText("*");
        }
        for (int i = 5; i >= zfpwdList.size(); i--) {
            tv[i].setText("");
        }
    }

    /**
     * Called before each popup opening so that an earlier partial entry does not carry into a new
     * attempt.
     */
    private void rsetZfpwdUI() {
        zfpwdList.clear();
        zfpwdInputUIAction(tv1, tv2, tv3, tv4, tv5, tv6);
    }

    ///////////////////////////////////////////////////////// 接口

    private OrderCreateAsyPost orderCreateAsyPost = new OrderCreateAsyPost(new AsyCallBack<JmOrderMod>() {

        @Override
        public void onSuccess(String toast, int type, JmOrderMod jmOrderMod) throws Exception {
            // Keeping the new id lets later confirm taps skip creation and reuse this order.
            orderId = jmOrderMod.id;
            rsetZfpwdUI();
            showPwFromBottom(popWindow);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // Clearing the flag lets the next confirm tap send the create request again.
            isCreateOrder = false;
        }


    });

    private OrderPayAsyPost orderPayAsyPost = new OrderPayAsyPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            // A result equal to "401" adds one to worngTime and leaves the screen open for another
            // try. Any other result closes this screen and shows the success page with the name,
            // address and amount.
            if (s.equals("401")) {
                worngTime++;
            } else {
                finish();
                Intent intent = new Intent(OrderDetailActivity.this, PaySuccessActivity.class);
                intent.putExtra("name", shrName);
                intent.putExtra("address", shrAddress);
                intent.putExtra("jm", jinmi);
                startActivity(intent);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {

        }
    });
    /**
     * Handles the cart create request, which can return several orders that are then paid
     * together.
     */
    private OrderScCreateAsyPost orderScCreateAsyPost = new OrderScCreateAsyPost(new AsyCallBack<ArrayList<JmOrderMod>>() {

        @Override
        public void onSuccess(String toast, int type, ArrayList<JmOrderMod> jmOrderMods) throws Exception {
            // Joins the order ids with commas and then drops the trailing comma, so ids 12 and 15
            // become "12,15". This relies on the list holding at least one order.
            StringBuilder sb = new StringBuilder();
            for (JmOrderMod jm : jmOrderMods) {
                sb.append(jm.id).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            orderId = sb.toString();
            rsetZfpwdUI();
            showPwFromBottom(popWindow);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            isCreateOrder = false;
        }


    });
    /**
     * Handles cart payment results the same way as single-order payment: "401" counts a wrong
     * attempt, and anything else ends on the success page.
     */
    private OrderScPayAsyPost orderScPayAsyPost = new OrderScPayAsyPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            if (s.equals("401")) {
                worngTime++;
            } else {
                finish();
                Intent intent = new Intent(OrderDetailActivity.this, PaySuccessActivity.class);
                intent.putExtra("name", shrName);
                intent.putExtra("address", shrAddress);
                intent.putExtra("jm", jinmi);
                startActivity(intent);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {

        }
    });

    /**
     * Receives results from the message and address screens and writes them into the fields the
     * next create request reads.
     */
    public class DataCallBack implements AppCallBack {

        void onData(String content) {
            Log.i(TAG, "Leave Message", content);
            // A new message, like a new address, clears the created-order flag of a single-goods
            // order, so the next confirm creates the order again with it. (A cart order is not
            // made again: its cart rows are gone once it is created.)
            if (type == 1 && !TextUtils.equals(leaveMsg, content)) {
                isCreateOrder = false;
            }
            leaveMsg = content;
            // Writes into the bottom model captured by the last message-row tap, so the row shows
            // the new text after the adapter refresh.
            jmOBMod.message = leaveMsg;
            orderdetailAdapter.notifyDataSetChanged();
        }

        void onData(AddressMod am) {
            // A different address id clears the created-order flag for any type. When no address
            // id was set before, the flag is left unchanged.
            if (addressId != null && !addressId.equals(am.id)) {
                isCreateOrder = false;
            }
            // The shown address joins province and address with no separator, and the name line
            // joins person and phone with one space.
            shrAddress = am.province + am.address;
            addressId = am.id;
            shrName = am.people + " " + am.phonenum;
            tvName.setText(shrName);
            tvAddress.setText(shrAddress);
        }
    }
}

/*
 * Shows one travel order's details and offers the actions that fit its state: cancel, continue
 * payment, or go to evaluation. The order comes either from a fetch by the "oid" extra or as a
 * serialized XcdetailMod under the "id" extra. Both paths end in fillData, which sets the state
 * label and bottom buttons and then calls initData to fill the text views and traveler rows.
 * xcdetailMod, oid, otype and zxPhonenum are set by that load and read later by the click
 * handlers, the cancel request, the remaining-time request and the consult popup.
 */
package com.lc.ltour.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.ltour.R;
import com.lc.ltour.conn.TimeleftAsyPost;
import com.lc.ltour.conn.TraOrderCancelAsyPost;
import com.lc.ltour.conn.TraOrderDetailsAsyPost;
import com.lc.ltour.model.XcdMod;
import com.lc.ltour.model.XcdetailMod;
import com.lc.ltour.model.Xcdetail_CyrMod;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

public class XcdDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_title)
    private TextView tvTitle;
    @BoundView(R.id.tv_orstate)
    private TextView tvOrstate;
    @BoundView(R.id.tv_ornum)
    private TextView tvOrnum;
    @BoundView(R.id.tv_countdown)
    private TextView tvCountdown;
    @BoundView(R.id.tv_godate)
    private TextView tvGodate;
    @BoundView(R.id.tv_comedate)
    private TextView tvComedate;
    @BoundView(R.id.tv_goaddress)
    private TextView tvGoaddress;
    @BoundView(R.id.tv_ordermoney)
    private TextView tvOrdermoney;
    @BoundView(R.id.tv_lxr)
    private TextView tvLxr;
    @BoundView(R.id.tv_lxrphonenum)
    private TextView tvLxrphonenum;
    @BoundView(R.id.tv_lxremail)
    private TextView tvLxremail;
    @BoundView(R.id.ll_cry)
    private LinearLayout llCry;
    @BoundView(R.id.tv_bdxltjms)
    private TextView tvBdxltjms;
    @BoundView(R.id.btn_left)
    private Button btnLeft;
    @BoundView(R.id.btn_right)
    private Button btnRight;
    @BoundView(R.id.rl_bottom)
    private View rlBottom;
    /**
     * The order currently on screen, assigned either from the intent or in the details callback;
     * the remaining-time callback and the btn_right branches dereference it, so they rely on a
     * load having finished.
     */
    private XcdetailMod xcdetailMod;
    /**
     * Order id sent by the cancel request; taken from the intent, or from the model when the order
     * arrived serialized.
     */
    private String oid;
    private String orderstate;
    private PopupWindow popWindow2;
    private TextView tvCallnum;
    private String zxPhonenum;
    /**
     * Copy of the order's stateType that picks what btn_right does; it stays 1 until an order is
     * loaded.
     */
    private int otype = 1;

    /**
     * Static flag shared across instances: set once the cashier screen has been launched from
     * here, and cleared again in onDestroy.
     */
    public static boolean startFromThis;

      //行程单详情，传id
    private TraOrderDetailsAsyPost traOrderDetailsAsyPost = new TraOrderDetailsAsyPost(new AsyCallBack<XcdetailMod>() {
        @Override
        public void onSuccess(String toast, int type, XcdetailMod xm) throws Exception {
            // Storing the model lets the later button handlers and the remaining-time callback use
            // its id, title, date and amount without fetching again.
            xcdetailMod = xm;

            zxPhonenum = xm.zxPhonenum;

            otype = xm.stateType;
            fillData(xm);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    /**
     * Cancels the order by oid; on success it asks TravelOrderActivity's registered callback to
     * refresh and then closes this screen.
     */
    private TraOrderCancelAsyPost traOrderCancelAsyPost = new TraOrderCancelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            try {
                UtilToast.show(toast);
                // The lookup and onData throw if TravelOrderActivity has no callback of this type
                // registered. The catch also skips finish(), so this screen stays open in that
                // case.
                TravelOrderActivity.DataCallBack dataCallBack = getAppCallBack(TravelOrderActivity.class);
                dataCallBack.onData();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

      //继续支付时，请求剩余时间
    private TimeleftAsyPost timeleftAsyPost = new TimeleftAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Repackages the loaded order into the XcdMod the cashier screen expects, pairing it
            // with the remaining time s just returned by the server.
            XcdMod xcdMod = new XcdMod();
            xcdMod.title = xcdetailMod.title;
            xcdMod.date = xcdetailMod.godate;
            xcdMod.timeleft = s;
            xcdMod.ordernum = xcdetailMod.ordernum;
            xcdMod.id = xcdetailMod.id;

            Intent intent = new Intent(XcdDetailsActivity.this, CashregisterActivity.class);
            intent.putExtra("id", xcdMod);
            // The amount travels as a separate "price" extra next to the XcdMod under "id".
            intent.putExtra("price", xcdetailMod.ordermoney);
            startActivity(intent);

            // The flag is raised only after the cashier activity has been started, so it marks
            // that payment was resumed from this screen.
            startFromThis = true;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout with a back control and the order-detail title; the @BoundView
        // fields are used after this.
        initContenViewAndBack(R.layout.activity_xcdetail, R.string.order_detail);
        setTitleRightText(R.string.consult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is copied into the popup on each click, not at creation, because with
                // a fetch by oid zxPhonenum only arrives in the async callback.
                tvCallnum.setText(zxPhonenum);
                showPwFromBottom(popWindow2);
            }
        });

        // If the "oid" extra is present the order is fetched; otherwise the else branch requires a
        // serialized XcdetailMod under "id", and a missing one fails at the next field read.
        oid = getIntent().getStringExtra("oid");

        //行程单详情，传id
        if (oid != null) {
            traOrderDetailsAsyPost.id = oid;
            traOrderDetailsAsyPost.execute(context);
        } else {
        // Same field assignments as the details callback, done synchronously because the whole
        // model came with the intent.
        xcdetailMod = (XcdetailMod) getIntent().getSerializableExtra("id");

        zxPhonenum = xcdetailMod.zxPhonenum;

        otype = xcdetailMod.stateType;
        // Keeps oid in step with the model so cancel works on either path.
        oid = xcdetailMod.id;
        fillData(xcdetailMod);
        }

        // The popup and tvCallnum are created after loading starts; they are only touched from
        // clicks, which come later.
        initPopupwindow();

    // CALL_PHONE is requested because the popup's number row places a call through UtilApp.call.
    applyPermissions(Manifest.permission.CALL_PHONE);
  }

  private void initPopupwindow() {
    // Popup shown from the bottom; its content holds the consult number and a cancel row, both
    // routed to onClick below.
    popWindow2 = initPopWindowFromBototm(R.layout.pw_callme);
    View pView2 = popWindow2.getContentView();

        tvCallnum = ((TextView) pView2.findViewById(R.id.tv_callnum));
        tvCallnum.setOnClickListener(this);
        pView2.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }


    /**
     * Maps stateType to a label and bottom-bar layout, then renders everything through initData.
     * For example, stateType 4 shows only btnRight, disabled with grey styling, while 2, 5 and 6
     * hide the whole bar.
     */
    private void fillData(XcdetailMod xcdetailMod) {

        // A stateType outside 1 to 6 matches no case, so orderstate and the bar keep their
        // previous values.
        switch (xcdetailMod.stateType) {
            case 1:
                orderstate = "待支付";
                rlBottom.setVisibility(View.VISIBLE);
                tvCountdown.setVisibility(View.GONE);
                tvCountdown.setText("剩余支付时间：" + xcdetailMod.timeleft + "小时");

                break;
            case 2:
                orderstate = "已取消";
                rlBottom.setVisibility(View.GONE);
                break;
            case 3:
                orderstate = "已完成";
                rlBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnRight.setText(R.string.goassess);
                break;
            case 4:
                orderstate = "已完成";
                rlBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnRight.setText(R.string.alreadyassess);
                btnRight.setTextColor(ContextCompat.getColor(context, R.color.gray99));
                btnRight.setBackgroundResource(R.drawable.shape_gray99_white_circle);
                btnRight.setEnabled(false);
                break;
            case 5:
                orderstate = "进行中";

                rlBottom.setVisibility(View.GONE);
                break;
            case 6:
                orderstate = "已退款";

                rlBottom.setVisibility(View.GONE);
                break;
        }

        // initData reads orderstate from the model, not the field set above.
        initData(xcdetailMod);
    }

    private void testData() {
        switch (otype) {
            case 1:
                orderstate = "待支付";

                rlBottom.setVisibility(View.VISIBLE);
                tvCountdown.setVisibility(View.VISIBLE);
                break;
            case 2:
                orderstate = "进行中";

                rlBottom.setVisibility(View.GONE);
                break;
            case 3:
                orderstate = "已取消";

                rlBottom.setVisibility(View.GONE);
                break;
            case 4:
                orderstate = "已退款";

                rlBottom.setVisibility(View.GONE);
                break;
            case 5:
                orderstate = "已完成";
                rlBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnRight.setText(R.string.goassess);
                break;
            case 6:
                orderstate = "已完成";
                rlBottom.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnRight.setText(R.string.alreadyassess);
                btnRight.setTextColor(ContextCompat.getColor(context, R.color.gray99));
                btnRight.setBackgroundResource(R.drawable.shape_gray99_white_circle);
                btnRight.setEnabled(false);
                break;
        }
        XcdetailMod xcdetailMod = new XcdetailMod();
        xcdetailMod.title = "<海南三亚旅行自由行5天4晚机票酒店套餐>";
        xcdetailMod.orderstate = orderstate;
        xcdetailMod.ordernum = "180464321654646";
        xcdetailMod.godate = "2018-02-13";
        xcdetailMod.comedate = "2018-02-18";
        xcdetailMod.goaddress = "北京";
        xcdetailMod.ordermoney = "¥4789";
        xcdetailMod.lxrname = "张三";
        xcdetailMod.lxrphonenum = "13800000000";
        xcdetailMod.lxremail = "contact@mail.example";
        xcdetailMod.tjms = "132135646546";

        Xcdetail_CyrMod cyrMod = new Xcdetail_CyrMod();
        cyrMod.cyrname = "Adele";
        cyrMod.cyridnum = "2301654986579416576465";
        cyrMod.cyrphonenum = "13900000000";

        Xcdetail_CyrMod cyrMod2 = new Xcdetail_CyrMod();
        cyrMod2.cyrname = "Taylor Swift";
        cyrMod2.cyridnum = "2015648632565";
        cyrMod2.cyrphonenum = "13700000000";

        xcdetailMod.cyrModArrayList.add(cyrMod);
        xcdetailMod.cyrModArrayList.add(cyrMod2);

        initData(xcdetailMod);
    }

    /**
     * Writes every model field into its view; the title is wrapped as "<title>" and the amount is
     * prefixed with "¥ ".
     */
    private void initData(XcdetailMod xcdetailMod) {
        tvTitle.setText("<" + xcdetailMod.title + ">");
        tvOrstate.setText(xcdetailMod.orderstate);
        tvOrnum.setText(xcdetailMod.ordernum);
        tvGodate.setText(xcdetailMod.godate);
        tvComedate.setText(xcdetailMod.comedate);
        tvGoaddress.setText(xcdetailMod.goaddress);
        tvOrdermoney.setText("¥ " + xcdetailMod.ordermoney);
        tvLxr.setText(xcdetailMod.lxrname);
        tvLxrphonenum.setText(xcdetailMod.lxrphonenum);
        tvLxremail.setText(xcdetailMod.lxremail);
        tvBdxltjms.setText(xcdetailMod.tjms);

        // Clearing first keeps a second fill from appending a duplicate set of traveler rows.
        llCry.removeAllViews();
        // One inflated item_cry row per traveler, in list order; an empty list leaves the
        // container empty.
        for (int i = 0; i < xcdetailMod.cyrModArrayList.size(); i++) {
            View childview = getLayoutInflater().inflate(R.layout.item_cry, null);
            Xcdetail_CyrMod cyrMod = xcdetailMod.cyrModArrayList.get(i);

            TextView tvCyrleft = (TextView) childview.findViewById(R.id.tv_cyrleft);
            TextView tvCyr = (TextView) childview.findViewById(R.id.tv_cyr);
            TextView tvPhonenum = (TextView) childview.findViewById(R.id.tv_phonenum);
            TextView tvIdcard = (TextView) childview.findViewById(R.id.tv_idcard);

            // The label is numbered from 1, so the traveler at index 1 is shown with the cyr
            // string followed by 2.
            tvCyrleft.setText(getString(R.string.cyr) + (i + 1));
            tvCyr.setText(cyrMod.cyrname);
            tvPhonenum.setText(cyrMod.cyrphonenum);
            tvIdcard.setText(cyrMod.cyridnum);

            // Each row is passed to the screen-scaling helper before it is added, so its sizes
            // match the rest of the layout.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) childview);
            llCry.addView(childview);
        }

    }

    @Override
    public void onButtonClick(View view) {
        // btn_left always cancels by oid; btn_right depends on otype.
        switch (view.getId()) {
            case R.id.btn_left:
                traOrderCancelAsyPost.id = oid;
                traOrderCancelAsyPost.execute(context);

                break;
            case R.id.btn_right:
                // otype 1 resumes payment by first asking for the remaining time; otype 3 opens
                // evaluation; any other value makes btn_right do nothing here.
                switch (otype) {
                    case 1:
                        timeleftAsyPost.id = xcdetailMod.id;
                        // Runs with the extra false argument, unlike the other requests in this
                        // class.
                        timeleftAsyPost.execute(context, false);

                        break;
                    case 3:
                        Intent intent = new Intent(this, EvaluateDeliverActivity.class);
                        intent.putExtra("id", xcdetailMod.id);
                        startActivity(intent);

                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from the consult popup: the cancel row only dismisses, while the number row calls
        // zxPhonenum and then dismisses.
        switch (view.getId()) {
            case R.id.tv_cancel:
                popWindow2.dismiss();
                break;
            case R.id.tv_callnum:
                UtilApp.call(zxPhonenum);
                popWindow2.dismiss();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Clearing the static flag here means a later screen reading it will not see a value left
        // from this closed instance.
        startFromThis = false;

        super.onDestroy();
    }
}

/*
 * Collects the details for a tour-route order and submits it. onCreate reads the route, date,
 * traveller counts and total price from the launching intent, shows a summary and lays out the
 * traveller rows. The traveller-selection screen is opened from here, and DataCallBack.onData
 * records the chosen travellers into cxrIds and isSelectCxr. tjAction validates the contact fields
 * and those flags, then sends TraOrderCreateAsyPost. Its callback opens the cashier on success and
 * clears isCreate when the request ends, so only one submission is in flight at a time.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.conn.ContractAsyPost;
import com.lc.ltour.conn.TraOrderCreateAsyPost;
import com.lc.ltour.model.DatePriceModel;
import com.lc.ltour.model.OrderRoutelMod;
import com.lc.ltour.model.PickerFpMod;
import com.lc.ltour.model.RouteDetailModel;
import com.lc.ltour.model.TravellerMod;
import com.lc.ltour.model.XcdMod;
import com.lc.ltour.util.Utils;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilMatches;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 线路订单填写（选择出行人）
 */

public class OrderRoute2Activity extends BaseActivity {
    /**
     * Route passed under the "id" extra; onCreate dereferences it at once, so the launching intent
     * must supply it.
     */
    private RouteDetailModel rDetailMod;
    private String totalPrice;
    public DatePriceModel datePm;
    private ArrayList<PickerFpMod> needPickerList;
    private TextView tvNeedFp;
    private TvOnClick tvOnClick;
    /**
     * isAgreed starts true, so the terms are accepted by default; isCreate blocks a second order
     * request while one is running.
     */
    private boolean isAgreed = true, isSelectCxr, isCreate;
    private LinearLayout llCry;
    private String cxrIds, title;
    private ImageView ivAgree;
    /**
     * Adult, child and elderly counts are sent with the order; num is the total party size and
     * defaults to 1 when the extra is absent.
     */
    private int anum, cnum, onum,num;

    /**
     * Invoice choice sent as is_invoice; it matches a PickerFpMod id, so "2" (not needed) is the
     * default.
     */
    private String needFpStr = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_orderoute2, R.string.addorder);
        tvOnClick = new TvOnClick();
        // The ids "1" and "2" are the values later copied into needFpStr when the user picks an
        // option.
        needPickerList = new ArrayList<>();
        PickerFpMod pickerFpMod = new PickerFpMod();
        pickerFpMod.id = "1";
        pickerFpMod.name = "需要";
        PickerFpMod pickerFpMod2 = new PickerFpMod();
        pickerFpMod2.id = "2";
        pickerFpMod2.name = "不需要";
        needPickerList.add(pickerFpMod);
        needPickerList.add(pickerFpMod2);


        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        TextView tvDate = (TextView) findViewById(R.id.tv_date);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView tvJm = (TextView) findViewById(R.id.tv_jm);
        TextView tvSelcxr = (TextView) findViewById(R.id.tv_selcxr);
        tvNeedFp = (TextView) findViewById(R.id.tv_fpneed);
        ivAgree = (ImageView) findViewById(R.id.iv_agree);

        Intent intent = getIntent();
        rDetailMod = (RouteDetailModel) intent.getSerializableExtra("id");
        anum = intent.getIntExtra("anum", 0);
        cnum = intent.getIntExtra("cnum", 0);
        onum = intent.getIntExtra("onum", 0);
        // num drives the "select N travellers" prompt and is forwarded to the traveller screen so
        // it knows how many to pick.
        num=intent.getIntExtra("num",1);
        datePm = (DatePriceModel) intent.getSerializableExtra("date");
        totalPrice = intent.getStringExtra("tprice");

        title = rDetailMod.title;
        tvSelcxr.setText("请选择" + num + "位出行人信息");
        OrderRoutelMod orderRoutelMod = new OrderRoutelMod();
        orderRoutelMod.title = title;
        // For example, 5 days, 4 nights and num 2 give "<depart>出发/5天4晚/2人".
        orderRoutelMod.desc = rDetailMod.depart_name + "出发/" + rDetailMod.days + "天" + rDetailMod.nights + "晚/" + num + "人";
        orderRoutelMod.date = datePm.date + " 出发";
        orderRoutelMod.price = totalPrice;
        orderRoutelMod.jinmi = rDetailMod.jinmi;


        tvTitle.setText(orderRoutelMod.title);
        tvDesc.setText(orderRoutelMod.desc);
        tvDate.setText(orderRoutelMod.date);
        llCry = (LinearLayout) findViewById(R.id.ll_cry);

        tvJm.setText(String.format(getString(R.string.sucjinmi), orderRoutelMod.jinmi));
        tvPrice.setText("¥ " + orderRoutelMod.price);

        // Registers the receiver whose onData fills the traveller rows and sets the ids used at
        // submission.
        setAppCallBack(new DataCallBack());
        initCxr();

    }

    /**
     * The contract request returns a URL string, which is opened in a web view titled with the
     * travel-contract string.
     */
    private ContractAsyPost contractAsyPost = new ContractAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            Intent intent = new Intent(context, MyWebviewActivity.class);
            intent.putExtra("url", s);
            intent.putExtra("title", getString(R.string.travelcontract));
            startActivity(intent);
        }
    });

    /**
     * On success the returned order gets this route's title and date, then the cashier opens with
     * the total price. This screen and the travel calendar screen are then finished.
     */
    private TraOrderCreateAsyPost traOrderCreateAsyPost = new TraOrderCreateAsyPost(new AsyCallBack<XcdMod>() {
        @Override
        public void onSuccess(String toast, int type, XcdMod xcdMod) throws Exception {
            xcdMod.title = title;
            xcdMod.date = datePm.dateymd;
            Intent intent = new Intent(OrderRoute2Activity.this, CashregisterActivity.class);//去收款台
            intent.putExtra("id", xcdMod);
            intent.putExtra("price", totalPrice);
            startActivity(intent);
            finish();
            UtilToast.show(toast);
            BaseApplication.INSTANCE.finishActivity(TravelCalendarActivity.class);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs at the end of the request whatever the outcome, so a failed request lets the
            // user submit again.
            isCreate = false;
        }
    });

    /**
     * Builds a party description, e.g. anum 2, cnum 1, onum 0 gives "2成人1儿童"; a zero adult count
     * is still written.
     */
    private String getCxrStr() {
        StringBuilder sb = new StringBuilder();
        sb.append(anum).append("成人");
        if (cnum > 0) {
            sb.append(cnum).append("儿童");
        }
        if (onum > 0) {
            sb.append(onum).append("老人");
        }
        return sb.toString();
    }

    private TextView tvNum, tvNumdesc;
    /**
     * bedj is the fee per extra bed (500); bednum starts at 0 and only the plus and minus buttons
     * change it.
     */
    private int bedj = 500, bednum;

    /**
     * Adds six traveller rows with a header before rows 0, 2 and 4, so the children of llCry are:
     * header, row, row, header, row, row, header, row, row, bottom.
     */
    private void initCxr() {
        for (int i = 0; i < 6; i++) {
            View vheader = getLayoutInflater().inflate(R.layout.item_cxyinfo2_header, null);
            View childview = getLayoutInflater().inflate(R.layout.item_cxyinfo2, null);
            View btmview = getLayoutInflater().inflate(R.layout.item_cxyinfo2_bottom, null);
            TextView tvHname = (TextView) vheader.findViewById(R.id.tv_name);
            tvHname.setText("老人");
            TextView tvCyrName, tvCyridnum, tvCyrmoney;
            tvCyrName = (TextView) childview.findViewById(R.id.tv_cyrname);
            tvCyridnum = (TextView) childview.findViewById(R.id.tv_cyridnum);
            tvCyrmoney = (TextView) childview.findViewById(R.id.tv_cyrmoney);
            tvCyrName.setText("姓名" + (i + 1));
            tvCyridnum.setText("000000000000000000");
            tvCyrmoney.setText("团费1580元");

            // Each inflated view is rescaled for the screen before it is attached.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) vheader);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) childview);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) btmview);
            if (i % 2 == 0)
                llCry.addView(vheader);
            llCry.addView(childview);
            // Only the last pass adds the bottom bar; its count and fee views are kept for
            // TvOnClick, so the plus and minus handlers depend on this having run.
            if (i == 5) {
                tvNum = (TextView) btmview.findViewById(R.id.tv_num);
                tvNumdesc = (TextView) btmview.findViewById(R.id.tv_bedmoney);
                tvNumdesc.setText(Utils.getHtmlTextview(context, R.color.red9a, "床位费用 ", "0", " 元"));
                btmview.findViewById(R.id.iv_plus).setOnClickListener(tvOnClick);
                btmview.findViewById(R.id.iv_minus).setOnClickListener(tvOnClick);

                llCry.addView(btmview);
            }
        }
    }

    @Override
    public void onButtonClick(View view) {
        // Both tv_selcxr and tv_plus call tvOnClick with a null view, which opens traveller
        // selection rather than changing the bed count.
        switch (view.getId()) {
            case R.id.btn_tj:
                tjAction();
                break;
            case R.id.tv_selcxr:
                tvOnClick.onClick(null);
                break;
            case R.id.rl_needfp://是否需要发票
                // options1 indexes needPickerList, so index 0 selects id "1" (needed) and index 1
                // selects id "2".
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        PickerFpMod pm = needPickerList.get(options1);
                        needFpStr = pm.id;
                        if (needFpStr.equals("1"))
                            tvNeedFp.setText(R.string.needfp);
                        else
                            tvNeedFp.setText(R.string.noneedfp);
                    }
                }).build();
                pvOptions.setPicker(needPickerList);
                // A new picker is built on every click, and it is shown only if it is not already
                // visible.
                if (!pvOptions.isShowing()) {
                    pvOptions.show();
                }
                break;
            case R.id.iv_agree:
                // Flips consent and shows the checked or unchecked icon to match; tjAction refuses
                // to submit while it is false.
                isAgreed = !isAgreed;
                ivAgree.setImageResource(isAgreed ? R.mipmap.order_ch : R.mipmap.order_nc);
                break;
            case R.id.tv_contract:
                contractAsyPost.execute(context, false);
                break;
            case R.id.tv_plus:
                tvOnClick.onClick(null);
                break;
        }
    }


    private void tjAction() {
        EditText etLxr, etPhone, etLxremail, etBdjms;
        etLxr = (EditText) findViewById(R.id.et_lxr);
        etPhone = (EditText) findViewById(R.id.et_lxrphone);
        etLxremail = (EditText) findViewById(R.id.et_lxremail);
        etBdjms = (EditText) findViewById(R.id.et_bdjms);
        String lxrName, phoneNum, lxrEmail, bdjms;
        lxrName = etLxr.getText().toString();
        phoneNum = etPhone.getText().toString();
        lxrEmail = etLxremail.getText().toString();
        bdjms = etBdjms.getText().toString();
        // Checks run in order and only the first failure is toasted. Email is checked only when it
        // was entered. Traveller selection and consent come after the contact fields.
        if (TextUtils.isEmpty(lxrName))
            UtilToast.show(R.string.to_lxrname);
        else if (TextUtils.isEmpty(phoneNum))
            UtilToast.show(R.string.to_phonenotnull);
        else if (!Utils.checkMobile(phoneNum))
            UtilToast.show(R.string.to_phoneillegal);
        else if (!TextUtils.isEmpty(lxrEmail) && !UtilMatches.checkEmail(lxrEmail))
            UtilToast.show(R.string.to_emailillegal);
        else if (!isSelectCxr) {
            UtilToast.show(R.string.to_cxrsel);
        } else if (!isAgreed) {
            UtilToast.show("请同意相关条款");
        } else if (!isCreate) {
            // The flag is set before execute so repeated taps are ignored until onEnd clears it.
            isCreate = true;
            traOrderCreateAsyPost.user_id = getUserId_2();
            traOrderCreateAsyPost.tourism_id = rDetailMod.id;
            traOrderCreateAsyPost.tourism_title = rDetailMod.titleparam;
            traOrderCreateAsyPost.origin_city_id = rDetailMod.depart_id;
            traOrderCreateAsyPost.date = datePm.dateymd;
            traOrderCreateAsyPost.week = datePm.week;
            traOrderCreateAsyPost.day = rDetailMod.days;
            traOrderCreateAsyPost.nights = rDetailMod.nights;
            traOrderCreateAsyPost.contact_name = lxrName;
            traOrderCreateAsyPost.contact_mobile = phoneNum;
            traOrderCreateAsyPost.contact_email = lxrEmail;
            traOrderCreateAsyPost.recommend_client = bdjms;
            // Comma-separated traveller ids built in DataCallBack.onData.
            traOrderCreateAsyPost.tourist = cxrIds;
            traOrderCreateAsyPost.money = totalPrice;
            // Counts are sent as strings, e.g. anum 2 becomes "2".
            traOrderCreateAsyPost.adult_num = "" + anum;
            traOrderCreateAsyPost.child_num = "" + cnum;
            traOrderCreateAsyPost.aged_num = "" + onum;
            traOrderCreateAsyPost.is_invoice = needFpStr;
            traOrderCreateAsyPost.execute(context);
        }
    }

    public class DataCallBack implements AppCallBack {
        void onData(ArrayList<TravellerMod> travellerModArrayList) {
            // Sorts by TravellerMod's own ordering, so rows are filled in that order rather than
            // in selection order.
            Collections.sort(travellerModArrayList);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < travellerModArrayList.size(); i++) {
                TravellerMod cyrMod = travellerModArrayList.get(i);
                // llCry has a header row before every second traveller row (see initCxr), so
                // traveller i is child i + i / 2 + 1.
                TextView tvCyr = (TextView) llCry.getChildAt(i + i / 2 + 1).findViewById(R.id.tv_cyr);
                tvCyr.setText(cyrMod.name);
                sb.append(cyrMod.id).append(",");
            }
            // Removes the trailing comma, e.g. ids 3 and 7 build "3,7," and become "3,7".
            cxrIds = sb.deleteCharAt(sb.length() - 1).toString();
            isSelectCxr = true;
        }
    }

    /**
     * 选择出行人按钮;
     * 加减按钮
     */
    private class TvOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A null view marks a call from the select buttons and opens the traveller manager in
            // mode 2 with the required count.
            if (v == null) {
                Intent intent = new Intent(OrderRoute2Activity.this, TravellerManageActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("num",num);
                startActivity(intent);
            } else
                switch (v.getId()) {
                    case R.id.iv_plus:
                        // The fee is recomputed from the count each time, e.g. 3 beds give 500 × 3
                        // = 1500.
                        bednum++;
                        tvNum.setText(bednum + "");
                        tvNumdesc.setText(Utils.getHtmlTextview(context, R.color.red9a, "床位费用 ", (bedj * bednum) + "", " 元"));
                        break;
                    case R.id.iv_minus:
                        // The count is never lowered below zero, so minus at 0 changes nothing.
                        if (bednum > 0) {
                            bednum--;
                            tvNum.setText(bednum + "");
                            tvNumdesc.setText(Utils.getHtmlTextview(context, R.color.red9a, "床位费用 ", (bedj * bednum) + "", " 元"));
                        }
                        break;

                }
        }
    }

}

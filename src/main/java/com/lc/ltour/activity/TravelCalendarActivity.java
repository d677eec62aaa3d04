/*
 * Shows a month grid of bookable dates with a price on each, lets the user pick a date and how
 * many adults, children and older travellers to book, and sends that choice on to
 * OrderRouteActivity. onCreate reads the route from the intent, wires up the grid and requests the
 * route's price list. The success callback stores dpList and builds the month of the first priced
 * date, or the current month if there is none. initDate lays out the cells and fillDate attaches
 * the matching price entries. Tapping a cell sets datePm and the unit prices, the count buttons
 * recompute the total through calculateAction, and tjAction checks the input before moving on.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.GvDateAdapter;
import com.lc.ltour.conn.TraPriceListAsyPost;
import com.lc.ltour.model.CityMod;
import com.lc.ltour.model.DateMod;
import com.lc.ltour.model.DatePriceModel;
import com.lc.ltour.model.RouteDetailModel;
import com.lc.ltour.util.DateUtils;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.Utils;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class TravelCalendarActivity extends BaseActivity {
    /**
     * Route passed in under the extra "id". Its id drives the price request, its depart_name gates
     * submission, DataCallBack changes its departure fields, and the whole object is forwarded to
     * the order screen.
     */
    private RouteDetailModel rDetailMod;
    /**
     * Stays null until the price request succeeds; fillDate scans it once for every day cell.
     */
    public ArrayList<DatePriceModel> dpList;
    private TextView tvYearm, tvDate, tvPrice, tvAdultPrice, tvChildPrice, tvOldmanPrice, tvAdultNum, tvChildNum,
            tvOldmanNum, tvCity, tvXdme, tvLeftme, tvBmnum, tvNum;
    private GridView gvdate;
    /**
     * Shared with gvDateAdapter; initDate clears and refills this same list so the adapter keeps
     * its reference.
     */
    private ArrayList<DateMod> dateList;
    private GvDateAdapter gvDateAdapter;
    /**
     * Price entry of the tapped date; null means no date is chosen, which tjAction rejects.
     */
    public DatePriceModel datePm;
    /**
     * Adult, child and older-traveller counts; all three go back to 0 whenever a new date is
     * tapped.
     */
    private int aselnum, cselnum, oselnum;
    private int aMaxnum = 99;//成人最大预定数
    private int cMaxnum = 99;//儿童最大预定数
    private int oMaxnum = 99;//老人最大预定数
    private int maxnum = 99;//最大报名人数
    /**
     * Unit prices kept as strings and parsed by calculateAction; they stay "0" until a date is
     * tapped. totalPrice holds the last formatted total, which is forwarded on submit.
     */
    private String adultPrice = "0", childPrice = "0", oldmanPrice = "0", totalPrice = "0";
    /**
     * Sign-up count, separate from the three priced counts; it is capped by maxnum and not
     * included in the price.
     */
    private int bmnumInt;//报名人数
    private TraPriceListAsyPost traPriceListAsyPost = new TraPriceListAsyPost(new AsyCallBack<ArrayList<DatePriceModel>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<DatePriceModel> datePriceModels) throws Exception {
            // Stored before any grid is built so that fillDate can match cells against it.
            dpList = datePriceModels;
            //有可选日期从第一个日期取出日期年月，否则从系统日期取
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            if (dpList != null && !dpList.isEmpty()) {
                DatePriceModel datePm = dpList.get(0);
                Date date = null;
                try {
                    // If parsing fails, year, month and day keep today's values but the labels
                    // stay unset.
                    date = DateUtils.getDateFrom(datePm.dateymd);
                    calendar.setTime(date);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DATE);
                    // Calendar.MONTH counts from zero, so a March date gives 2 and shows "3月".
                    tvYearm.setText(year + "年" + (month + 1) + "月");
                    // With no brackets the ints are added first, then joined to the text: month 2
                    // and day 5 give "3月5日".
                    tvDate.setText(month + 1 + "月" + day + "日");
                    tvPrice.setText("¥ " + "0");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvYearm.setText(year + "年" + (month + 1) + "月");
                tvDate.setText(month + 1 + "月" + day + "日");
                tvPrice.setText("¥ " + "0");
            }
            // Day 0 means no cell starts selected, not even the first priced date, so datePm stays
            // null until a cell is tapped.
            initDate(year, month, 0);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_calender, R.string.seldate);
        tvYearm = (TextView) findViewById(R.id.tv_yearm);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvAdultPrice = (TextView) findViewById(R.id.tv_adultprice);
        tvChildPrice = (TextView) findViewById(R.id.tv_childprice);
        tvOldmanPrice = (TextView) findViewById(R.id.tv_omprice);
        tvAdultNum = (TextView) findViewById(R.id.tv_adultnum);
        tvChildNum = (TextView) findViewById(R.id.tv_childnum);
        tvOldmanNum = (TextView) findViewById(R.id.tv_omnum);
        tvCity = (TextView) findViewById(R.id.tv_city);
        gvdate = (GridView) findViewById(R.id.gv_date);
        tvXdme = (TextView) findViewById(R.id.tv_xdme);
        tvLeftme = (TextView) findViewById(R.id.tv_leftme);
        tvBmnum = (TextView) findViewById(R.id.tv_bmnum);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvXdme.setText("0人");
        tvLeftme.setText("0人");
        tvBmnum.setText("0人");
        tvNum.setText("" + bmnumInt);
        rDetailMod = (RouteDetailModel) getIntent().getSerializableExtra("id");

        dateList = new ArrayList<DateMod>();
        gvDateAdapter = new GvDateAdapter(this, dateList);
        gvdate.setAdapter(gvDateAdapter);
        gvdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leading blank cells have no date, and unpriced days have no datePm; tapping
                // either does nothing.
                DateMod dateMod = dateList.get(position);
                if (TextUtils.isEmpty(dateMod.date) || dateMod.datePm == null) {
                    return;
                }
                Log.i(TAG, "dateMod.datePm", dateMod.datePm.dateymd);
                // Takes one day off the current time and then subtracts the value
                // Utils.str2longTime2 gives for the date. A positive result shows the to_dateold
                // toast and ignores the tap.
                long time = System.currentTimeMillis() - 24 * 60 * 60 * 1000 - Utils.str2longTime2(dateMod.datePm.dateymd);
                if (time > 0) {
                    UtilToast.show(R.string.to_dateold);
                    return;
                }
                // The counts and the total restart at 0 because the unit prices change with the
                // date.
                aselnum = 0;
                cselnum = 0;
                oselnum = 0;
                tvAdultNum.setText("0");
                tvChildNum.setText("0");
                tvOldmanNum.setText("0");
                tvPrice.setText("¥ " + "0");

                // price1, price2 and price3 map to adult, child and older-traveller prices.
                adultPrice = dateMod.datePm.price1;
                childPrice = dateMod.datePm.price2;
                oldmanPrice = dateMod.datePm.price3;
                // Html.fromHtml shows the "/人" suffix in grey after the amount.
                tvAdultPrice.setText(Html.fromHtml("¥ " + adultPrice + "<font color='#999999'>/人</font>"));
                tvChildPrice.setText(Html.fromHtml("¥ " + childPrice + "<font color='#999999'>/人</font>"));
                tvOldmanPrice.setText(Html.fromHtml("¥ " + oldmanPrice + "<font color='#999999'>/人</font>"));
                tvDate.setText(dateMod.month + "月" + dateMod.date + "日");
                int year = Integer.parseInt(dateMod.year);
                int month = Integer.parseInt(dateMod.month) - 1;
                int day = Integer.parseInt(dateMod.date);
                datePm = dateMod.datePm;
                //对dateList重新赋值
                Iterator i = dateList.iterator();
                while (i.hasNext()) {
                    DateMod dMod = (DateMod) i.next();
                    dMod.isSelected = false;
                }
                dateMod.isSelected = true;
                gvDateAdapter.notifyDataSetChanged();
            }
        });
        // The id must be set before execute so the request asks for this route.
        traPriceListAsyPost.id = rDetailMod.id;
        traPriceListAsyPost.execute(context);
        setAppCallBack(new DataCallBack());
    }

    //按年月生成日历数据
    private void initDate(int year, int month, int day) {
        dateList.clear();
        int monthnum = DateUtils.getMonthDays(year, month);//获取当月天数
        int weekindex = DateUtils.getFirstDayWeek(year, month);//获取星期
        Log.i(TAG, "monthnum", monthnum);
        Log.w(TAG, "weekindex", weekindex);
        // Cell count is the days in the month plus weekindex - 1 leading blanks; a 31-day month
        // with weekindex 4 gives 3 blanks and 34 cells.
        int size = monthnum + (weekindex - 1);
        Log.e(TAG, "size", size);
        for (int i = 0; i < size; i++) {
            DateMod dateMod = new DateMod();
            // Cells before index weekindex - 1 are added as empty DateMod objects with no date.
            if (i >= weekindex - 1) {
                // Index i maps to day i - (weekindex - 1) + 1; with weekindex 4, i = 3 gives day
                // 1.
                int mday = i - weekindex + 2;
                dateMod.year = "" + year;
                dateMod.month = "" + (month + 1);
                dateMod.date = "" + mday;
                dateMod.price = "";
                // A day of 0 turns off preselection.
                if (day > 0 && day == mday) {
                    dateMod.isSelected = true;
                }

                fillDate(dateMod);
            }
            dateList.add(dateMod);
        }
        gvDateAdapter.notifyDataSetChanged();
    }

    //在初始模板上填充数据
    private void fillDate(DateMod dateMod) {
        // Before the response arrives, cells get no price or datePm.
        if (dpList != null) {
            for (DatePriceModel dm : dpList) {
                Date date = null;
                try {
                    date = DateUtils.getDateFrom(dm.dateymd);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DATE);
                    Log.i(TAG, "ymd", year + ":" + month + ":" + day + ":");
                    // Matching compares strings built from unpadded ints, such as "3" against "3".
                    // If two entries fall on the same day, the later one wins.
                    if (dateMod.year.equals("" + year) && dateMod.month.equals("" + (month + 1)) && dateMod.date.equals("" + day)) {
                        dateMod.datePm = dm;
                        // The cell shows the adult price, price1.
                        dateMod.price = "¥" + dm.price1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top:
                // Picker limited to year and month by the first two setType flags.
                TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        tvYearm.setText(year + "年" + (month + 1) + "月");
                        // Moving to another month rebuilds the grid with no cell selected and resets
                        // the unit prices to "0", so the chosen date is dropped too: a date has to
                        // be tapped again (which also resets the counts) before submitting.
                        initDate(year, month, 0);
                        datePm = null;

                        adultPrice = "0";
                        childPrice = "0";
                        oldmanPrice = "0";
                        tvAdultPrice.setText(Html.fromHtml("¥ " + adultPrice + "<font color='#999999'>/人</font>"));
                        tvChildPrice.setText(Html.fromHtml("¥ " + childPrice + "<font color='#999999'>/人</font>"));
                        tvOldmanPrice.setText(Html.fromHtml("¥ " + oldmanPrice + "<font color='#999999'>/人</font>"));
                    }
                }).setType(new boolean[]{true, true, false, false, false, false}).setLabel("年", "月", "", "", "", "").build();
                pvTime.show();
                break;
            // Opens the departure-city search with type 1 and the route id.
            case R.id.rl_selcity:
                Intent intent = new Intent(context, StartfromSearchActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", rDetailMod.id);
                startActivity(intent);
                break;
            case R.id.iv_plus:
                // Sign-up count stays within 0..maxnum (99); at the cap the to_mefull toast is
                // shown.
                if (bmnumInt < maxnum) {
                    bmnumInt++;
                    tvNum.setText("" + bmnumInt);
                    tvBmnum.setText(bmnumInt + "人");
                } else {
                    UtilToast.show(R.string.to_mefull);
                }
                break;
            case R.id.iv_minus:
                // Decrement stops at 0 without any message.
                if (bmnumInt > 0) {
                    bmnumInt--;
                    tvNum.setText("" + bmnumInt);
                    tvBmnum.setText(bmnumInt + "人");
                }
                break;
            case R.id.iv_adultplus:
                // Each category has its own cap of 99, and every change recomputes the total.
                if (aselnum < aMaxnum) {
                    aselnum++;
                    tvAdultNum.setText("" + aselnum);
                    calculateAction();
                } else {
                    UtilToast.show(R.string.to_aseltomany);
                }
                break;
            case R.id.iv_adultminus:
                if (aselnum > 0) {
                    aselnum--;
                    tvAdultNum.setText("" + aselnum);
                    calculateAction();
                }
                break;
            case R.id.iv_childplus:
                if (cselnum < cMaxnum) {
                    cselnum++;
                    tvChildNum.setText("" + cselnum);
                    calculateAction();
                } else {
                    UtilToast.show(R.string.to_cseltomany);
                }
                break;
            case R.id.iv_childminus:
                if (cselnum > 0) {
                    cselnum--;
                    tvChildNum.setText("" + cselnum);
                    calculateAction();
                }
                break;
            case R.id.iv_omplus:
                if (oselnum < oMaxnum) {
                    oselnum++;
                    tvOldmanNum.setText("" + oselnum);
                    calculateAction();
                } else {
                    UtilToast.show(R.string.to_oseltomany);
                }
                break;
            case R.id.iv_ominus:
                if (oselnum > 0) {
                    oselnum--;
                    tvOldmanNum.setText("" + oselnum);
                    calculateAction();
                }
                break;
            case R.id.btn_tj:
                tjAction();
                break;
        }
    }

    //计算价格
    private void calculateAction() {
        // Double.parseDouble throws on a null or non-numeric price string.
        double aprice = Double.parseDouble(adultPrice);
        double cprice = Double.parseDouble(childPrice);
        double oprice = Double.parseDouble(oldmanPrice);

        // Example: adult 1999.5 × 2 + child 999 × 1 + older 0 × 0 = 4998.0 before formatting.
        double atotal = aprice * aselnum;
        double ctotal = cprice * cselnum;
        double ototal = oprice * oselnum;
        double allTotal = atotal + ctotal + ototal;
        // Kept so tjAction can forward the same total that is displayed.
        totalPrice = Utils.doubleToString0(allTotal);
        tvPrice.setText("¥ " + totalPrice);
    }

    //提交订单action
    private void tjAction() {
        Log.i(TAG, "rDetailMod.depart_name", rDetailMod.depart_name);
        // Checks run in order: a date, then at least one adult, then a departure city. Only the
        // first failure shows its toast, and the text "null" counts as no city.
        if (datePm == null) {
            UtilToast.show(R.string.to_cfdate);
        } else if (aselnum == 0) {
            UtilToast.show(R.string.to_adultzero);
        } else if (TextUtils.isEmpty(rDetailMod.depart_name) || TextUtils.equals(rDetailMod.depart_name, "null")) {
            UtilToast.show(R.string.to_departcity);
        } else {
            // Forwards the counts, the route under "id", the chosen date entry, the total string
            // and the sign-up count.
            Intent intent = new Intent(this, OrderRouteActivity.class);
            intent.putExtra("anum", aselnum);
            intent.putExtra("cnum", cselnum);
            intent.putExtra("onum", oselnum);
            intent.putExtra("id", rDetailMod);
            intent.putExtra("date", datePm);
            intent.putExtra("tprice", totalPrice);
            intent.putExtra("num", bmnumInt);
            startActivity(intent);
        }

    }

    /**
     * onStartfrom shows the picked city and writes its name and id into rDetailMod, which then
     * passes the departure check in tjAction.
     */
    public class DataCallBack implements AppCallBack {
        public void onStartfrom(CityMod cityMod) {
            tvCity.setText(cityMod.cityname);

            rDetailMod.depart_name = cityMod.cityname;
            rDetailMod.depart_id = cityMod.id;
        }
    }
}

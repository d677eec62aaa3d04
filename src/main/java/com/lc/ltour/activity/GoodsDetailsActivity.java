/*
 * Shows one product's detail page and drives the steps from viewing the product to adding it to
 * the cart or buying it now. onCreate sets up the recommendation grid, a header view and two
 * bottom popups, then requests the goods detail and records a footprint. When the detail arrives,
 * its callback fills the header, the recommended list, the spec chooser and the favourite state.
 * If the product has spec groups, cart and buy first go through the spec popup: the chosen specs
 * are joined into a size string and sent to a price request, and the result decides the price
 * used. The field btntype carries the intended action across that asynchronous step.
 */
package com.lc.ltour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.adapter.CartggListAdapter;
import com.lc.ltour.adapter.GoodsdetailAdapter;
import com.lc.ltour.conn.CartaddAsyPost;
import com.lc.ltour.conn.GoodPriceAsyPost;
import com.lc.ltour.conn.GoodsdetailAsyPost;
import com.lc.ltour.conn.MyFavGoodsAddAsyPost;
import com.lc.ltour.conn.MyFavGoodsDelAsyPost;
import com.lc.ltour.conn.MyFootprintGoodsAddAsyPost;
import com.lc.ltour.model.AddressMod;
import com.lc.ltour.model.BannerMod;
import com.lc.ltour.model.CartggMod;
import com.lc.ltour.model.GoodsdetailMod;
import com.lc.ltour.model.JmOrderBottomMod;
import com.lc.ltour.model.JmOrderMod;
import com.lc.ltour.model.JmgoodsModel;
import com.lc.ltour.util.ImageUtils;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.ShareUtils;
import com.lc.ltour.widget.HomeBannerView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.pager.Carousel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 商品详情
 */

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Upper bound for buyNum; the plus button stops here, so the quantity stays within 1..99.
     */
    private int maxNum = 99;
    private int buyNum = 1;
    /**
     * Detail from the server; null until the detail request succeeds. The price callback later
     * overwrites its price with the spec-specific price.
     */
    private GoodsdetailMod gdMod;
    /**
     * Starts empty and is replaced by the detail's spec groups, so spec code run before the detail
     * arrives sees no groups.
     */
    private ArrayList<CartggMod> cartggModArrayList = new ArrayList<>();
    private PopupWindow popWindow;
    private PopupWindow popWindow2;
    /**
     * True until the detail reports an empty spec list; when false, cart and buy skip the spec
     * popup and act at once.
     */
    private boolean isGuige = true;
    private ListView lvPop;
    private TextView tvGgprice;
    private String goodsId;
    private String shopId;
    /**
     * addressStr, addressId and namePhone are set together, either from saved preferences or from
     * DataCallBack, and are forwarded to the order screen.
     */
    private String addressId;
    private boolean isFav;
    private ImageView ivFav;
    private TextView tvFav;
    private TextView tvNum;
    private TextView tvCallnum;
    private String zxPhonenum;
    private String namePhone;
    private XRecyclerView xrv_main;
    private GoodsdetailAdapter goodsdetailAdapter;
    private View headView;
    /**
     * Comma-joined spec titles, e.g. "Red,L"; sent with price, cart and order requests.
     */
    private String ggSize;
    /**
     * Pending action for the spec flow: 1 adds to cart, 2 buys now; any other value makes the
     * price callback do nothing further.
     */
    private int btntype;
    /**
     * Stays null while no delivery address is known, which blocks the popup's cart and buy
     * buttons.
     */
    private String addressStr;
    private TextView tvAddress;
    private View btnOK;

    /**
     * The footprint request only logs its result, so a failure does not affect the page.
     */
    private MyFootprintGoodsAddAsyPost myFootprintGoodsAddAsyPost = new MyFootprintGoodsAddAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            Log.i(TAG, "myFootprintGoodsAddAsyPost", toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_goodsdetail, R.string.goodsdetails);
        ivFav = (ImageView) findViewById(R.id.iv_fav);
        tvFav = (TextView) findViewById(R.id.tv_fav);
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // Tapping a recommended product finishes this page before starting a new instance for that
        // id, so hopping between recommendations replaces the page instead of stacking copies.
        goodsdetailAdapter = new GoodsdetailAdapter(this) {
            @Override
            public void onItemClick(int position, JmgoodsModel jmgoodsModel) {
                finish();
                Intent intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("id", jmgoodsModel.id);
                startActivity(intent);
            }
        };
        // Two-column grid built by the adapter; paging and pull-to-refresh are off because the
        // list comes whole with the detail.
        xrv_main.setLayoutManager(goodsdetailAdapter.gridLayoutManager(this, 2));
        xrv_main.setAdapter(goodsdetailAdapter);
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(false);

        // The header is inflated outside the activity layout, so it is passed to the
        // screen-scaling helper separately.
        headView = getLayoutInflater().inflate(R.layout.activity_goodsdetail_header, null);
        xrv_main.addHeaderView(headView);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headView);

        // Popups must exist before the detail callback runs, because that callback sets the
        // adapter on lvPop.
        initPopupwindow();
        // goodsId from the launching intent keys the detail, footprint, favourite, cart, price and
        // evaluation requests.
        goodsId = getIntent().getStringExtra("id");
        goodsdetailAsyPost.user_id = getUserId_2();
        goodsdetailAsyPost.id = goodsId;
        goodsdetailAsyPost.execute(context);
        myFootprintGoodsAddAsyPost.user_id = getUserId_2();
        myFootprintGoodsAddAsyPost.id = goodsId;
        myFootprintGoodsAddAsyPost.execute(context, false);
        // Registers DataCallBack so its onData can update the delivery address shown on this page.
        setAppCallBack(new DataCallBack());

        // Phone permission is requested up front because the customer-service popup dials through
        // UtilApp.call.
        applyPermissions("android.permission.CALL_PHONE");
    }

    /**
     * Builds both bottom popups once: the spec chooser (quantity, spec list, price,
     * cart/buy/confirm buttons) and the call-service sheet. The click handlers all route to
     * onClick.
     */
    private void initPopupwindow() {
        popWindow = initPopWindowFromBototm(R.layout.pw_selgg);
        // Popup height is scaled by the screen helper from a design value of 676.
        popWindow.setHeight(ScaleScreenHelperFactory.getInstance().getWidthHeight(676));
        // Each dismissal, whichever button closed it, calls blurredBackground(1f).
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss () {
                blurredBackground(1f);
            }
        });

        View pView = popWindow.getContentView();
        pView.findViewById(R.id.iv_cha).setOnClickListener(this);
        pView.findViewById(R.id.iv_plus).setOnClickListener(this);
        pView.findViewById(R.id.iv_minus).setOnClickListener(this);
        pView.findViewById(R.id.btn_addcartp).setOnClickListener(this);
        pView.findViewById(R.id.btn_ljbuyp).setOnClickListener(this);
        tvNum = (TextView) pView.findViewById(R.id.tv_buynum);
        btnOK = pView.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(this);
        tvGgprice = (TextView) pView.findViewById(R.id.tv_ggprice);
        lvPop = (ListView) pView.findViewById(R.id.lv_main);


        // Second sheet: shows the service number and dials it on tap; its number text is set each
        // time it opens.
        popWindow2 = initPopWindowFromBototm(R.layout.pw_callme);
        View pView2 = popWindow2.getContentView();
        tvCallnum = (TextView) pView2.findViewById(R.id.tv_callnum);
        tvCallnum.setOnClickListener(this);
        pView2.findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView tvTitle = (TextView) pView2.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.callkf);
    }

    /**
     * Fills the header from the detail: banner, title, price, sales, address line, HTML detail,
     * rating summary, and one sample evaluation with stars and up to three pictures. It is called
     * once per detail success, and it also assigns tvAddress, which DataCallBack later writes to.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initHeaderview(GoodsdetailMod goodsdetailMod) {
        HomeBannerView homeBannerView = (HomeBannerView) headView.findViewById(R.id.hbv_home);
        homeBannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<BannerMod>() {
            @Override
            public void onCarouselItemClick (BannerMod bm) {
                Log.e(TAG, "bm.url", bm.url);
            }
        });
        // Banner clicks are only logged; no navigation happens.
        homeBannerView.setItemList(goodsdetailMod.bannerModArrayList);

        TextView tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) headView.findViewById(R.id.tv_desc);
        TextView tvPrice = (TextView) headView.findViewById(R.id.tv_price);
        TextView tvSv = (TextView) headView.findViewById(R.id.tv_salesvolume);
        tvAddress = (TextView) headView.findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(this);
        WebView wvDetail = (WebView) headView.findViewById(R.id.wv_detail);

        TextView tvPj = (TextView) headView.findViewById(R.id.tv_pj);
        TextView tvGoodPj = (TextView) headView.findViewById(R.id.tv_goodpj);
        TextView tvName = (TextView) headView.findViewById(R.id.tv_name);
        TextView tvhp = (TextView) headView.findViewById(R.id.tv_hp);
        TextView tvDate = (TextView) headView.findViewById(R.id.tv_date);
        TextView tvContent = (TextView) headView.findViewById(R.id.tv_content);
        ImageView ivTx = (ImageView) headView.findViewById(R.id.iv_tx);
        ImageView ivStar1 = (ImageView) headView.findViewById(R.id.iv_star1);
        ImageView ivStar2 = (ImageView) headView.findViewById(R.id.iv_star2);
        ImageView ivStar3 = (ImageView) headView.findViewById(R.id.iv_star3);
        ImageView ivStar4 = (ImageView) headView.findViewById(R.id.iv_star4);
        ImageView ivStar5 = (ImageView) headView.findViewById(R.id.iv_star5);
        ImageView ivEva1 = (ImageView) headView.findViewById(R.id.iv_eva1);
        ImageView ivEva2 = (ImageView) headView.findViewById(R.id.iv_eva2);
        ImageView ivEva3 = (ImageView) headView.findViewById(R.id.iv_eva3);
        View llPics = headView.findViewById(R.id.ll_pics);
        View rlEva = headView.findViewById(R.id.rl_evalute);


        headView.findViewById(R.id.btn_checkallpj).setOnClickListener(this);
        headView.findViewById(R.id.ll_share).setOnClickListener(this);
        headView.findViewById(R.id.rl_selcpgg).setOnClickListener(this);

        tvTitle.setText(goodsdetailMod.title);
        tvDesc.setText(goodsdetailMod.desc);
        tvPrice.setText(" " + goodsdetailMod.price);
        tvSv.setText("销量" + goodsdetailMod.sales);

        // "-1" marks that no address is saved. In that case only the prompt is shown and
        // addressStr stays null.
        String address = BaseApplication.BasePreferences.getUserAddress();
        if (address.equals("-1")) {
            tvAddress.setText("请选择送货地址");
        } else {
            tvAddress.setText("送至：" + address);
            addressStr = address;
            addressId = BaseApplication.BasePreferences.getUserAddressID();
            namePhone = BaseApplication.BasePreferences.getUserAddressNamePhone();
        }


        // The detail field is loaded as a URL with JavaScript enabled; setting a WebViewClient
        // keeps link loads inside this WebView instead of handing them to a browser.
        WebSettings settings = wvDetail.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        wvDetail.setWebViewClient(new WebViewClient());
        wvDetail.loadUrl(goodsdetailMod.detail);

        tvPj.setText("评价(" + goodsdetailMod.pjnum + ")");
        // goodpj is a ratio string: "0.5" becomes 50.0, then 50, shown as 50%. An unparsable value
        // leaves 0.
        int goodpjInt = 0;
        try {
            float goodpjf = Float.parseFloat(goodsdetailMod.goodpj) * 100;
            goodpjInt = (int) goodpjf;

        } catch (Exception e) {
            e.printStackTrace();
        }
        tvGoodPj.setText("好评" + goodpjInt + "%");

        // A null evaluation id means there is no sample review, so the whole block is hidden.
        if (goodsdetailMod.evamodel.id == null) {
            rlEva.setVisibility(View.GONE);
        } else {
            tvName.setText(goodsdetailMod.evamodel.name);
            tvhp.setText("好评");
            tvDate.setText(goodsdetailMod.evamodel.date);
            tvContent.setText(goodsdetailMod.evamodel.content);
            ImageUtils.glideLoaderCropCircle(context, goodsdetailMod.evamodel.txurl, ivTx);
            // All five stars are reset to empty first, so a star value outside 1..5 shows five
            // empty stars.
            ivStar1.setImageResource(R.mipmap.ev_nch);
            ivStar2.setImageResource(R.mipmap.ev_nch);
            ivStar3.setImageResource(R.mipmap.ev_nch);
            ivStar4.setImageResource(R.mipmap.ev_nch);
            ivStar5.setImageResource(R.mipmap.ev_nch);

            // Fills the first N stars for N = 1..5; for example, star 3 fills star1 to star3 and
            // leaves star4 and star5 empty.
            switch (goodsdetailMod.evamodel.star) {
                case 1:
                    ivStar1.setImageResource(R.mipmap.ev_ch);
                    break;
                case 2:
                    ivStar1.setImageResource(R.mipmap.ev_ch);
                    ivStar2.setImageResource(R.mipmap.ev_ch);
                    break;
                case 3:
                    ivStar1.setImageResource(R.mipmap.ev_ch);
                    ivStar2.setImageResource(R.mipmap.ev_ch);
                    ivStar3.setImageResource(R.mipmap.ev_ch);
                    break;
                case 4:
                    ivStar1.setImageResource(R.mipmap.ev_ch);
                    ivStar2.setImageResource(R.mipmap.ev_ch);
                    ivStar3.setImageResource(R.mipmap.ev_ch);
                    ivStar4.setImageResource(R.mipmap.ev_ch);
                    break;
                case 5:
                    ivStar1.setImageResource(R.mipmap.ev_ch);
                    ivStar2.setImageResource(R.mipmap.ev_ch);
                    ivStar3.setImageResource(R.mipmap.ev_ch);
                    ivStar4.setImageResource(R.mipmap.ev_ch);
                    ivStar5.setImageResource(R.mipmap.ev_ch);
                    break;
            }

            // Picture slot 1 is shown only when the list is non-empty; slots 2 and 3 start hidden
            // and are revealed as indexes 1 and 2 are reached. Pictures past the third are
            // ignored.
            if (goodsdetailMod.evamodel.picsurlList.isEmpty()) {
                llPics.setVisibility(View.GONE);
            } else {
                llPics.setVisibility(View.VISIBLE);
                ivEva2.setVisibility(View.GONE);
                ivEva3.setVisibility(View.GONE);
                int size = goodsdetailMod.evamodel.picsurlList.size();
                for (int j = 0; j < size; j++) {
                    String picurl = goodsdetailMod.evamodel.picsurlList.get(j);
                    switch (j) {
                        case 0:
                            ImageUtils.glideLoader(picurl, ivEva1);
                            break;
                        case 1:
                            ivEva2.setVisibility(View.VISIBLE);
                            ImageUtils.glideLoader(picurl, ivEva2);
                            break;
                        case 2:
                            ivEva3.setVisibility(View.VISIBLE);
                            ImageUtils.glideLoader(picurl, ivEva3);
                            break;

                    }
                }
            }

        }


    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cha:
                popWindow.dismiss();
                break;
            // The quantity is clamped: plus stops at maxNum (99) and minus stops at 1, so buyNum
            // never leaves 1..99.
            case R.id.iv_plus:
                if (buyNum < maxNum) {
                    buyNum++;
                    tvNum.setText("" + buyNum);
                }
                break;
            case R.id.iv_minus:
                if (buyNum > 1) {
                    buyNum--;
                    tvNum.setText("" + buyNum);
                }
                break;
            // Popup buttons for the spec entry opened from the header. Each needs a login and a
            // delivery address, then records the action in btntype and starts the spec/price step;
            // the action itself runs in the price callback.
            case R.id.btn_addcartp: //添加购物车
                if (loginAction(AINDEX_NOACTION)) {
                    if (addressStr != null) {
                        btntype = 1;
                        ggAction();
                        popWindow.dismiss();
                    } else UtilToast.show(R.string.to_addressnotnull);
                }
                break;
            case R.id.btn_ljbuyp:   //立即购买
                if (loginAction(AINDEX_NOACTION)) {
                    if (addressStr != null) {
                        btntype = 2;
                        ggAction();
                        popWindow.dismiss();
                    } else UtilToast.show(R.string.to_addressnotnull);
                }
                break;
            // Confirm button, visible only when the popup was opened from the bottom bar; it
            // reuses the btntype that the bar button already set.
            case R.id.btn_ok:       //参数 btntype
                ggAction();
                popWindow.dismiss();
                break;
            // Dials the service number taken from the detail and closes the sheet.
            case R.id.tv_callnum:
                UtilApp.call(zxPhonenum);
                popWindow2.dismiss();
                break;
            case R.id.tv_cancel:
                popWindow2.dismiss();
                break;
            case R.id.ll_share:
                showPwFromBottom(ShareUtils.getSharePop(this));
                break;
            // The header spec row opens the chooser without the confirm button, leaving the
            // popup's own cart and buy buttons to choose the action. It does nothing when the
            // product has no specs.
            case R.id.rl_selcpgg:
                if (isGuige) {
                    btnOK.setVisibility(View.GONE);
                    showPwFromBottom(popWindow);
                }
                break;
            // Type 2 is passed to the address manager; the chosen address comes back through
            // DataCallBack.
            case R.id.tv_address:
                if (loginAction(AINDEX_NOACTION)) {
                    Intent intent = new Intent(this, AddressManageActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;


            // Opens all evaluations for this product with type 2 and goodsId.
            case R.id.btn_checkallpj:
                Intent intent1 = new Intent(this, EvaluateActivity.class);
                intent1.putExtra("type", 2);
                intent1.putExtra("id", goodsId);
                startActivity(intent1);
                break;

        }
    }

    /**
     * Handles the bottom bar: shop, customer service, favourite, cart and buy.
     */
    @Override
    public void onButtonClick(View view) {

        switch (view.getId()) {
            case R.id.ll_shop:
                Intent intent = new Intent(this, LmSellerShopActivity.class);
                intent.putExtra("id", shopId);
                startActivity(intent);
                break;
            case R.id.ll_kf:
                tvCallnum.setText(zxPhonenum);
                showPwFromBottom(popWindow2);
                break;
            // isFav picks between the delete and add requests. Their success callbacks flip isFav
            // and the icon, and a failure only shows a toast.
            case R.id.ll_fav:
                if (loginAction(AINDEX_NOACTION)) {
                    if (isFav) {
                        myFavGoodsDelAsyPost.user_id = getUserId_2();
                        myFavGoodsDelAsyPost.other_id = goodsId;
                        myFavGoodsDelAsyPost.execute(context);
                    } else {
                        myFavGoodsAddAsyPost.user_id = getUserId_2();
                        myFavGoodsAddAsyPost.other_id = goodsId;
                        myFavGoodsAddAsyPost.execute(context);
                    }
                }

                break;
            // With specs, btntype is preset and the chooser opens with the confirm button visible;
            // without specs, the cart request is sent at once with the current quantity.
            case R.id.btn_shopcart:
                if (loginAction(AINDEX_NOACTION)) {
                    if (isGuige) {
                        btntype = 1;
                        btnOK.setVisibility(View.VISIBLE);
                        showPwFromBottom(popWindow);
                    } else {
                        addcartAction();
                    }
                }
                break;
            case R.id.btn_ljbuy:
                if (loginAction(AINDEX_NOACTION)) {
                    if (isGuige) {
                        btntype = 2;
                        btnOK.setVisibility(View.VISIBLE);
                        showPwFromBottom(popWindow);
                    } else {
                        ljBuyAction();
                    }
                }
                break;
        }
    }

    /**
     * Builds a one-product order (a line item plus a total row) and opens the order detail screen
     * with the address, spec, quantity and total. In the spec flow gdMod.price already holds the
     * spec price.
     */
    private void ljBuyAction() {

        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
        JmOrderMod jmOrderMod = new JmOrderMod();
        jmOrderMod.title = gdMod.title;
        jmOrderMod.price = gdMod.price;
        jmOrderMod.goodnum = buyNum + "";
        jmOrderMod.imgurl = gdMod.thumb;

        // Total is unit price times quantity: price "20" with buyNum 3 gives "60". This needs an
        // integer price string.
        int danj = Integer.parseInt(gdMod.price);
        int totalPrice = danj * buyNum;

        JmOrderBottomMod jmOrderBottomMod = new JmOrderBottomMod();
        jmOrderBottomMod.price = totalPrice + "";

        // Order matters: the goods item comes first and the bottom total row last, as a list for
        // the order screen.
        itemArrayList.add(jmOrderMod);
        itemArrayList.add(jmOrderBottomMod);

        Log.w(TAG, "shopcartModel.price", jmOrderMod.price);
        Log.w(TAG, "totalPrice + \"\"", totalPrice + "");

        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("address", addressStr);
        intent.putExtra("addressid", addressId);
        intent.putExtra("addressnp", namePhone);
        intent.putExtra("goodsid", goodsId);
        intent.putExtra("size", ggSize);
        intent.putExtra("num", buyNum + "");
        intent.putExtra("toprice", totalPrice + "");
        intent.putExtra("list", itemArrayList);
        startActivity(intent);
    }

    /**
     * Cart result is only reported by toast; the page state is unchanged.
     */
    private CartaddAsyPost cartaddAsyPost = new CartaddAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Sends the user, goods id, current ggSize and buyNum to the cart endpoint.
     */
    private void addcartAction() {
        cartaddAsyPost.user_id = getUserId_2();
        cartaddAsyPost.goods_id = goodsId;
        cartaddAsyPost.size = ggSize;
        cartaddAsyPost.num = buyNum + "";
        cartaddAsyPost.execute(context);
    }

    private MyFavGoodsDelAsyPost myFavGoodsDelAsyPost = new MyFavGoodsDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            isFav = false;
            ivFav.setImageResource(R.mipmap.collect);
            tvFav.setText(R.string.my_2);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private MyFavGoodsAddAsyPost myFavGoodsAddAsyPost = new MyFavGoodsAddAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            isFav = true;
            ivFav.setImageResource(R.mipmap.orev_c);
            tvFav.setText(R.string.alreadyfav);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    // 获取商品详情
    private GoodsdetailAsyPost goodsdetailAsyPost = new GoodsdetailAsyPost(new AsyCallBack<GoodsdetailMod>() {
        // Stores the detail and the service phone and shop id, builds the header, fills the
        // recommendations, then decides the spec mode from whether spec groups exist.
        @Override
        public void onSuccess(String toast, int type, GoodsdetailMod goodsdetailMod) throws Exception {
            gdMod = goodsdetailMod;
            zxPhonenum = goodsdetailMod.kfPhonenum;
            shopId = goodsdetailMod.shopid;
            initHeaderview(goodsdetailMod);
            goodsdetailAdapter.setList(goodsdetailMod.goodsArrayList);
            // Spec groups are handed to the popup list together with the selection listener, so
            // picking a chip triggers a display-price lookup.
            if (goodsdetailMod.cartggModArrayList.isEmpty())
                isGuige = false;
            else {
                isGuige = true;
                cartggModArrayList = goodsdetailMod.cartggModArrayList;
                CartggListAdapter cartggListAdapter = new CartggListAdapter(context, cartggModArrayList);
                cartggListAdapter.setOnSelectedListener(onSelectedListener);
                lvPop.setAdapter(cartggListAdapter);
            }

            // The initial favourite state comes from the server and sets both icon and label.
            isFav = goodsdetailMod.isFavriote;
            ivFav.setImageResource(isFav ? R.mipmap.orev_c : R.mipmap.collect);
            tvFav.setText(isFav ? R.string.alreadyfav : R.string.my_2);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Any chip selection tries to refresh the displayed price; ggPriceAction itself returns early
     * until every group has a choice.
     */
    private CartggListAdapter.OnSelectedListener onSelectedListener = new CartggListAdapter.OnSelectedListener() {
        @Override
        public void onSelected(CartggMod.GuigeChild guigeChild) {
            Log.i(TAG, "guigeChild.title", guigeChild.title);
            ggPriceAction();
        }
    };

    /**
     * Price lookup for a pending action: it writes the returned price into gdMod, then continues
     * with the cart or the purchase according to btntype.
     */
    private GoodPriceAsyPost goodPriceAsyPost = new GoodPriceAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            gdMod.price = s;
            Log.i(TAG, "gdMod.price", gdMod.price);
            if (btntype == 1) {           //添加购物车
                addcartAction();
            } else if (btntype == 2) {    //立即购买
                ljBuyAction();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Reads the chosen chip in each spec group and needs every group to have one. It joins the
     * titles into ggSize and requests the spec price, whose callback carries out btntype.
     */
    private void ggAction() {

        // No spec groups yet (the detail has not arrived or failed) counts as an incomplete
        // selection too.
        boolean isSelgg = !cartggModArrayList.isEmpty();
        StringBuilder sb = new StringBuilder();
        for (CartggMod cartggMod : cartggModArrayList) {
            // Only the first index the iterator returns from each group's selected set is used.
            Set<Integer> selectedSet = cartggMod.tagFlowLayout.getSelectedList();
            Iterator<Integer> it = selectedSet.iterator();
            if (it.hasNext()) {
                int id = it.next();
                String gg = cartggMod.ggList.get(id).title;
                Log.i(TAG, "selectedSet", cartggMod.title + ":" + gg);

                sb.append(gg).append(",");
            } else {
                // A group with nothing selected makes the whole selection incomplete, but the loop
                // still finishes.
                isSelgg = false;
            }
        }
        Log.i(TAG, "buyNum", buyNum);

        if (!isSelgg) {
            UtilToast.show(R.string.to_ggnotnull);
        } else {
            // The trailing comma is dropped: groups picking "Red" and "L" build "Red,L," and
            // become "Red,L".
            ggSize = sb.deleteCharAt(sb.length() - 1).toString();
            Log.i(TAG, "ggSize", ggSize);
            goodPriceAsyPost.goods_id = goodsId;
            goodPriceAsyPost.size = ggSize;
            goodPriceAsyPost.execute(context);
        }
    }

    /**
     * Display-only price lookup; it just shows the returned price in the popup and starts no cart
     * or buy action.
     */
    private GoodPriceAsyPost goodPriceAsyPostgg = new GoodPriceAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            Log.i(TAG, "s", s);
            tvGgprice.setText(s);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Builds ggSize from each group's stored selection string and requests the display price, but
     * only when all groups have one.
     */
    private void ggPriceAction() {
        StringBuilder sb = new StringBuilder();
        for (CartggMod cartggMod : cartggModArrayList) {
            // Any group still unselected stops here, so no request goes out with a partial spec.
            if (cartggMod.ggSelecedStr == null) {
                return;
            } else {
                sb.append(cartggMod.ggSelecedStr).append(",");
            }
        }

        // Drops the trailing comma, as in ggAction.
        ggSize = sb.deleteCharAt(sb.length() - 1).toString();
        Log.i(TAG, "ggSize", ggSize);
        goodPriceAsyPostgg.goods_id = goodsId;
        goodPriceAsyPostgg.size = ggSize;
        goodPriceAsyPostgg.execute(context, false);
    }

    /**
     * Receives an address through onData and copies it into this page's address fields.
     */
    public class DataCallBack implements AppCallBack {
        /**
         * Province plus address form the display and order string; people and phonenum are joined
         * by a space for the order screen.
         */
        void onData (AddressMod am) {
            addressStr = am.province + am.address;
            addressId = am.id;
            namePhone = am.people + " " + am.phonenum;
            tvAddress.setText("送至：" + addressStr);
        }
    }
}

/*
 * Shows a mall home screen as one scrolling list whose header holds a banner carousel and a
 * category grid. `onCreate` builds the views, wires each click to a different screen through
 * `Intent` extras, and then sends one home-page request with the user id. When that request
 * succeeds, its callback fills the banner, replaces the list rows and refills the category list.
 * The grid adapter reads that category list through a shared reference. `initHeaderview` must run
 * before the request is sent, because the callback writes to the banner view and the grid adapter
 * that it creates.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.GvJmallAdapter;
import com.lc.ltour.adapter.JmallListAdapter;
import com.lc.ltour.conn.JmHomeAsyPost;
import com.lc.ltour.model.AppRecyclerItemDTO;
import com.lc.ltour.model.BannerMod;
import com.lc.ltour.model.ClassifyMod;
import com.lc.ltour.model.JmgoodsModel;
import com.lc.ltour.model.JmgoodsTwoModel;
import com.lc.ltour.model.JmheaderModel;
import com.lc.ltour.model.JmsellerModel;
import com.lc.ltour.util.Log;
import com.lc.ltour.widget.HomeBannerView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.pager.Carousel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

public class JinmiMallActivity extends BaseActivity {

    private XRecyclerView xrv_main;
    private JmallListAdapter jmallListAdapter;
    private HomeBannerView homeBannerView;
    private GvJmallAdapter gvAdapter;
    /**
     * The grid adapter keeps this same list instance, so the response callback clears and refills
     * it in place; assigning a new list here would leave the grid showing stale data.
     */
    private ArrayList<ClassifyMod> classifyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jmall);

        classifyList = new ArrayList<>();

        EditText etSearch = (EditText) findViewById(R.id.et_ss);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JinmiMallActivity.this, GoodsSearchActivity.class);
                // The search screen receives type 1 from here; other values of this extra are
                // passed from elsewhere.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // No keyboard here; a click opens the search screen instead
        etSearch.setInputType(InputType.TYPE_NULL);


        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        jmallListAdapter = new JmallListAdapter(this) {
            @Override
            public void onItemClick(int position, JmgoodsModel jmgoodsModel) {
                Intent intent = new Intent(JinmiMallActivity.this,GoodsDetailsActivity.class);
                intent.putExtra("id",jmgoodsModel.id);
                startActivity(intent);
            }

            @Override
            public void onHeaderItemClick(int position, JmheaderModel jmheaderModel) {
                // Matches the header ids as strings, "1" to "3"; a header with any other id does
                // nothing when tapped.
                switch (jmheaderModel.id){
                    case "1":
                        Intent intent;
                        intent = new Intent(JinmiMallActivity.this, MoreLikeHotActivity.class);
                        // Header "1" and header "3" open the same screen and differ only in this
                        // type extra, 1 or 3.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case "2":
                        startVerifyActivity(MoreLmShoplistActivity.class);
                        break;
                    case "3":
                        intent = new Intent(JinmiMallActivity.this, MoreLikeHotActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onSellerItemClick(int position, JmsellerModel jmsellerModel) {
                Log.i(TAG,"onSellerItemClick",jmsellerModel.id);
                Intent intent = new Intent(JinmiMallActivity.this, LmSellerShopActivity.class);
                intent.putExtra("id", jmsellerModel.id);
                startActivity(intent);

            }
        };

        xrv_main.setLayoutManager(jmallListAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(jmallListAdapter);
        // Paging and pull-to-refresh are both off, so the list is filled only once, by the single
        // request sent at the end of `onCreate`.
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(false);
        // The header is inflated with no parent and then added to the list, so it scrolls away
        // with the rows instead of staying fixed.
        View headView = getLayoutInflater().inflate(R.layout.activity_jmall_header, null);
        xrv_main.addHeaderView(headView);
        initHeaderview(headView);


        // Request fields must be set before `execute`, which sends them. The callback stored in
        // this field runs only after `initHeaderview` has set `homeBannerView` and `gvAdapter`.
        jmHomeAsyPost.user_id = getUserId_2();
        jmHomeAsyPost.execute(context);
    }

    private void initHeaderview(View headerView) {
        homeBannerView = (HomeBannerView) headerView.findViewById(R.id.hbv_home);
        homeBannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<BannerMod>() {
            @Override
            public void onCarouselItemClick(BannerMod bm) {
                bannerStartActivity(JinmiMallActivity.this, bm);
            }
        });

        GridView gv = (GridView) headerView.findViewById(R.id.gv_home);
        gvAdapter = new GvJmallAdapter(JinmiMallActivity.this, classifyList);
        gv.setAdapter(gvAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions 0 and 7 open fixed screens and ignore the category list.
                // Positions 1 to 6 read `classifyList.get(position)`, so the list must hold at
                // least position + 1 entries. For example, tapping position 3 needs four entries.
                // Positions above 7 do nothing.
                switch (position) {
                    case 0:
                        startVerifyActivity(ZiyingMallActivity.class);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        ClassifyMod cm = classifyList.get(position);
                        Intent intent = new Intent(JinmiMallActivity.this, MoreLikeHotActivity.class);
                        // Type 5 tells the target screen to list one category, chosen by the id
                        // and title extras.
                        intent.putExtra("type", 5);
                        intent.putExtra("id", cm.id);
                        intent.putExtra("title", cm.title);
                        startActivity(intent);
                        break;
                    case 7:
                        startVerifyActivity(MoreClassifyActivity.class);
                        break;
                }
            }
        });
        // Runs after every header view has been looked up and set up, and scales the whole
        // inflated header tree at once.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);
    }

    /**
     * Builds a local sample list in the order the adapter expects: header 1, goods rows, header 2,
     * sellers, header 3, goods rows.
     */
    private void initData() {
        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<AppRecyclerAdapter.Item>();

        JmheaderModel jmheaderModel;
        JmgoodsTwoModel jmgoodsTwoModel = null;
        JmgoodsModel jmgoodsModel;
        JmsellerModel jmsellerModel;

        //热卖HEader
        jmheaderModel = new JmheaderModel();
        jmheaderModel.id = "1";
        jmheaderModel.resid = R.mipmap.hot_sale;
        jmheaderModel.title = getString(R.string.hotsell);
        itemArrayList.add(jmheaderModel);

        //热卖
        int i;
        for (i = 0; i < 4; i++) {
            jmgoodsModel = new JmgoodsModel();
            jmgoodsModel.id = "" + i;
            jmgoodsModel.title = "蒲公英眼唇霜";
            jmgoodsModel.picurl = "http://hzp.rayliimg.cn/datas/uploadimage/product/201106/20110626175005672.jpg";
            jmgoodsModel.price = "120";

            // Pairs goods into two-item rows. At i = 0 a new row is created and goods 0 is added.
            // At i = 1 the row is appended to the list and goods 1 joins it. At i = 2 and i = 3
            // the same happens for the second row. Four goods give two rows, and a row is added
            // only when its second item arrives.
            if (i % 2 == 0) {
                jmgoodsTwoModel = new JmgoodsTwoModel();
            } else {
                itemArrayList.add(jmgoodsTwoModel);
            }

            jmgoodsTwoModel.twoList.add(jmgoodsModel);
        }

        //商家HEader
        jmheaderModel = new JmheaderModel();
        jmheaderModel.id = "2";
        jmheaderModel.resid = R.mipmap.alliance;
        jmheaderModel.title = getString(R.string.lmsj);
        itemArrayList.add(jmheaderModel);

        //商家
        for (i = 0; i < 4; i++) {
            jmsellerModel = new JmsellerModel();
            // Seller ids continue from the goods ids, 4 to 7, and the later goods use 8 to 11, so
            // no two sample items share an id.
            jmsellerModel.id = "" + (i + 4);
            jmsellerModel.title = "爱马仕";
            jmsellerModel.describe = "爱马仕始于1983年，是一家忠于传统手艺，不断创新的国际企业";
            jmsellerModel.picurl = "http://fashionsup.com/wp-content/uploads/2012/05/hermes-bag-styles.png";

            itemArrayList.add(jmsellerModel);
        }

        //猜你喜欢HEader
        jmheaderModel = new JmheaderModel();
        jmheaderModel.id = "3";
        jmheaderModel.resid = R.mipmap.guess;
        jmheaderModel.title = getString(R.string.guesslike);
        itemArrayList.add(jmheaderModel);

        //猜你喜欢
        for (i = 0; i < 4; i++) {
            jmgoodsModel = new JmgoodsModel();
            jmgoodsModel.id = "" + (i + 8);
            jmgoodsModel.title = "雅诗兰迪粉底液";
            jmgoodsModel.picurl = "http://www.nicedna.com.cn/images/201209/source_img/2638_G_1347438882712.jpg";
            jmgoodsModel.price = "1630";

            if (i % 2 == 0) {
                jmgoodsTwoModel = new JmgoodsTwoModel();
            } else {
                itemArrayList.add(jmgoodsTwoModel);
            }

            jmgoodsTwoModel.twoList.add(jmgoodsModel);
        }

        // Replaces every row the adapter held with this sample list.
        jmallListAdapter.setList(itemArrayList);
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // The cart opens only when loginAction(AINDEX_SHOPCART) returns true.
                if (loginAction(AINDEX_SHOPCART)) {
                    startVerifyActivity(ShoppingCartActivity.class);
                }
                break;
        }
    }

    /**
     * Created as a field initializer, so the request object exists before `onCreate` sets
     * `user_id` and calls `execute`.
     */
    private JmHomeAsyPost jmHomeAsyPost = new JmHomeAsyPost(new AsyCallBack<AppRecyclerItemDTO>() {
        @Override
        public void onSuccess(String toast, int type, AppRecyclerItemDTO appRecyclerItemDTO) throws Exception {
            homeBannerView.setItemList(appRecyclerItemDTO.bannerModList);

            // Replaces all rows with the server's items, in the header-and-row order the adapter
            // renders.
            jmallListAdapter.setList(appRecyclerItemDTO.itemArrayList);

            // Clears first so that a repeated success does not add the categories twice. Then
            // `notifyDataSetChanged` redraws the grid from the refilled shared list.
            classifyList.clear();
            classifyList.addAll(appRecyclerItemDTO.classifyModArrayListList);
            gvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Shows the message text that the request passes back; the banner, list and grid keep
            // their current contents.
            UtilToast.show(toast);
        }
    });
}

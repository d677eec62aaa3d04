/*
 * Shows one order's details, taken whole from the JmOrdetailsMod passed in the intent extra "id".
 * A header row shows the recipient's name, phone and address above a list of the order's items.
 * The item list comes ready-made as itemArrayList and is handed straight to the adapter. initData
 * builds a fixed list of two cart items and a summary row in the same shape.
 */
package com.lc.ltour.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.Orderdetail2Adapter;
import com.lc.ltour.model.JmOrderMod;
import com.lc.ltour.model.JmOrdetailsMod;
import com.lc.ltour.model.OrderBottomModel;
import com.lc.ltour.model.ShopcartModel;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

//类名订单
public class OrderDetail2Activity extends BaseActivity {
    private Orderdetail2Adapter orderdetailAdapter;
    private JmOrdetailsMod jmOrdetailsMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_orderdetail2, R.string.order_detail);
        // The extra must be present, since the header and the list both read it without a null
        // check.
        jmOrdetailsMod = (JmOrdetailsMod) getIntent().getSerializableExtra("id");

        XRecyclerView xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // Anonymous subclass with an empty onItemClick, so tapping a row does nothing.
        orderdetailAdapter = new Orderdetail2Adapter(this) {
            @Override
            public void onItemClick(int position, JmOrderMod jmOrderMod) {
            }
        };

        xrv_main.setLayoutManager(orderdetailAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(orderdetailAdapter);

        // Paging and pull-to-refresh are turned off because all rows arrive at once in the intent.
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(false);

        View headView = getLayoutInflater().inflate(R.layout.activity_orderdetail_header, null);
        // The header is filled after it is attached, from the same details object that supplies
        // the list.
        xrv_main.addHeaderView(headView);
        initHeaderview(headView);

        orderdetailAdapter.setList(jmOrdetailsMod.itemArrayList);

    }

    private void initHeaderview(View headView) {
        // Name and phone share one line, separated by two spaces.
        String shrName = jmOrdetailsMod.shrName + "  " + jmOrdetailsMod.shrPhonenum;
        String shrAddress = jmOrdetailsMod.shrAddress;
        TextView tvName = (TextView) headView.findViewById(R.id.tv_name);
        TextView tvAddress = (TextView) headView.findViewById(R.id.tv_address);
        tvName.setText(shrName);
        tvAddress.setText(shrAddress);

        // Runs the screen-scaling helper over the inflated header's view group.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headView);
    }

    /**
     * Row order follows insertion, so the two cart items come first and the summary row last. The
     * summary's price is a fixed string, not computed from the items.
     */
    private void initData() {
        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();

        ShopcartModel shopcartModel = new ShopcartModel();
        shopcartModel.title = "骆驼帐篷 （Campel）";
        shopcartModel.price = "266";
        shopcartModel.amount = 2;
        shopcartModel.picurl = "http://img.example/userpic/demo/4045092009514103929.jpg";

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

}

/*
 * Collects a star rating, text and up to three photos for each goods entry of an order, and posts
 * them as one request per entry. The entries come from the launching intent, and a CityMod row is
 * appended after them. A tap on an entry's photo grid stores that entry in jmOrderMod, then opens
 * the image picker, and the picker's result rebuilds that entry's photo list. One OrderPjAsyPost
 * holds the user and order ids, which are set once. Its callback counts successes and closes the
 * screen once all entries have succeeded.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.ltour.R;
import com.lc.ltour.adapter.EvaluteGoodsAdapter;
import com.lc.ltour.conn.OrderPjAsyPost;
import com.lc.ltour.model.CityMod;
import com.lc.ltour.model.GalleryMod;
import com.lc.ltour.model.JmOrderMod;
import com.lc.ltour.util.Log;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class EvaluateGoodsDeliverActivity extends BasePicActivity {

    private XRecyclerView xrv_main;
    private EvaluteGoodsAdapter evaluteGoodsAdapter;
    private final static int REQUEST_IMAGE = 1;
    /**
     * Number of goods entries sent by the latest submit, which is the adapter list size minus the
     * trailing CityMod row; onSuccess compares its success count against this.
     */
    private int listsize;
    /**
     * Caps how many images the picker allows per entry, and decides whether the picker result gets
     * a trailing entry with no URL.
     */
    private final int maxPicnum = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_evagoodsdeliver, R.string.evadeliver);
        xrv_main = (XRecyclerView) findViewById(R.id.xrv_main);
        // A grid tap stores the entry before pickImage reads its selPiclist, so these two lines
        // must stay in this order.
        evaluteGoodsAdapter = new EvaluteGoodsAdapter(this) {
            @Override
            public void onGirdItemClick(int position, JmOrderMod jm) {
                jmOrderMod = jm;
                pickImage();
            }
            @Override
            public void onBtnClick() {
                tjAction();
            }
        };
        xrv_main.setLoadingMoreEnabled(false);
        xrv_main.setPullRefreshEnabled(false);
        xrv_main.setLayoutManager(evaluteGoodsAdapter.verticalLayoutManager(this));
        xrv_main.setAdapter(evaluteGoodsAdapter);
        // The user and order ids are set only here, and tjAction overwrites only the per-goods
        // fields, so these ids go with every request.
        orderPjAsyPost.user_id = getUserId_2();
        orderPjAsyPost.order_id = getIntent().getStringExtra("oid");
        // With no list extra the adapter stays empty. Otherwise the CityMod appended after the
        // entries is the last row, and tjAction stops one short of the list size to skip it.
        ArrayList<JmOrderMod> jmOrderList = (ArrayList)getIntent().getSerializableExtra("list");
        if(jmOrderList!=null){
            ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
            itemArrayList.addAll(jmOrderList);
            itemArrayList.add(new CityMod());
            evaluteGoodsAdapter.setList(itemArrayList);
        }
    }

    private void testData() {
        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            JmOrderMod jmOrderMod = new JmOrderMod();
            jmOrderMod.id = "" + (i+1);
            itemArrayList.add(jmOrderMod);
        }
        itemArrayList.add(new CityMod());
        evaluteGoodsAdapter.setList(itemArrayList);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
    }


    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create();
        selector.showCamera(true);
        selector.count(maxPicnum);
        selector.multi();
        // Passing the current selection shows images picked earlier for this entry as already
        // selected.
        selector.origin(jmOrderMod.selPiclist);
        selector.start(this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The selection is replaced by the picker result and picList is rebuilt from it: each
            // path becomes a type 2 GalleryMod, and if fewer than maxPicnum were chosen, one type
            // 1 GalleryMod with no URL is added. Two photos give types 2, 2, 1; three photos give
            // 2, 2, 2.
            jmOrderMod.selPiclist = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            jmOrderMod.picList.clear();
            for (String url:jmOrderMod.selPiclist) {
                GalleryMod galleryMod = new GalleryMod();
                galleryMod.type = 2;
                galleryMod.imgurl = url;
                jmOrderMod.picList.add(galleryMod);
            }
            if(jmOrderMod.selPiclist.size()<maxPicnum){
                GalleryMod galleryMod = new GalleryMod();
                galleryMod.type = 1;
                jmOrderMod.picList.add(galleryMod);
            }
            evaluteGoodsAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                tjAction();
                break;
        }
    }

    /**
     * The entry the picker is editing, set by the grid-tap callback and read when the result
     * arrives, so a result goes to the entry tapped last.
     */
    private JmOrderMod jmOrderMod;

    private void tjAction() {
        ArrayList<JmOrderMod> arrayList = evaluteGoodsAdapter.getList();
        // This leaves out the trailing CityMod, so a list holding only that row gives 0 and
        // nothing is posted.
        listsize = arrayList.size()-1;
        connCount = 0;
        for (int i=0;i<listsize;i++) {
            JmOrderMod jm = arrayList.get(i);
            orderPjAsyPost.goods_id = jm.id;
            orderPjAsyPost.score = ""+jm.star;
            orderPjAsyPost.content = jm.content;
            Log.i(TAG, "jm.id", jm.id);
            Log.e(TAG, "jm.star", jm.star);
            Log.w(TAG, "jm.content", jm.content);
            // The photos are sent as files built from the selected local paths, and img_number is
            // their count, which is 0 when the entry has none.
            ArrayList<File> fileArrayList = new ArrayList<>();
            for (String url:jm.selPiclist) {
                File picFile = new File(url);
                fileArrayList.add(picFile);
                Log.i(TAG, "url", url);
            }
            orderPjAsyPost.img_number = ""+fileArrayList.size();
            orderPjAsyPost.img = fileArrayList;
            orderPjAsyPost.execute(context);
        }
    }

    /**
     * Counts successful posts of one submit; tjAction resets it, so a second submit after a
     * failure counts its own posts only.
     */
    private int connCount = 0;

    private OrderPjAsyPost orderPjAsyPost = new OrderPjAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            connCount+=1;
            Log.i(TAG,"OrderPjAsyPost--onSuccess",connCount);
            // Only the success that brings the count to listsize shows the toast, notifies the
            // order screen through its registered callback and closes this screen. A failure
            // leaves the count short, so the screen stays open.
            if(connCount==listsize){
                try{
                    UtilToast.show(toast);
                    JinmiOrderActivity.DataCallBack dataCallBack = getAppCallBack(JinmiOrderActivity.class);
                    dataCallBack.onData();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


}

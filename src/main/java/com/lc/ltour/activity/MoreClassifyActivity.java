/*
 * Shows a category browser with a first-level list on the left, a popup second-level list shown
 * over a background view, and a grid on the right. The "type" extra picks one of two request sets:
 * the Classify posts for type 1 and the Zy posts for any other value. onCreate starts the
 * first-level request, and its result fills the left list. Tapping a left item fetches its
 * children into the popup. Tapping a popup item hides the popup and fetches that item's children
 * into the grid. Both taps reuse the same second-level request, and the level field tells its
 * callback which view gets the result.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lc.ltour.R;
import com.lc.ltour.adapter.GvClassifyAdapter;
import com.lc.ltour.adapter.LvClassify2Adapter;
import com.lc.ltour.adapter.LvClassifyAdapter;
import com.lc.ltour.conn.ClassifyFirstAsyPost;
import com.lc.ltour.conn.ClassifySecondAsyPost;
import com.lc.ltour.conn.ZyClassifyFirstAsyPost;
import com.lc.ltour.conn.ZyClassifySecondAsyPost;
import com.lc.ltour.model.ClassifyMod;
import com.lc.ltour.util.Log;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MoreClassifyActivity extends BaseActivity {

    private ListView lv_left;
    private ListView lv_left2;
    private LvClassifyAdapter lvClassifyAdapter;
    private LvClassify2Adapter lvClassify2Adapter;
    private List<ClassifyMod> myList;
    private List<ClassifyMod> myList2;
    private GridView gvRight;//分类管理，右边列表
    private ArrayList<ClassifyMod> classifyModArrayList;
    private GvClassifyAdapter gvClassifyAdapter;//分类管理，右边列表适配器

    private int type;//1商品 2正游线路
    private View vBg;

    /**
     * Is 2 while the second-level result should fill the popup list, and 3 while it should fill
     * the grid. It is read when the response arrives, not when the request is sent, so a reply
     * follows whichever item was tapped last.
     */
    private int level = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreclassify);
        // The type falls back to 1 when the extra is absent, so the Classify requests are used.
        type = getIntent().getIntExtra("type", 1);

        EditText etSearch = (EditText) findViewById(R.id.et_ss);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreClassifyActivity.this, GoodsSearchActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // With no input type, no keyboard opens, and the field only works as a button that opens
        // the search screen with the same type.
        etSearch.setInputType(InputType.TYPE_NULL);

        vBg = findViewById(R.id.v_bg);

        myList = new ArrayList<>();
        myList2 = new ArrayList<>();

        lv_left = (ListView) findViewById(R.id.lv_left);
        lv_left2 = (ListView) findViewById(R.id.lv_left2);

        lvClassifyAdapter = new LvClassifyAdapter(context, myList);
        lvClassify2Adapter = new LvClassify2Adapter(context, myList2);

        lvClassifyAdapter.setOnMyItemClickListener(new LvClassifyAdapter.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position, ClassifyMod classifyMod) {
                // This resets the level to 2 even after a popup tap set it to 3, so this reply
                // goes to the popup and not to the grid.
                level = 2;
                if (type == 1) {
                    // The request object is shared, so the id is written just before execute and
                    // is overwritten by every later tap.
                    classifySecondAsyPost.id = classifyMod.id;
                    classifySecondAsyPost.execute(context, false);
                } else {
                    zyClassifySecondAsyPost.id = classifyMod.id;
                    zyClassifySecondAsyPost.execute(context, false);
                }

            }
        });
        lvClassify2Adapter.setOnMyItemClickListener(new LvClassify2Adapter.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position, ClassifyMod classifyMod) {
                // Setting level 3 before execute makes the callback send the children to the grid.
                // The popup and its background are hidden at once rather than waiting for the
                // reply.
                level = 3;
                lv_left2.setVisibility(View.GONE);
                vBg.setVisibility(View.GONE);

                if (type == 1) {
                    classifySecondAsyPost.id = classifyMod.id;
                    classifySecondAsyPost.execute(context, false);
                } else {
                    zyClassifySecondAsyPost.id = classifyMod.id;
                    zyClassifySecondAsyPost.execute(context, false);
                }
            }
        });

        lv_left.setAdapter(lvClassifyAdapter);
        lv_left2.setAdapter(lvClassify2Adapter);

        //点击最底层分类，进入列表页面
        classifyModArrayList = new ArrayList<>();
        gvRight = (GridView) findViewById(R.id.gv_right);
        gvClassifyAdapter = new GvClassifyAdapter(context, classifyModArrayList);
        gvRight.setAdapter(gvClassifyAdapter);
        gvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The position indexes classifyModArrayList directly, which holds because it is the
                // list the adapter displays.
                ClassifyMod cm = classifyModArrayList.get(position);

                Intent intent = new Intent(MoreClassifyActivity.this, MoreLikeHotActivity.class);
                // Type 5 lists a Jinmi category and type 4 a self-run one, together with the
                // category id and title.
                intent.putExtra("type", type == 1 ? 5 : 4);
                intent.putExtra("id", cm.id);
                intent.putExtra("title", cm.title);
                startActivity(intent);
            }
        });

        // The first-level request starts only here, after every adapter is built, because its
        // callback writes to lvClassifyAdapter.
        Log.i(TAG, "type", type);
        if (type == 1) {
            classifyFirstAsyPost.execute(context, false);

        } else {
            zyClassifyFirstAsyPost.execute(context, false);
        }
    }

    /**
     * Builds sixteen left-list entries with the same title: ids 1 to 15, and then a second entry
     * with id 11. It passes them to the adapter.
     */
    private void initData() {
        myList.clear();
        for (int i = 0; i < 15; i++) {
            ClassifyMod classifyMod = new ClassifyMod();
            classifyMod.id = "" + (i + 1);
            classifyMod.title = "箱包";
            myList.add(classifyMod);
        }
        ClassifyMod classifyMod = new ClassifyMod();
        classifyMod.id = "11";
        classifyMod.title = "家用电器";
        myList.add(classifyMod);
        lvClassifyAdapter.setList(myList);
    }

    /**
     * Builds seventeen popup entries in the same way: ids 1 to 16, and then a second entry with id
     * 11.
     */
    private void initData2() {
        myList2.clear();
        for (int i = 0; i < 16; i++) {
            ClassifyMod classifyMod = new ClassifyMod();
            classifyMod.id = "" + (i + 1);
            classifyMod.title = "大型家电";
            myList2.add(classifyMod);
        }
        ClassifyMod classifyMod = new ClassifyMod();
        classifyMod.id = "11";
        classifyMod.title = "厨房家电";
        myList2.add(classifyMod);
        lvClassify2Adapter.setList(myList2);
    }

    /**
     * Only the back view is handled. It closes the screen, and any other view id does nothing.
     */
    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Created as a field initializer, before onCreate runs. The callback uses lvClassifyAdapter,
     * which is only safe once onCreate has assigned it and called execute. On success the reply
     * replaces the left list.
     */
    private ClassifyFirstAsyPost classifyFirstAsyPost = new ClassifyFirstAsyPost(new AsyCallBack<ArrayList<ClassifyMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<ClassifyMod> classifyMods) throws Exception {
            lvClassifyAdapter.setList(classifyMods);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed request only shows the returned message, and the lists keep what they had.
            UtilToast.show(toast);
        }
    });

    /**
     * Handles the second level for type 1 and serves both popup taps and left-list taps. The level
     * field decides where the rows go.
     */
    private ClassifySecondAsyPost classifySecondAsyPost = new ClassifySecondAsyPost(new AsyCallBack<ArrayList<ClassifyMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<ClassifyMod> classifyMods) throws Exception {
            if (level == 2) {
                // An empty child list hides the popup and its background instead of showing an
                // empty popup.
                if (!classifyMods.isEmpty()) {
                    lvClassify2Adapter.setList(classifyMods);
                    lv_left2.setVisibility(View.VISIBLE);
                    vBg.setVisibility(View.VISIBLE);
                } else {
                    lv_left2.setVisibility(View.GONE);
                    vBg.setVisibility(View.GONE);
                }
            } else {
                // The grid adapter was built on classifyModArrayList itself, so the list is
                // changed in place and the adapter is notified. Assigning a new list would leave
                // the adapter showing the old rows. This in-place list also lets the grid click
                // handler index it directly.
                classifyModArrayList.clear();
                classifyModArrayList.addAll(classifyMods);
                gvClassifyAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Does the same as classifyFirstAsyPost for every type other than 1, filling the left list
     * from the reply.
     */
    private ZyClassifyFirstAsyPost zyClassifyFirstAsyPost = new ZyClassifyFirstAsyPost(new AsyCallBack<ArrayList<ClassifyMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<ClassifyMod> classifyMods) throws Exception {
            lvClassifyAdapter.setList(classifyMods);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Mirrors classifySecondAsyPost for every type other than 1. It uses the same level rules, the
     * same popup hiding when the reply is empty, and the same in-place grid update.
     */
    private ZyClassifySecondAsyPost zyClassifySecondAsyPost = new ZyClassifySecondAsyPost(new AsyCallBack<ArrayList<ClassifyMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<ClassifyMod> classifyMods) throws Exception {
            if (level == 2) {
                if (!classifyMods.isEmpty()) {
                    lvClassify2Adapter.setList(classifyMods);
                    lv_left2.setVisibility(View.VISIBLE);
                    vBg.setVisibility(View.VISIBLE);
                } else {
                    lv_left2.setVisibility(View.GONE);
                    vBg.setVisibility(View.GONE);
                }
            } else {
                classifyModArrayList.clear();
                classifyModArrayList.addAll(classifyMods);
                gvClassifyAdapter.notifyDataSetChanged();
            }
        }

        // Failures only show the message, just like the other three requests.
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}

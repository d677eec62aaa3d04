/*
 * Lets the user search destinations by typing a term or tapping a past one, and keeps a per-user
 * history of search terms in a local table. onCreate wires the keyboard's search action and calls
 * initHistory, which loads the user's rows, shows their names as tags and hides the tag area and
 * clear button when there are none. searchAction sends the term through the shared request object,
 * then rewrites the history: it drops a row with the same name, inserts a fresh dated row and
 * removes one row when the count passes the limit. A successful, non-empty result opens the route
 * list with the joined ids and closes this screen.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.ltour.R;
import com.lc.ltour.conn.DestSearchAsyPost;
import com.lc.ltour.db.BaseDB;
import com.lc.ltour.db.HisDestDbEntity;
import com.lc.ltour.model.ClassifyMod;
import com.lc.ltour.util.GLobalConstant;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.Utils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilKeyBoard;
import com.zcx.helper.util.UtilToast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DestinationSearchActivity extends BaseActivity {

    private EditText etSearch;
    private Button btnClear;
    /**
     * Set to the first loaded row in initHistory and later to the row removed by the trim in
     * searchAction.
     */
    private HisDestDbEntity firstHd;
    /**
     * Snapshot of the user's history rows; the clear button deletes exactly this list, so it must
     * be reloaded after inserts to include them.
     */
    private List<HisDestDbEntity> historyDbEntities;
    private TagFlowLayout tagFlowLayout;
    /**
     * One request object serves every search; its seek field carries the term and is read back in
     * onSuccess as the next screen's title.
     */
    private DestSearchAsyPost destSearchAsyPost = new DestSearchAsyPost(new AsyCallBack<ArrayList<ClassifyMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<ClassifyMod> classifyMods) throws Exception {
            // An empty result does nothing, so the user stays on this screen with no message.
            if(!classifyMods.isEmpty()){
                // Joins the ids with commas and then drops the trailing one, e.g. ids 3 and 7 give
                // "3,7," and then "3,7"; the non-empty check above keeps deleteCharAt from running
                // on an empty builder.
                StringBuilder sb = new StringBuilder();
                for(ClassifyMod cm:classifyMods){
                    sb.append(cm.id).append(",");
                }
                sb.deleteCharAt(sb.length()-1);
                Intent intent = new Intent(DestinationSearchActivity.this, RouteListActivity.class);
                intent.putExtra("title", destSearchAsyPost.seek);
                intent.putExtra("cid", sb.toString());
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed search also hides the history tags and the clear button.
            tagFlowLayout.setVisibility(View.GONE);
            btnClear.setVisibility(View.GONE);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destsearch);
        etSearch = (EditText) findViewById(R.id.et_ss);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                boolean bool = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAction();
                    bool = true;
                }
                return bool;
            }
        });
        btnClear = (Button) findViewById(R.id.btn_clear);
        initHistory();
    }

    private void initHistory() {
        final List<String> tagList = new ArrayList<>();
        final LayoutInflater mInflater = getLayoutInflater();
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        historyDbEntities = BaseDB.hisdesTable.queryBy(getUserId_2());
        if(!historyDbEntities.isEmpty()){
            for(HisDestDbEntity hd:historyDbEntities){
                if(null==firstHd){
                    firstHd = hd;
                }
                tagList.add(hd.name);
            }
            // Tags appear in the reverse of the query order, so the row the query returns last is
            // shown first.
            Collections.reverse(tagList);
        }else{
            tagFlowLayout.setVisibility(View.GONE);
            btnClear.setVisibility(View.GONE);
        }
        // The adapter and the click listener share tagList, so the clicked index i maps to the
        // same string that was displayed.
        tagFlowLayout.setAdapter(new TagAdapter<String>(tagList) {
            @Override
            public View getView(final FlowLayout flowLayout, final int i, final String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_textview, null);
                tv.setText(s);
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv, 28);
                ScaleScreenHelperFactory.getInstance().loadViewPadding(tv, 10, 5, 10, 5);
                return tv;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                // searchAction reads the term from the box, so the tag text has to be placed there
                // first.
                etSearch.setText(tagList.get(i));
                searchAction();
                return true;
            }
        });
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ss:
                searchAction();
                break;
            case R.id.btn_clear:
                tagFlowLayout.setVisibility(View.GONE);
                btnClear.setVisibility(View.GONE);
                // Deletes the rows held in historyDbEntities, that is, the list as it was last
                // loaded.
                BaseDB.hisdesTable.delete(historyDbEntities);
                break;
        }
    }

    private void searchAction() {
        // The keyboard closes even for empty input, which otherwise does nothing.
        UtilKeyBoard.closeKeybord(etSearch);
        String searchStr = etSearch.getText().toString();
        if (!TextUtils.isEmpty(searchStr)) {
            destSearchAsyPost.seek = searchStr;
            // The request runs asynchronously, so the history is updated straight away and the
            // term is saved even if the search later fails.
            destSearchAsyPost.execute(context);
            // drop an existing entry with the same name so it is re-added as the newest
            if (!historyDbEntities.isEmpty()) {
                for (HisDestDbEntity hde : historyDbEntities) {
                    if (hde.name.equals(searchStr)) {
                        BaseDB.hisdesTable.delete(hde);
                        break;
                    }
                }
            }
            HisDestDbEntity hd = new HisDestDbEntity();
            hd.uid = getUserId_2();
            hd.name = searchStr;
            hd.date  = Utils.getCurrentDateTime();
            BaseDB.hisdesTable.insert(hd);
            // Reloading makes the size check below count the row just inserted.
            historyDbEntities = BaseDB.hisdesTable.queryBy(getUserId_2());
            // keep at most 10 history entries
            if (!historyDbEntities.isEmpty() && historyDbEntities.size() > GLobalConstant.HISTORY_LENGTH) {
                Log.i(TAG,"historyDbEntities.size()",historyDbEntities.size());
                // Removes the oldest entry, the first row of the query.
                firstHd = historyDbEntities.get(0);
                BaseDB.hisdesTable.delete(firstHd);
            }
        }
    }

}

/*
 * Shows a city picker: a vertical list of cities grouped under letter headers, with a side letter
 * bar that scrolls to a header. With intent type 1 the list comes from a server request keyed by
 * the "id" extra. Otherwise it is built from bundled assets, with a top block holding the located
 * city and the hot cities. Either path fills the shared letterArrayList and hands a flat item list
 * to the adapter, which the letter bar then searches. Tapping a city passes it to the search and
 * travel calendar callbacks and closes the screen.
 */
package com.lc.ltour.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.adapter.StartfromAdapter;
import com.lc.ltour.conn.DepartCitysAsyPost;
import com.lc.ltour.model.BannerMod;
import com.lc.ltour.model.CityMod;
import com.lc.ltour.model.CityTopMod;
import com.lc.ltour.model.LetterMod;
import com.lc.ltour.util.JsonParseUtils;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.Utils;
import com.lc.ltour.widget.SideBarView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StartfromSearchActivity extends BaseActivity {
    private RecyclerView rv_main;
    private StartfromAdapter startfromAdapter;
    private RecyclerView.LayoutManager linearLayoutManager;
    private SideBarView sideBarView;
    private TextView tvLetter;
    /**
     * A value of 1 selects the server path and the alternate title. Any other value, including the
     * default 0 when the extra is missing, selects the asset path.
     */
    private int type;
    /**
     * First letters that already have a header, in the order they first appeared. Whichever loader
     * runs fills it, so each letter gets exactly one LetterMod.
     */
    private ArrayList<String> letterArrayList = new ArrayList<>();

    private DepartCitysAsyPost departCitysAsyPost = new DepartCitysAsyPost(new AsyCallBack<ArrayList<CityMod>>() {
        @Override
        public void onSuccess(String toast, int type, ArrayList<CityMod> cityMods) throws Exception {
            // The type parameter here belongs to the request callback and shadows the activity's
            // type field. Cities must arrive grouped by firstChar, because a header is inserted
            // only where a letter first appears: A, A, B becomes [A-header, A, A, B-header, B].
            // This path adds no CityTopMod, so the list starts with a header.
            ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
            for(int i=0;i<cityMods.size();i++) {
                CityMod cityMod = cityMods.get(i);
                if (!letterArrayList.contains(cityMod.firstChar)) {
                    letterArrayList.add(cityMod.firstChar);
                    itemArrayList.add(new LetterMod(cityMod.firstChar));
                }
                itemArrayList.add(cityMod);
            }
            startfromAdapter.setList(itemArrayList);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure only a toast is shown, and the adapter's list is left as it was.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_starfromss,R.string.swichcity);
        // Stays null unless type is 1, and is used only on that path.
        String id = null;
        type = getIntent().getIntExtra("type",0);
        if(type==1){
            setTitleName(R.string.selcity);
            id = getIntent().getStringExtra("id");
        }
        sideBarView = findViewById(R.id.sbv_right);
        tvLetter = findViewById(R.id.tv_letter);
        rv_main = findViewById(R.id.rv_main);
        startfromAdapter = new StartfromAdapter(this){

            @Override
            public void onItemClick(int position, CityMod cityMod) {
                // Either caller may have registered a callback, so each one is looked up and
                // skipped when null. finish() is inside the try, so if a callback throws, the
                // exception is printed and the screen stays open.
                try {
                    SearchActivity.DataCallBack dataCallBack = getAppCallBack(SearchActivity.class);
                    if(dataCallBack!=null){
                        dataCallBack.onStartfrom(cityMod);
                    }
                    TravelCalendarActivity.DataCallBack dcb = getAppCallBack(TravelCalendarActivity.class);
                    if(dcb!=null){
                        dcb.onStartfrom(cityMod);
                    }
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        // The casts to LinearLayoutManager in the letter listener rely on this returning a
        // LinearLayoutManager.
        linearLayoutManager = startfromAdapter.verticalLayoutManager(this);
        rv_main.setLayoutManager(linearLayoutManager);
        rv_main.setAdapter(startfromAdapter);
        sideBarView.setOnLetterTouchListener(new SideBarView.OnLetterTouchListener() {
            @Override
            public void onLetterTouch(String letter, int position) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // "#" jumps to the very top, which on the asset path is the location and hot-city
                // block rather than a header.
                if(letter.equals("#")){
                    ((LinearLayoutManager)linearLayoutManager).scrollToPositionWithOffset(0,0);
                }
                else {
                    // Does a linear search of the adapter's current list for the header with a
                    // matching letter, treating items with span 2 as LetterMod headers. If no
                    // header matches, for instance before data has loaded, nothing scrolls. The
                    // position argument is not used.
                    final ArrayList<AppRecyclerAdapter.Item> itemArrayList = startfromAdapter.getList();
                    for (int i = 0; i < itemArrayList.size(); i++) {
                        AppRecyclerAdapter.Item item = itemArrayList.get(i);
                        if (item.span == 2) {
                            LetterMod letterMod = (LetterMod) item;
                            if (letterMod.letter.equals(letter)) {
                                ((LinearLayoutManager) linearLayoutManager).scrollToPositionWithOffset(i, 0);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onActionUp() {
                // The floating letter is visible only while a finger is on the bar.
                tvLetter.setVisibility(View.GONE);
            }
        });
        // Loading starts only after the adapter and the listener are set up, so the result always
        // has an adapter to go into.
        if(type==1) {
            departCitysAsyPost.tourism_id = id;
            departCitysAsyPost.execute(context);
        }else{
            initJasonData();
        }
    }

    private void initJasonData(){
        // Cities are taken in the order the asset parser returns them, and the same
        // one-header-per-first-letter rule as on the server path applies.
        ArrayList<CityMod> cityModArrayList = JsonParseUtils.parseCityFromAsstes2(this);
        Log.i(TAG,"cityModArrayList.size()",cityModArrayList.size());
        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
        CityTopMod cityTopMod = new CityTopMod();
        String city = BaseApplication.BasePreferences.getLoCity();
        // A stored "-1" is treated as no known location and shown as an empty name.
        if(city.equals("-1")){
            city="";
        }
        cityTopMod.locationName = city;
        // The hot-city grid shows the names under "hot" in the same asset.
        try {
            JSONArray hot = new JSONObject(Utils.getStringFromAssets(this, "city.json")).getJSONArray("hot");
            for (int i = 0; i < hot.length(); i++) {
                BannerMod hotCity = new BannerMod();
                hotCity.title = hot.getString(i);
                cityTopMod.hotList.add(hotCity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The top block goes first, so at position 0 it sits above the first letter header.
        itemArrayList.add(cityTopMod);
        for(int i=0;i<cityModArrayList.size();i++){
            CityMod cityMod = cityModArrayList.get(i);
            if (!letterArrayList.contains(cityMod.firstChar)) {
                letterArrayList.add(cityMod.firstChar);
                itemArrayList.add(new LetterMod(cityMod.firstChar));
            }
            itemArrayList.add(cityMod);
        }
        startfromAdapter.setList(itemArrayList);
    }

    private void initData() {
        ArrayList<AppRecyclerAdapter.Item> itemArrayList = new ArrayList<>();
        CityTopMod cityTopMod = new CityTopMod();
        cityTopMod.locationName = "哈尔滨";
        for(int i=0;i<4;i++) {
            BannerMod bannerMod = new BannerMod();
            bannerMod.title = "厦门";
            cityTopMod.hotList.add(bannerMod);
            BannerMod bannermod = new BannerMod();
            bannermod.title = "香港";
            cityTopMod.hotList.add(bannermod);
            BannerMod mod = new BannerMod();
            mod.title = "北京";
            cityTopMod.hotList.add(mod);
        }
        CityMod cityMod = new CityMod();
        cityMod.cityname = "阿拉善";
        CityMod cityMod2 = new CityMod();
        cityMod2.cityname = "阿克苏";
        CityMod cityMod3 = new CityMod();
        cityMod3.cityname = "鞍山";


        CityMod cityModB = new CityMod();
        cityModB.cityname = "北京";
        CityMod cityModB2 = new CityMod();
        cityModB2.cityname = "北京市";
        CityMod cityModB3 = new CityMod();
        cityModB3.cityname = "北安市";


        itemArrayList.add(cityTopMod);
        itemArrayList.add(new LetterMod("A"));
        itemArrayList.add(cityMod);
        itemArrayList.add(cityMod2);
        itemArrayList.add(cityMod3);
        itemArrayList.add(cityMod3);
        itemArrayList.add(cityMod3);
        itemArrayList.add(cityMod3);
        itemArrayList.add(cityMod3);
        itemArrayList.add(cityMod3);

        itemArrayList.add(new LetterMod("B"));
        itemArrayList.add(cityModB);
        itemArrayList.add(cityModB2);
        itemArrayList.add(cityModB3);
        itemArrayList.add(cityModB3);
        itemArrayList.add(cityModB3);
        itemArrayList.add(cityModB3);
        itemArrayList.add(cityModB3);
        itemArrayList.add(cityModB3);
        itemArrayList.add(cityModB3);
        itemArrayList.add(cityModB3);

        startfromAdapter.setList(itemArrayList);
    }
}

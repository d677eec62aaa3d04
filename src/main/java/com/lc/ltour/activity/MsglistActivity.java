package com.lc.ltour.activity;

import android.os.Bundle;

import com.lc.ltour.R;
import com.lc.ltour.fragment.ThreeFragment;

/**
 * @ClassName: MsglistActivity
 * @Description: 消息列表页
 */
public class MsglistActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_msglist, R.string.fwnotice);
        // The fragment is added on the first onCreate only; after recreation the system has
        // restored it in the same container.
        if (savedInstanceState == null) {
            ThreeFragment threeFragment = new ThreeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, threeFragment).commit();
        }
    }
}

/*
 * Shows a splash layout for GLobalConstant.WELTIME milliseconds, then opens GuideActivity if the
 * guide flag isn't set, LoginActivity if the stored user id is "-1", or MainNavigationActivity
 * otherwise, and closes itself.
 */
package com.lc.ltour.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.util.GLobalConstant;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The delayed empty message is used only as a timer. The routing runs on the main thread
        // once it is handled.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                if (!BaseApplication.BasePreferences.readIsGuide()) {
                    startVerifyActivity(GuideActivity.class);
                } else {
                    if (BaseApplication.BasePreferences.getUserId().equals("-1")) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        startVerifyActivity(LoginActivity.class);
                    } else {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        startVerifyActivity(MainNavigationActivity.class);
                    }
                }
                WelcomeActivity.this.finish();
                return false;
            }
        }).sendEmptyMessageDelayed(0, GLobalConstant.WELTIME);

    }

    /**
     * Left empty so Back does nothing during the delay.
     */
    @Override
    public void onBackPressed() {
    }

}

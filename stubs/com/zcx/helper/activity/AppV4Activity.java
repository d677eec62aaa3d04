// Stand-in for the com.zcx.helper app framework (not served by any registry): base of the app's activities
// (support-library FragmentActivity) with @BoundView binding and the screen-to-screen callback registry.
package com.zcx.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.app.AppCallBacks;
import com.zcx.helper.bound.BoundViews;

public class AppV4Activity extends FragmentActivity {

    /**
     * The activity itself.
     */
    protected Context context = this;

    private AppCallBack appCallBack;

    public AppV4Activity() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BoundViews.bind(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        BoundViews.bind(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        BoundViews.bind(this, getWindow().getDecorView());
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The callback registered by the screen of class key, or null.
     */
    public <A extends AppCallBack> A getAppCallBack(Class<?> key) {
        return AppCallBacks.get(key);
    }

    /**
     * Registers the callback under this activity's class until the activity is destroyed.
     */
    public void setAppCallBack(AppCallBack appCallBack) {
        this.appCallBack = appCallBack;
        AppCallBacks.put(getClass(), appCallBack);
    }

    @Override
    protected void onDestroy() {
        AppCallBacks.remove(getClass(), appCallBack);
        super.onDestroy();
    }
}

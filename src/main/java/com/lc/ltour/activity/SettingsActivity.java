/*
 * Settings screen that shows the stored user name, avatar, app version and cache size, and links
 * to profile, address, traveller and password screens, cache clearing, an about page and logout.
 * Cache clearing runs on a worker thread, then posts message 1 to MyHandler, which updates the
 * cache label on the main thread. The handler holds the activity only weakly, so a pending message
 * does not keep a closed screen in memory. DataCallBack re-reads the name or the avatar from
 * preferences when another screen reports a change.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.ltour.BaseApplication;
import com.lc.ltour.R;
import com.lc.ltour.conn.ProtocolAsyPost;
import com.lc.ltour.util.ImageUtils;
import com.lc.ltour.util.Utils;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilData;
import com.zcx.helper.util.UtilToast;

import java.lang.ref.WeakReference;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity{
    @BoundView(R.id.tv_nickname)
    private TextView tvNickname;
    @BoundView(R.id.iv_tx)
    private ImageView ivTx;
    @BoundView(R.id.tv_cache)
    private TextView tvCache;
    /**
     * The about page's address comes back as the fourth onSuccess argument and is opened in
     * MyWebviewActivity.
     */
    private ProtocolAsyPost protocolAsyPost=new ProtocolAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, Object o, String url) throws Exception {
            Intent intent=new Intent(context,MyWebviewActivity.class);
            intent.putExtra("title","关于");
            intent.putExtra("url",url);
            startActivity(intent);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private final MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_settings, R.string.settings);
        TextView tvVersion = (TextView) findViewById(R.id.tv_about);
        tvVersion.setText(UtilApp.versionName());
        tvNickname.setText(BaseApplication.BasePreferences.getUserName());
        String txurl = BaseApplication.BasePreferences.getUseAvatar();
        // The avatar is only loaded when one is stored; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(txurl)){
            ImageUtils.glideLoaderCropCircle(context,txurl,ivTx);
        }
        // If the cache size can't be read, the failure is only printed and the label keeps its
        // layout text.
        try {
            tvCache.setText(UtilData.getTotalCacheSize());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setAppCallBack(new DataCallBack());
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tx://头像
                startVerifyActivity(MyProfileActivity.class);
                break;
            case R.id.rl_shaddress://收货地址
                startVerifyActivity(AddressManageActivity.class);
                break;
            case R.id.rl_travller://常用旅客
                startVerifyActivity(TravellerManageActivity.class);
                break;
            case R.id.rl_asafe://账户与安全
                UtilToast.show("账户与安全");
                break;
            case R.id.rl_pwd://登录密码
                startActivity(new Intent(this, EditPwdActivity.class).putExtra("type", 1));
                break;
            case R.id.rl_zfpwd://支付密码
                startActivity(new Intent(this, EditPwdActivity.class).putExtra("type", 2));
                break;
            case R.id.rl_cache:
                try {
                    // Glide requires clearDiskCache to run off the main thread, so disk clearing
                    // happens here; clearMemory and the label update wait for the handler message
                    // on the main thread. The surrounding try only covers starting the thread, not
                    // errors inside run.
                    new Thread() {
                        @Override
                        public void run() {
                            Glide.get(context).clearDiskCache();
                            UtilData.clearAllCache();
                            myHandler.sendEmptyMessage(1);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_update://检查更新
                UtilToast.show("检查更新");
                break;
            case R.id.rl_about://关于
                protocolAsyPost.type="7";
                protocolAsyPost.execute(context,false);
                break;
            case R.id.btn_logout://退出登录
                // The push alias is removed with the current user id before that id is overwritten
                // with "-1".
                Utils.removeJPushAlias(context,BaseApplication.BasePreferences.getUserId());
                BaseApplication.BasePreferences.putUserId("-1");
                BaseApplication.BasePreferences.putUserAddress("-1");
                // The old account's cached profile and default address go back to their unset values.
                BaseApplication.BasePreferences.putUserName("");
                BaseApplication.BasePreferences.putUserAvatar("");
                BaseApplication.BasePreferences.putUserMobile("");
                BaseApplication.BasePreferences.putUserSex("男");
                BaseApplication.BasePreferences.putUserBirthday(" ");
                BaseApplication.BasePreferences.putUserAddressID("-1");
                BaseApplication.BasePreferences.putUserAddressNamePhone("-1");
                // Every open screen is closed before the login screen starts, so Back can't return
                // to the logged-out user's pages.
                BaseApplication.INSTANCE.finishAllActivity();
                startVerifyActivity(LoginActivity.class);
                break;
        }
    }

    public class DataCallBack implements AppCallBack {
        /**
         * Type 1 reloads the name and type 2 reloads the avatar; any other type is ignored.
         */
        void onData(int type) {
            switch (type) {
                case 1:
                    tvNickname.setText(BaseApplication.BasePreferences.getUserName());
                    break;
                case 2:
                    ImageUtils.glideLoaderCropCircle(context,BaseApplication.BasePreferences.getUseAvatar(),ivTx);
                    break;
            }
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<SettingsActivity> mActivity;

        public MyHandler(SettingsActivity activity) {
            mActivity = new WeakReference<SettingsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingsActivity activity = mActivity.get();
            // The reference is null once the activity has been collected; the message is then
            // dropped.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        try {
                            Glide.get(activity).clearMemory();
                            // Reads the cache size again after clearing, so the label shows what
                            // is left.
                            activity.tvCache.setText(UtilData.getTotalCacheSize());
                            UtilToast.show(R.string.to_cache);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}

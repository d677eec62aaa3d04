/*
 * Resets either the login password or the payment password after phone verification by SMS code,
 * chosen by the "type" intent extra: 2 means payment, any other value means login. onCreate
 * retitles the screen and hides the login password fields for type 2, and the OK button sends the
 * input to zfpwdAction or pwdAction to match. Both actions check phone, code and the two entries
 * in order, then fill a request object and execute it; success shows the server's message and
 * closes the screen. The get-code button sends an SMS request, and only its success starts a
 * countdown that keeps the button disabled until the timer finishes.
 */
package com.lc.ltour.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.ltour.R;
import com.lc.ltour.conn.SetLoginpwdAsyPost;
import com.lc.ltour.conn.SetZfpwdAsyPost;
import com.lc.ltour.conn.SmsAsyPost;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.Utils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class EditPwdActivity extends BaseActivity {

    private EditText etName;
    private TextView tvGetVcode;
    private EditText etPwd;
    private EditText etPwd2;
    private EditText etZfpwd;
    private EditText etZfpwd2;
    /**
     * Runs for 61000 ms and ticks each second; the label shows the whole seconds left by integer
     * division, e.g. 59400 ms shows 59.
     */
    private CountDownTimer countTime = new CountDownTimer(61000, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips label updates once the screen is closing.
            if (!isFinishing()) {
                tvGetVcode.setText(millisUntilFinished / 1000L + "s后重新获取");
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                tvGetVcode.setText("重新获取");
                // Re-enables the button that the SMS success handler disabled.
                tvGetVcode.setEnabled(true);
            }
        }
    };
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_editpwd, R.string.my_pwd);
        etName = (EditText) findViewById(R.id.et_name);
        tvGetVcode = (TextView) findViewById(R.id.tv_vcode);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwd2 = (EditText) findViewById(R.id.et_pwd2);
        etZfpwd = (EditText) findViewById(R.id.et_zfpwd);
        etZfpwd2 = (EditText) findViewById(R.id.et_zfpwd2);
        // A missing extra defaults to 1, the login password flow.
        type = getIntent().getIntExtra("type",1);
        Log.e(TAG,"type",type);
        if(type==2){
            setTitleName(R.string.my_zfpwd);
            etPwd.setVisibility(View.GONE);
            etPwd2.setVisibility(View.GONE);
        }
    }

    /**
     * Reused for each submit; its fields are overwritten before every execute.
     */
    private SetLoginpwdAsyPost setLoginpwdAsyPost = new SetLoginpwdAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private SetZfpwdAsyPost setZfpwdAsyPost  = new SetZfpwdAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.tv_vcode:
                vcodeAction();
                break;
            case R.id.btn_ok:
                if(type==2){
                    zfpwdAction();
                }else {
                    pwdAction();
                }
                break;
        }
    }

    private void vcodeAction() {
        String name = etName.getText().toString();
        Log.i(TAG, "vcodeAction---name", name);
        if (TextUtils.isEmpty(name)) {
            UtilToast.show(R.string.to_phonenotnull);
        } else if (!Utils.checkMobile(name)) {
            UtilToast.show(R.string.to_phoneillegal);
        } else {
            smsAsyPost.id = getUserId_2();
            smsAsyPost.phone = name;
            smsAsyPost.type = "6";
            smsAsyPost.execute(context);
        }
    }

    private void pwdAction() {
        String name = etName.getText().toString();
        // The code field is looked up on each submit rather than kept as a field.
        EditText etVcode = (EditText) findViewById(R.id.et_vcode);
        String vcode = etVcode.getText().toString();
        String pwd = etPwd.getText().toString();
        String pwd2 = etPwd2.getText().toString();
        // The checks run in order and only the first failure is shown, e.g. "1234567" typed twice
        // fails the 8-character rule before the match check is reached.
        if (TextUtils.isEmpty(name)) {
            UtilToast.show(R.string.to_phonenotnull);
        } else if (!Utils.checkMobile(name)) {
            UtilToast.show(R.string.to_phoneillegal);
        } else if (TextUtils.isEmpty(vcode) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            UtilToast.show(R.string.to_notnull);
        } else if(pwd.length() < 8){
            UtilToast.show(R.string.to_not8);
        } else if (!pwd.equals(pwd2)) {
            UtilToast.show(R.string.to_notsame);
        } else {
            setLoginpwdAsyPost.id = getUserId_2();
            setLoginpwdAsyPost.pwd = pwd;
            setLoginpwdAsyPost.phone = name;
            setLoginpwdAsyPost.verification_code = vcode;
            setLoginpwdAsyPost.execute(context);
        }
    }

    private void zfpwdAction() {
        String name = etName.getText().toString();
        EditText etVcode = (EditText) findViewById(R.id.et_vcode);
        String vcode = etVcode.getText().toString();
        String pwd = etZfpwd.getText().toString();
        String pwd2 = etZfpwd2.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UtilToast.show(R.string.to_phonenotnull);
        } else if (!Utils.checkMobile(name)) {
            UtilToast.show(R.string.to_phoneillegal);
        } else if (TextUtils.isEmpty(vcode) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            UtilToast.show(R.string.to_notnull);
        } else if(pwd.length() < 6){
            UtilToast.show(R.string.to_not6);
        } else if (!pwd.equals(pwd2)) {
            UtilToast.show(R.string.to_notzfsame);
        } else {
            // The request reads these fields when it executes, so they must all be set before
            // execute is called.
            setZfpwdAsyPost.id = getUserId_2();
            setZfpwdAsyPost.payment = pwd;
            setZfpwdAsyPost.phone = name;
            setZfpwdAsyPost.verification_code = vcode;
            setZfpwdAsyPost.execute(context);
        }
    }

    private SmsAsyPost smsAsyPost = new SmsAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            Log.i(TAG, "s", s);
            // The countdown starts and the button is disabled only after the server accepts; on
            // failure the button stays enabled so the user can retry.
            countTime.start();
            tvGetVcode.setEnabled(false);
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onDestroy() {
        // The countdown holds this screen; it ends with it.
        countTime.cancel();
        super.onDestroy();
    }
}

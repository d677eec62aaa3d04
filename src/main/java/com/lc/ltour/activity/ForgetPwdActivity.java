/*
 * Resets the login password by phone number. One action requests an SMS code; the other sends the
 * phone number, the code and the new password. Both actions check the phone number first and stop
 * with a toast at the first rule that fails. A successful code request starts a countdown that
 * disables the code button until it ends, and a successful reset closes the screen.
 */
package com.lc.ltour.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ltour.R;
import com.lc.ltour.conn.ForgetLoginpwdAsyPost;
import com.lc.ltour.conn.SmsAsyPost;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.Utils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class ForgetPwdActivity extends BaseActivity {

    private EditText etName;
    private TextView tvGetVcode;

    /**
     * Runs for 61000 ms with 1000 ms ticks. The first tick reports just under 61000 ms, so integer
     * division shows 60s, and onFinish restores the label and the button. The isFinishing checks
     * skip label updates once the screen is closing.
     */
    private CountDownTimer countTime = new CountDownTimer(1000 * 60 + 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing()) {
                tvGetVcode.setText((millisUntilFinished / 1000) + "s后重新获取");
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                tvGetVcode.setText("重新获取");
                tvGetVcode.setEnabled(true);
            }

        }
    };

    private ForgetLoginpwdAsyPost setLoginpwdAsyPost = new ForgetLoginpwdAsyPost(new AsyCallBack<String>() {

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

    /**
     * The button is disabled and the countdown started only after the server accepts the request,
     * so after a failure the button stays enabled for another try.
     */
    private SmsAsyPost smsAsyPost = new SmsAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            Log.i(TAG, "s", s);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        etName = (EditText) findViewById(R.id.et_name);
        tvGetVcode = (TextView) findViewById(R.id.tv_vcode);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.forgetpwd);
        ImageView imgBack = (ImageView) findViewById(R.id.iv_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vcode:
                vcodeAction();
                break;
            case R.id.btn_ok:
                regAction();
                break;
        }
    }

    private void vcodeAction() {
        try {
            String name = etName.getText().toString();
            Log.i(TAG, "vcodeAction---name", name);
            // These are the same two phone checks that regAction makes, so a code is requested
            // only for a number that passes Utils.checkMobile.
            if (TextUtils.isEmpty(name)) {
                UtilToast.show(R.string.to_phonenotnull);
                return;
            }

            if (!Utils.checkMobile(name)) {
                UtilToast.show(R.string.to_phoneillegal);
                return;
            }

            smsAsyPost.phone = name;
            smsAsyPost.type = "5";
            smsAsyPost.execute(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void regAction() {
        try {
            String name = etName.getText().toString();
            EditText etVcode = (EditText) findViewById(R.id.et_vcode);
            EditText pwd = (EditText) findViewById(R.id.et_pwd);
            EditText pwd2 = (EditText) findViewById(R.id.et_pwd2);
            String vcode = etVcode.getText().toString();
            String pwdstr = pwd.getText().toString();
            String pwd2str = pwd2.getText().toString();

            // The rules run in this order: phone empty, phone invalid, any of code, password or
            // confirmation empty, password under 8 characters, confirmation different. The first
            // rule that fails shows its toast and returns. For example, a filled form with
            // "abc1234" (7 characters) stops at the length rule, before the match check.
            if (TextUtils.isEmpty(name)) {
                UtilToast.show(R.string.to_phonenotnull);
                return;
            } else if (!Utils.checkMobile(name)) {
                UtilToast.show(R.string.to_phoneillegal);
                return;
            } else if (TextUtils.isEmpty(vcode) ||
                    TextUtils.isEmpty(pwdstr) ||
                    TextUtils.isEmpty(pwd2str)) {
                UtilToast.show(R.string.to_notnull);
                return;
            } else if (pwdstr.length() < 8) {
                UtilToast.show(R.string.to_not8);
                return;
            } else if (!pwdstr.equals(pwd2str)) {
                UtilToast.show(R.string.to_notsame);
                return;
            }
            Log.i(TAG, "name:", name);
            Log.e(TAG, "vcode:", vcode);
            // The post's fields are filled only after every check has passed; on success its
            // callback shows the server's message and closes the screen.
            setLoginpwdAsyPost.pwd = pwdstr;
            setLoginpwdAsyPost.phone = name;
            setLoginpwdAsyPost.verification_code = vcode;
            setLoginpwdAsyPost.execute(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The countdown holds this screen; it ends with it.
        countTime.cancel();
        super.onDestroy();
    }
}

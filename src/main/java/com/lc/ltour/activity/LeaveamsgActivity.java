/*
 * Collects a free-text message for an order: the OK button reads the text box, shows a "not null"
 * toast when it is empty, and otherwise hands the text to the callback registered under
 * OrderDetailActivity and closes this screen.
 */
package com.lc.ltour.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lc.ltour.R;
import com.zcx.helper.util.UtilToast;

public class LeaveamsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_leaveamsg, R.string.leaveamsg);
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                final EditText etmsg = (EditText) findViewById(R.id.et_msg);
                final String msgcontent = etmsg.getText().toString();
                if (TextUtils.isEmpty(msgcontent)) {
                    UtilToast.show(R.string.to_notnull);
                } else {
                    try {
                        // Any exception here, including a missing callback, is only printed, so
                        // the screen stays open and the message is not delivered.
                        OrderDetailActivity.DataCallBack dataCallBack = getAppCallBack(OrderDetailActivity.class);
                        dataCallBack.onData(msgcontent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }
}

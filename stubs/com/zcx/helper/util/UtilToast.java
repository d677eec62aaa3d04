// Stand-in for the com.zcx.helper app framework (not served by any registry): short toasts with the application
// context, from any thread.
package com.zcx.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zcx.helper.app.AppApplication;

public class UtilToast {

    public static void show(int resId) {
        show(AppApplication.INSTANCE.getString(resId));
    }

    /**
     * Empty text shows nothing.
     */
    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppApplication.INSTANCE, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppApplication.INSTANCE, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

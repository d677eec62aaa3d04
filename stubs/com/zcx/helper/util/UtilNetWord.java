// Stand-in for the com.zcx.helper app framework (not served by any registry): network state.
package com.zcx.helper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zcx.helper.app.AppApplication;

public class UtilNetWord {

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppApplication.INSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}

// Stand-in for the com.zcx.helper app framework (not served by any registry): app-level helpers.
package com.zcx.helper.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zcx.helper.app.AppApplication;

public class UtilApp {

    /**
     * Calls the number (dials it when the call permission is not granted).
     */
    public static void call(String number) {
        AppApplication app = AppApplication.INSTANCE;
        boolean canCall = app.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /**
     * The app's versionName ("" when unknown).
     */
    public static String versionName() {
        AppApplication app = AppApplication.INSTANCE;
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

// Stand-in for the JPush SDK (cn.jpush.android.api): there is no push service here.
// init/setDebugMode only record; the alias is kept in memory. push(...) is the delivery side of the
// service: it sends the app the broadcast the real service sends when a custom message arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String MESSAGE_PERMISSION = "com.lc.ltour.permission.JPUSH_MESSAGE";

    private static Context appContext;
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Binds this device to alias (e.g. the user id); sequence is the caller's request number. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** Unbinds the alias. */
    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * Delivers a custom message as the service would: a broadcast with action ACTION_MESSAGE_RECEIVED,
     * category and package the app's, the title, message and extras (a JSON object) as extras, to
     * receivers holding com.lc.ltour.permission.JPUSH_MESSAGE.
     */
    public static void push(Context context, String title, String message, String extrasJson) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(intent, MESSAGE_PERMISSION);
    }
}

// Stand-in for the MobSDK core (com.mob), which ShareSDK needs: there is no Mob service here.
// init only records the application context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}

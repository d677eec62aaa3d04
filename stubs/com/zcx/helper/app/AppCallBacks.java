// Stand-in for the com.zcx.helper app framework (not served by any registry): the app-wide callback registry
// behind AppV4Activity/AppV4Fragment get/setAppCallBack.
package com.zcx.helper.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks keyed by the class of the screen that registered them; main-thread use only.
 */
public final class AppCallBacks {
    private static final Map<Class<?>, AppCallBack> CALL_BACKS = new HashMap<>();

    private AppCallBacks() {
    }

    public static void put(Class<?> key, AppCallBack appCallBack) {
        CALL_BACKS.put(key, appCallBack);
    }

    @SuppressWarnings("unchecked")
    public static <A extends AppCallBack> A get(Class<?> key) {
        return (A) CALL_BACKS.get(key);
    }

    /**
     * Called when a screen goes away: drops its entry unless a newer screen of the class replaced it.
     */
    public static void remove(Class<?> key, AppCallBack appCallBack) {
        if (appCallBack != null && CALL_BACKS.get(key) == appCallBack) {
            CALL_BACKS.remove(key);
        }
    }
}

// Stand-in for the com.zcx.helper app framework (not served by any registry): what a request reports, on the
// main thread; every method is a no-op for the app to override.
package com.zcx.helper.http;

public class AsyCallBack<T> {

    public AsyCallBack() {
    }

    /**
     * The request is about to be sent.
     */
    public void onStart(int type) throws Exception {
    }

    /**
     * parser returned t; toast is the request's TOAST, type the int given to execute (0 when none).
     */
    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    /**
     * Same as the 3-argument form, with o the object given to execute (null when none); both are called.
     */
    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
    }

    /**
     * parser returned null (toast = TOAST), or the request failed (toast = a short network message).
     */
    public void onFail(String toast, int type) throws Exception {
    }

    /**
     * Last call, after success or failure.
     */
    public void onEnd(String toast, int type) throws Exception {
    }
}

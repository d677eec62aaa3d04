// Stand-in for the com.zcx.helper app framework (not served by any registry): a GET request, the fields going
// as the query string.
package com.zcx.helper.http;

public abstract class AsyGet<T> extends AsyRequest<T> {

    public AsyGet(AsyCallBack<T> callBack) {
        super(callBack, false);
    }
}

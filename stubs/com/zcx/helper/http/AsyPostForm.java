// Stand-in for the com.zcx.helper app framework (not served by any registry): a form POST request
// (multipart when a field is a File or a list of Files).
package com.zcx.helper.http;

public abstract class AsyPostForm<T> extends AsyRequest<T> {

    public AsyPostForm(AsyCallBack<T> callBack) {
        super(callBack, true);
    }
}

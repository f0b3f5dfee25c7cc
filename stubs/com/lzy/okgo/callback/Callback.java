// Stand-in for OkGo 3's com.lzy.okgo.callback.Callback (the registry does not serve OkGo); convertResponse is OkGo's Converter method.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    /** On the calling thread, before the call is made. */
    void onStart(Request<T, ? extends Request> request);

    /** On a background thread; a throw becomes onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);
}

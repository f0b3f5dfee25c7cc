// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request (the registry does not serve OkGo): builds the call and runs it on okhttp3.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * When the system property gaoben.server (like http://127.0.0.1:8080) is set, each request is sent
 * to its scheme, host and port instead, with the path and query kept.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    public static final String SERVER_PROPERTY = "gaoben.server";

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    /** Accepted; nothing is cached, so every mode requests. */
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Sets the method and body (or the query) on the builder. */
    protected abstract okhttp3.Request generateRequest(HttpUrl url, okhttp3.Request.Builder builder);

    /**
     * Calls onStart here, then runs the call on okhttp's dispatcher: convertResponse on its thread,
     * onSuccess or onError and then onFinish on the main thread. Cancelled calls report nothing.
     * Takes any Callback so that chains without a type witness (T = Object) accept typed callbacks.
     */
    public void execute(Callback<?> callback) {
        Callback cb = callback;
        cb.onStart(this);
        OkGo okGo = OkGo.getInstance();
        Call call;
        try {
            HttpUrl httpUrl = HttpUrl.get(url);
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                HttpUrl to = HttpUrl.get(server);
                httpUrl = httpUrl.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
            for (Map.Entry<String, String> e : okGo.getCommonHeaders().headersMap.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            call = okGo.getOkHttpClient().newCall(generateRequest(httpUrl, builder));
        } catch (RuntimeException e) {
            deliver(cb, null, Response.error(e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    deliver(cb, call, Response.error(e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (response.code() == 404 || response.code() >= 500) {
                        throw new IOException(response.code() + ":" + response.message());
                    }
                    deliver(cb, call, Response.success(cb.convertResponse(response)));
                } catch (Throwable e) {
                    deliver(cb, call, Response.error(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(Callback cb, Call call, Response response) {
        Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            if (call != null && call.isCanceled()) {
                return;
            }
            if (response.getException() == null) {
                cb.onSuccess(response);
            } else {
                cb.onError(response);
            }
            cb.onFinish();
        });
    }
}

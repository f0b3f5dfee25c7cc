package app.http;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the body with Gson into the subclass's type argument; a FrameResponse whose code is not
 * 10001 fails with the message "code:msg". Sends the stored access token as the header "token".
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final int SUCCESS_CODE = 10001;

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        String token = SPUtils.getInstance().getString("access_token", "");
        if (token != null && !token.isEmpty()) {
            request.headers("token", token);
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String body = response.body().string();
        // The code is checked before data is read as the type: a failure's data may be null.
        FrameResponse<?> frame = TypeToken.get(type).getRawType() == FrameResponse.class
                ? new Gson().fromJson(body, FrameResponse.class) : null;
        if (frame != null && frame.code != SUCCESS_CODE) {
            throw new IllegalStateException(frame.code + ":" + frame.msg);
        }
        return new Gson().fromJson(body, type);
    }
}

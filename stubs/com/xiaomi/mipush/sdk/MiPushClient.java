// Stand-in for Xiaomi's push SDK (MiPush_SDK_Client, a vendor jar), which the registry does not serve: plain stand-in; there is no push service here, so registering only logs.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "push stand-in: registerPush for " + context.getPackageName());
    }
}

/*
 * Application class that sets up shared services once per process, in onCreate. onCreate first
 * stores the static context and instance, and reads the channel from manifest metadata. It then
 * initialises Hawk storage, the database helper, Fragmentation, the OkGo HTTP client, the title
 * bar default and the image loader. Mi push registration comes last and runs only in the main
 * process. The channel has to be read before initHttpClient, because the User-Agent header embeds
 * it.
 */
package com.ixbevex.gaobencloudclass.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import app.json.ImageLoader;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import com.ixbevex.gaobencloudclass.R;
import com.hjq.bar.TitleBar;
import com.hjq.bar.initializer.BaseBarInitializer;
import com.hjq.bar.initializer.LightBarInitializer;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import app.db.DbHelper;
import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import okhttp3.OkHttpClient;

public class GBApp extends MultiDexApplication {
    private static final String TAG = GBApp.class.getName();
    private static GBApp instance;
    /**
     * Passed to Fragmentation as its debug flag. Nothing in this class changes it from false.
     */
    private Boolean debugMode = false;
    /**
     * In-memory login flag, read and written through isLogin and setLogin. It resets to false
     * whenever the process starts.
     */
    private Boolean login = false;
    private Handler handler;
    //小米推送配置
    private static final String miAppId = "YOUR_MI_APP_ID";
    /**
     * Passed to MiPushClient.registerPush together with miAppId.
     */
    private static final String miAppKey = "YOUR_MI_APP_KEY";
    /**
     * Set in onCreate and used as the context for Hawk. It stays null until onCreate runs.
     */
    public static Context appContext;

    /**
     * "android" is only the starting value, because onCreate overwrites it with the manifest
     * metadata value.
     */
    private String channel = "android";

    public GBApp() {
    }

    /**
     * 获取渠道ID
     *
     * @return channelId
     */
    private String getChannelFromManifest(Context context) {
        // Returns the GAOBEN_CHANNEL meta-data string, or "" if the package lookup fails. A
        // missing key gives null from Bundle.getString, which then appears as "null" in the
        // User-Agent.
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String channel = bundle.getString("GAOBEN_CHANNEL");
            return channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * MultiDex.install runs here because it must come before any class from a secondary dex is
     * loaded.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        new ImageLoader.Builder(this)
                .debug(true)
                .init();
    }

    private void initLogger() {
        // Sets the Fragmentation stack view mode to 2, and exceptions passed to the handler are
        // dropped.
        Fragmentation.builder()
                .stackViewMode(2)
                .debug(this.debugMode)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {

                    }
                })
                .install();
    }

    private void initHttpClient() {
        // OkGo is bound to the application here, and the builder below then assembles the client
        // that is installed at the end of the method.
        OkGo.getInstance().init(this);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);            //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                      //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);
        //超时时间设置为60秒
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间
        builder.proxy(Proxy.NO_PROXY);                           //desabilitado Proxy
        // Cookies are kept in OkGo's database cookie store, so they persist across app restarts.
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));
        HttpsUtils.getSslSocketFactory();
        HttpHeaders headers = new HttpHeaders();
        headers.put("Accept", "*/*");
        // The header is semicolon-separated: "Android" with the SDK version name, then
        // manufacturer, model, "AppVersion/" with the app version name, and "channel/" with the
        // channel value.
        String userAgent = "Android"+DeviceUtils.getSDKVersionName()+";"+ DeviceUtils.getManufacturer()+";"+ DeviceUtils.getModel()+";AppVersion/"+ AppUtils.getAppVersionName()+";channel/"+channel ;
        headers.put("User-Agent", userAgent);
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //必须设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)     //全局统一缓存模式：不使用缓存
                .setCacheTime(-1L)           //全局统一缓存时间
                .setRetryCount(3)               //全局统一超时重连次数
                .addCommonHeaders(headers);                            //全局公共头

    }
    private void initTitleBar(){
        // Every TitleBar created after this call uses the light style, with the back icon replaced
        // by the arrow drawable.
        TitleBar.setDefaultInitializer(new LightBarInitializer() {
            //LeftIcon设定方式
            @Override
            public Drawable getBackIcon(Context context) {
                Drawable drawable = BaseBarInitializer.getDrawable(context,  R.drawable.ic_baseline_arrow_back_ios_24);
                return drawable;
            }
        });
    }
    /**
     * 检查是否为主进程
     *
     * @return 是否为主进程
     */
    private boolean isMainProcess() {
        // Returns true only when a running process has both this pid and a name equal to the
        // package name. Any secondary process has a different name, so it gets false.
        ActivityManager am = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reflects only what setLogin last stored in this process.
     */
    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The static context and instance must be set before the components below can use them.
        appContext = this;
        instance = this;
        // The channel is read before initHttpClient so that the User-Agent carries it.
        this.channel = getChannelFromManifest(this);
        Hawk.init(appContext).build();
        DbHelper.getInstance(getApplicationContext());
        initLogger();
        //初始化网络请求组件
        initHttpClient();
        initTitleBar();
        //初始化图片加载组件
        initImageLoader();

        //初始化小米消息推送，只在主进程中初始化
        if (this.isMainProcess()) {
            // Application.onCreate runs once per process, so this check keeps push registration to
            // the main process.
            MiPushClient.registerPush(this, miAppId, miAppKey);
        }
    }
}

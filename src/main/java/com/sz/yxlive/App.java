/*
 * Application subclass that, when the process starts, stores itself in static fields and sets up
 * the map, database, HTTP, image loading, push, sharing and crash-reporting SDKs in a fixed order.
 * Its static helpers let any code read the login record and the stored location from the LitePal
 * database, and replace the location. Those helpers depend on initDB having run in onCreate, which
 * the platform calls before any activity starts.
 */
package com.sz.yxlive;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.bean.MyLocation;
import com.sz.yxlive.jpush.JpushReciver;
import com.sz.yxlive.jpush.observer.impl.JpushObserverImpl;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class App extends Application {

    /**
     * Set in onCreate and null until then; initImageLoader reads it, so it must be assigned before
     * that call.
     */
    public static Context context;
    private static Application mApp;

    public static Context getInstance() {
        return context;
    }

    /**
     * Returns the running Application once onCreate has run; before that, each call returns a new
     * Application object that was never started.
     */
    public static Application getApplication() {
        if (mApp != null) {
            return mApp;
        }
        return new Application();
    }

    /**
     * @return 是否登录
     */
    public static boolean isLogin() {
        // Logged in means at least one LocalModel row is stored; no token or expiry is checked
        // here.
        if (LocalModel.findFirst(LocalModel.class) != null) {
            return true;
        }
        return false;
    }

    /**
     * @return 本地保存的用户信息
     */
    public static LocalModel getLocalModel() {
        // Queries the table twice and returns null when no user row exists.
        if (LocalModel.findFirst(LocalModel.class) != null) {
            return LocalModel.findFirst(LocalModel.class);
        } else return null;
    }

    /**
     * @return 用户经纬度信息
     */
    public static MyLocation getLocation() {
        MyLocation model;
        // With no saved row, a default MyLocation with fixed coordinates is returned without being
        // saved, so later calls still find the table empty.
        if (MyLocation.findFirst(MyLocation.class) != null) {
            model = MyLocation.findFirst(MyLocation.class);
        } else {
            model = new MyLocation();
            model.setLatitude("22.570442");
            model.setLongtude("113.852035");
        }
        return model;
    }


    public static void setLocation(MyLocation location) {
        // Deleting first leaves the given location as the only row, so getLocation's findFirst
        // reads it.
        DataSupport.deleteAll(MyLocation.class);
        location.save();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before any init call, because initImageLoader builds its
        // configuration from context.
        context = this;
        mApp = this;
        initBaiDuMap();
        // LitePal is set up here, before the remaining SDKs and before any activity can call the
        // static database helpers.
        initDB();
        initNetWorkConfig();
        initImageLoader();
        initJpush();
        initUmeng();
        initBugly();
    }

    private void initBugly() {
        String buglyId = "YOUR_BUGLY_APP_ID";
        // Bugly SDK初始化
        CrashReport.initCrashReport(getApplicationContext(), buglyId, false);

    }

    private void initUmeng() {
        // Gets the share API instance with this context before the platform keys are registered.
        UMShareAPI.get(this);
        // 微信
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // The redirect address is stored in the sharing SDK's static Config.
        String redirectUrl = "http://sns.whalecloud.com/sina2/callback";
        Config.REDIRECT_URL = redirectUrl;
    }

    private void initJpush() {
        // The observer is registered before push debug logging is enabled and the SDK is started.
        JpushReciver.registerObserver(new JpushObserverImpl());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initBaiDuMap() {
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initImageLoader() {
        /**
         * 开启或关闭ImageLoader日志  true是开启  false是关闭
         */
        L.writeLogs(false);
        // Three loader threads at below-normal priority take tasks FIFO; the LRU memory cache
        // holds 2 * 1024 * 1024 = 2,097,152 bytes, and the disk cache holds 50 MB in at most 100
        // files named by hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化数据库
     */
    private void initDB() {
        LitePalApplication.initialize(this);
    }

    private void initNetWorkConfig() {
        // Cookies go to a persistent store, so a session cookie survives app restarts.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Connect and read each time out after 20,000 ms, which is 20 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .cookieJar(cookieJar)
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .build();


        // Installs this client as the shared one, so every OkHttpUtils request uses these cookies
        // and timeouts.
        OkHttpUtils.initClient(okHttpClient);
    }
}

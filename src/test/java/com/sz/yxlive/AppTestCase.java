package com.sz.yxlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.function.common.LoginActivity;
import com.sz.yxlive.network.BaseApi;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.ShopServer;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend stand-in, to which BaseApi.base_url
 * points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ShopServer server;

    @Before
    public void startBackend() {
        FAILING.clear();
        REFUSED.clear();
        try {
            server = new ShopServer(0, "stubs/backend/shop-data.json").start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        BaseApi.base_url = server.baseUrl();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
                last = null;
            } catch (Exception e) {
                last = e; // not readable yet: try again until the time runs out
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out", last);
    }

    /** Paths of the app's requests that fail as with no network, and those the server refuses; see failing. */
    private static final Set<String> FAILING = new HashSet<>(), REFUSED = new HashSet<>();

    /** Makes the app's requests whose path holds one of the parts fail as with no network; none given, all get through. */
    protected static void failing(String... pathParts) {
        FAILING.clear();
        FAILING.addAll(Arrays.asList(pathParts));
        intercept();
    }

    /** Makes the server answer the app's requests whose path holds one of the parts with its failure result. */
    protected static void refusing(String... pathParts) {
        REFUSED.clear();
        REFUSED.addAll(Arrays.asList(pathParts));
        intercept();
    }

    private static void intercept() {
        OkHttpUtils.initClient(OkHttpUtils.getClient().newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            for (String part : FAILING) {
                if (path.contains(part)) {
                    throw new IOException("no network for " + path);
                }
            }
            for (String part : REFUSED) {
                if (path.contains(part)) {
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/json"), "{\"returnResult\":10001,\"returnDetail\":\"服务器繁忙\",\"returnData\":\"\"}")).build();
                }
            }
            return chain.proceed(chain.request());
        }).build());
    }

    /** Scrolls the list to its end, as a user does to load the next page. */
    protected static void loadMore(Activity a, XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(a);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Lets the requests under way finish. */
    protected void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        return c.get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** Lays the activity out on a phone-sized screen, so its lists make their rows. */
    protected static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The activity the given one asked to start last, as the system would start it. */
    protected static String nextActivity(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /**
     * Asks the backend as the app does, with the logged-in user's token; for setting up what
     * another screen would have done. Returns the reply's returnData.
     */
    protected String call(String path, String... keyValues) {
        try {
            StringBuilder q = new StringBuilder("token=" + (App.isLogin() ? App.getLocalModel().getToken() : ""));
            for (int i = 0; i < keyValues.length; i += 2) {
                q.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "?" + q).openConnection();
            try (InputStream in = c.getInputStream()) {
                JSONObject reply = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
                if (reply.getIntValue("returnResult") != 200) {
                    throw new AssertionError(path + ": " + reply);
                }
                return reply.getString("returnData");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the start-up sync, as the app does before its home screen. */
    /** Adds the commodity to the user's cart this many times, as the + button does. */
    protected void addToCart(String merchant, String commodity, int times) {
        for (int i = 0; i < times; i++) {
            call("merchantshop/commodity/update", "merchantShopId", merchant, "commodityId", commodity, "type", "add");
        }
    }

    /** Orders one of the commodity and pays it from the wallet; returns the order's id. */
    protected int placeOrder(String merchant, String commodity) {
        addToCart(merchant, commodity, 1);
        int id = JSON.parseObject(call("personal/shoppingCart/confirmOrder", "merchantShopId", merchant, "ifZlyd", "0")).getIntValue("orderInfoId");
        call("personal/shoppingCart/confirmPayment", "orderid", "" + id, "modePayment", "0", "cash", "50", "fxSubsidy", "0", "zsSubsidy", "0");
        return id;
    }

    protected void initData() {
        InitActivity init = start(InitActivity.class);
        waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
        shadowOf(init).getNextStartedActivity();
    }

    /** The position the device's GPS last reported. */
    protected static void lastKnownPosition(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** A real picture in the cache, as a gallery hands one back. */
    protected static Uri photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Logs in through the login screen, as a user does, and waits until this user is the stored one. */
    protected void login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.act_login_cet_phone, phone);
        type(login, R.id.act_login_cet_password, password);
        click(login, R.id.act_login_tv_login);
        waitFor(() -> App.isLogin() && phone.equals(App.getLocalModel().getPhone()));
    }
}

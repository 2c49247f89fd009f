/*
 * The host that starts the app here (see README "Start"): Robolectric stands in for the device.
 * It starts the backend stand-in on 127.0.0.1 (port: -Dbackend.port), points the app at it
 * (BaseApi.base_url), launches GuideActivity as the launcher does, follows the screens it opens
 * (the guide pages, InitActivity, HomeActivity) and draws each into target/screens/*.png.
 */
package com.sz.yxlive.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sz.yxlive.InitActivity;
import com.sz.yxlive.R;
import com.sz.yxlive.function.HomeActivity;
import com.sz.yxlive.function.guide.GuideActivity;
import com.sz.yxlive.network.BaseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.ShopServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        int port = Integer.getInteger("backend.port", 18080);
        ShopServer server = new ShopServer(port, "stubs/backend/shop-data.json").start();
        BaseApi.base_url = server.baseUrl();
        System.out.println("backend stand-in on " + server.baseUrl());
        dir.mkdirs();
        try {
            Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            ViewPager pager = guide.findViewById(R.id.act_guide_vp);
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);
                idle(300);
                shot(guide, "guide-" + (i + 1));
            }
            guide.findViewById(R.id.frag_guide_tv).performClick();
            Activity init = follow(guide, InitActivity.class);
            shot(init, "init");
            Activity home = follow(init, HomeActivity.class);
            idle(1500);
            shot(home, "home");
        } finally {
            server.stop();
        }
    }

    /** Starts the activity the previous one asked for, waiting for it to ask. */
    private Activity follow(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle(20);
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not open " + expected.getSimpleName() + ": " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    private void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}

package com.sz.yxlive;

import com.sz.yxlive.function.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Robolectric.buildActivity(GuideActivity.class).setup();
    }
}

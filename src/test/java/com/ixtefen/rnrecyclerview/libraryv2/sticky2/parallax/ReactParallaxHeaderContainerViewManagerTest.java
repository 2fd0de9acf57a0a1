package com.ixtefen.rnrecyclerview.libraryv2.sticky2.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.PixelUtil;
import com.facebook.shopee.react.uimanager.ReactStylesDiffMap;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactParallaxHeaderContainerViewManagerTest {

    @Test
    public void propsSetTheParallaxLayoutAndTheResetCommandBringsTheHeaderBack() {
        Application app = RuntimeEnvironment.getApplication();
        ReactParallaxHeaderContainerViewManager manager = new ReactParallaxHeaderContainerViewManager();
        ParallaxHeaderLayout layout = manager.createView(new ThemedReactContext(new ReactApplicationContext(app), app));

        manager.updateProperties(layout, new ReactStylesDiffMap(JavaOnlyMap.of(
                "headerHeight", 120.0, "stopY", 40.0, "speedRatio", 0.5, "quickReturn", false)));
        assertEquals((int) PixelUtil.toPixelFromDIP(120.0), layout.getHeaderHeight());
        assertEquals((int) PixelUtil.toPixelFromDIP(40.0), layout.getStopY());
        assertEquals(0.5f, layout.getSpeedRatio(), 0.0001f);
        assertFalse(layout.getQuickReturn());

        View header = new View(app);
        header.setTranslationY(-80f);
        layout.addView(header);
        manager.receiveCommand(layout, ReactParallaxHeaderContainerViewManager.COMMAND_RESET_PARALLAX_VIEW, null);
        assertEquals(0f, header.getTranslationY(), 0.0001f);
    }
}

package com.dalveren.app.react.view.grayscale;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNGrayScaleViewManagerTest {

    @Test
    public void grayScalePropPutsTheViewOnAFilteredLayerAndTakesItOff() {
        Application app = RuntimeEnvironment.getApplication();
        RNGrayScaleViewManager manager = new RNGrayScaleViewManager();
        GrayScaleView view = manager.createView(new ThemedReactContext(new ReactApplicationContext(app), app));

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("grayScale", true)));
        assertEquals(View.LAYER_TYPE_HARDWARE, view.getLayerType());

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("grayScale", false)));
        assertEquals(View.LAYER_TYPE_NONE, view.getLayerType());
    }
}

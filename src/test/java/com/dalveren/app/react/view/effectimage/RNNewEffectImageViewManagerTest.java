package com.dalveren.app.react.view.effectimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.dalveren.core.context.BaseContext;
import com.dalveren.react.modules.imageview.ReactImageView2;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNNewEffectImageViewManagerTest {

    @Test
    public void grayscaleFilterPutsTheLumaMatrixOnTheImage() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RNNewEffectImageViewManager manager = new RNNewEffectImageViewManager(new BaseContext("app", "app", new HashMap<>()));
        ReactImageView2 view = manager.createView(new ThemedReactContext(new ReactApplicationContext(app), host));

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("filters",
                JavaOnlyArray.of(JavaOnlyMap.of("type", "grayscale", "enable", true)))));

        assertTrue(view.getColorFilter() instanceof ColorMatrixColorFilter);
        ColorMatrix applied = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(applied);
        assertEquals(Arrays.toString(RNNewEffectImageViewManager.GRAYSCALE_MATRIX.getArray()), Arrays.toString(applied.getArray()));
    }
}

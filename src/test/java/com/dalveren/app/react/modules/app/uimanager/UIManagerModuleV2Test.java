package com.dalveren.app.react.modules.app.uimanager;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIManagerModuleV2Test {

    @Test
    public void measureOutsideTheFabricRendererAnswersAZeroFrame() {
        UIManagerModuleV2 module = new UIManagerModuleV2(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        Object[][] frame = new Object[1][];

        module.measure(5, args -> frame[0] = args);

        assertArrayEquals(new Object[]{0, 0, 0, 0, 0, 0}, frame[0]);
    }
}

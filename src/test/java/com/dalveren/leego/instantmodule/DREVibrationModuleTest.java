package com.dalveren.leego.instantmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DREVibrationModuleTest {

    @Test
    public void vibratesForTheGivenDuration() {
        DREVibrationModule module = (DREVibrationModule) DREModules.create("DREVibration");
        DREMap params = new DREMap();
        params.putLong("duration", 300L);

        module.vibrate(params);

        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300L, shadowOf(vibrator).getMilliseconds());
    }
}

package com.dalveren.sz.bizcommon.rn.vibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VibrationHelperModuleTest {

    @Test
    public void onlyTheLightTypeVibratesForItsShortDuration() {
        Application app = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        VibrationHelperModule module = new VibrationHelperModule(new ReactApplicationContext(app));

        module.vibrate("{\"type\":1}");
        assertFalse(shadowOf(vibrator).isVibrating());

        module.vibrate("{\"type\":0}");
        assertEquals(25L, shadowOf(vibrator).getMilliseconds());
    }
}

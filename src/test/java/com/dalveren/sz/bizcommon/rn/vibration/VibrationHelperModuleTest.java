package com.dalveren.sz.bizcommon.rn.vibration;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** VibrationHelperModule (the friends plugin's biz package) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VibrationHelperModuleTest {

    @Test
    public void theLightTypeVibratesForItsShortDuration() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn VibrationHelperModule.vibrate [\"{\\\"type\\\":0}\"]"), containsString("-> com.dalveren.sz.bizcommon.rn.vibration.VibrationHelperModule.vibrate"));
        android.os.Vibrator vibrator = (android.os.Vibrator) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.VIBRATOR_SERVICE);
        assertThat(String.valueOf(org.robolectric.Shadows.shadowOf(vibrator).getMilliseconds()), containsString("25"));
    }
}

package com.dalveren.leego.instantmodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DREKeyboardModuleTest {

    /** The engine makes the keyboard module by its JS name; with no page open, its calls do nothing and throw nothing. */
    @Test
    public void theEngineMakesItByNameAndItsCallsAreSafeWithNoPage() {
        Object module = DREModules.create("DREKeyboard");
        assertTrue(module instanceof DREKeyboardModule);

        ((DREKeyboardModule) module).dismiss();
        ((DREKeyboardModule) module).showKeyboard(1.0, "missing");
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.dalveren.app.ui.auth2.antireject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.databinding.ScrollDetailBinding;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AntiRejectActivityTest {

    /** The login error's data, as Launcher.start sends it, fills the page and its action button. */
    @Test
    public void theErrorDataFillsThePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AntiRejectActivity.Launcher.start(caller, "Login failed",
                "{\"error_info\":{\"title_text\":\"Account held\",\"body_text\":\"Contact support\","
                        + "\"action_button\":{\"text\":\"Open help\",\"redirect_url\":\"https://help.example/x\"}}}");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        AntiRejectActivity activity = Robolectric.buildActivity(AntiRejectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ScrollDetailBinding binding = AntiRejectActivity.Companion.getBinding(activity);
        assertEquals("Account held", binding.footerText.getText().toString());
        assertEquals("Contact support", binding.valueText.getText().toString());
        assertEquals("Open help", binding.titleText.getText().toString());
    }
}

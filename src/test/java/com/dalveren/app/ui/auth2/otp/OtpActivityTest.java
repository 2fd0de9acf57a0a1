package com.dalveren.app.ui.auth2.otp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.auth2.otp.base.OtpBaseView;
import com.dalveren.app.ui.auth2.otp.v4.OtpV4Presenter;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The OTP screen with no phone closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class OtpActivityTest {

    @Test
    public void noPhoneClosesTheScreen() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.otp.OtpActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.otp.OtpActivity"));
        assertThat(s0, containsString("<- finished com.dalveren.app.ui.auth2.otp.OtpActivity"));
    }

    /** Without a fromSource, the page view carries the channel the page has selected. */
    @Test
    public void pageViewCarriesTheSelectedChannel() {
        OtpActivity activity = Robolectric.buildActivity(OtpActivity.class).get();
        OtpView sms = (OtpView) Proxy.newProxyInstance(OtpView.class.getClassLoader(), new Class<?>[]{OtpView.class},
                (proxy, method, args) -> "getSelectedChannel".equals(method.getName()) ? 1 : null);
        activity.otpPresenter = new OtpBaseView(RuntimeEnvironment.getApplication(), sms, null) {
            @Override
            public OtpV4Presenter getPresenter() {
                return null;
            }
        };
        String[] logged = new String[1];
        activity.pageTracker = new PageTracker("otp") {
            @Override
            public void logView(JsonObject data, String pageName) {
                logged[0] = data.get("verification_method").getAsString();
            }
        };

        activity.trackVerificationMethod();

        assertEquals("sms", logged[0]);
    }
}

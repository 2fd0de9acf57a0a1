package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.common.ui.model.ErrorInfo;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VerifyOtpStateObserverTest {

    /** Error 9 on the forget-PIN OTP page opens one exception page, of type 2 (PIN disabled). */
    @Test
    public void errorNineOpensOnlyTheTypeTwoExceptionPage() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        VerifyOTPFragment fragment = new VerifyOTPFragment();
        Bundle args = new Bundle();
        args.putInt("key_cool_down_duration", 60);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "otp").commitNow();
        // Drops whatever the home screen's own start opened.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }

        ((VerifyOtpViewModel) fragment.getViewModel()).toastLiveData.setValue(new ErrorInfo(9, "PIN disabled"));

        Intent page = shadowOf(activity).getNextStartedActivity();
        ExceptionBean bean = page.getParcelableExtra("key_exception_bean");
        assertEquals(2, bean.exceptionType);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

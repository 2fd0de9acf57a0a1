package com.dalveren.app.ui.auth2.otp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.flow.v2.LoginMultiMethodFlow;
import com.dalveren.app.ui.auth2.login.v2.LoginSignUpActivity_;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.login.common.model.LoginCheckResult;
import com.ixbevo.login.common.net.LoginCheckType;
import com.ixbevo.login.common.net.LoginResponse2;
import com.ixbevo.login.common.net.UserInfoForDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VerifyOtpActivity_Test {

    /** The login flow opens the code page: it shows the number the login check gave for display. */
    @Test
    public void theCodePageShowsTheFlowsPhoneNumber() {
        LoginSignUpActivity_ login = Robolectric.buildActivity(LoginSignUpActivity_.class).setup().get();
        new LoginMultiMethodFlow(login, new LoginCheckResult.LoginCheckSuccess(LoginCheckType.LOGIN_CHECK_TYPE_PHONE,
                new LoginResponse2(false, null, new UserInfoForDisplay("0912345678", "", ""), null, null, null)),
                ShopeeApplication.getInstance().userComponent.userSession(), "0912345678", null).attach();

        VerifyOtpActivity_ activity = Robolectric.buildActivity(VerifyOtpActivity_.class,
                new Intent().putExtra("fromSource", "login")).setup().get();

        assertEquals("0912345678", ((TextView) activity.findViewById(R.id.tvPhoneNumber)).getText().toString());
    }
}

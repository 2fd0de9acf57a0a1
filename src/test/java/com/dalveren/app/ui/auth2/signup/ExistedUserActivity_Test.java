package com.dalveren.app.ui.auth2.signup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.app.ui.auth2.flow.v2.LoginMultiMethodFlow;
import com.dalveren.app.ui.auth2.login.v2.LoginSignUpActivity_;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.login.common.model.LoginCheckResult;
import com.ixbevo.login.common.net.LoginCheckType;
import com.ixbevo.login.common.net.LoginResponse2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ExistedUserActivity_Test {

    /** Sign-up finds the number already has an account: the page shows that account's name and number. */
    @Test
    public void thePageShowsTheExistingAccount() {
        LoginSignUpActivity_ login = Robolectric.buildActivity(LoginSignUpActivity_.class).setup().get();
        new LoginMultiMethodFlow(login, new LoginCheckResult.LoginCheckSuccess(LoginCheckType.LOGIN_CHECK_TYPE_PHONE, new LoginResponse2()),
                ShopeeApplication.getInstance().userComponent.userSession(), "0912345678", null).attach();
        UserData user = new UserData();
        user.setUserName("lan.nguyen");
        user.setPhoneNumber("84912345678");

        ExistedUserActivity_ activity = Robolectric.buildActivity(ExistedUserActivity_.class,
                new Intent().putExtra("userData", user).putExtra("fromSource", "signup")).setup().get();

        assertEquals("lan.nguyen", ((TextView) activity.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("84912345678", ((TextView) activity.findViewById(R.id.tvPhoneNumber)).getText().toString());
    }
}

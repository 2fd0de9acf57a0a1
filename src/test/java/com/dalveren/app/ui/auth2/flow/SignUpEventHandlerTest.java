package com.dalveren.app.ui.auth2.flow;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.ui.auth2.signup2.SignUpActivity;
import com.dalveren.app.ui.auth2.signup2.SignUpPresenter;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixtefen.android.appkit.eventbus.BusEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A failed login of the sign-up flow, as LoginProcessor posts it (error code first, login method fourth). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SignUpEventHandlerTest {

    @Test
    public void aBannedAccountGetsTheBannedDialog() {
        Device device = new Device();
        device.launch();
        device.step("rn GANavigator.navigateAppRL [0, \"n/SIGNUP\", \"{}\"]");
        SignUpPresenter presenter = ((SignUpActivity) device.top()).getSignUpView().getSignUpPresenter();

        new SignUpEventHandler(new SignUpFlowController(presenter, presenter.dataStore)).loginFailHandler
                .onEvent(new BusEvent(new ResponseData(9, "Account banned", null, 2)));

        assertThat(device.step("wait 10"), containsString("dialog com.ixbevo.merge_common.dialog.SppDialog"));
    }
}

package com.dalveren.app.ui.auth2.flow.v2;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.login.common.model.LoginCheckResult;
import com.ixbevo.login.common.net.LoginCheckType;
import com.ixbevo.login.common.net.LoginResponse2;
import com.ixtefen.android.appkit.eventbus.BusEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A failed login of the multi-method flow, as LoginProcessor posts it (error code first, login method fourth). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginMultiMethodEventsTest {

    @Test
    public void aBannedAccountGetsTheBannedDialog() {
        Device device = new Device();
        device.launch();
        device.step("open com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity_");
        LoginMultiMethodFlow flow = new LoginMultiMethodFlow(device.top(),
                new LoginCheckResult.LoginCheckSuccess(LoginCheckType.LOGIN_CHECK_TYPE_PHONE, new LoginResponse2()),
                ShopeeApplication.getInstance().userComponent.getUserSession(), null, null);

        new LoginMultiMethodEvents(flow).getLoginFailedListener()
                .onEvent(new BusEvent(new ResponseData(9, "Account banned", null, 2)));

        assertThat(device.step("wait 10"), containsString("dialog com.ixbevo.merge_common.dialog.SppDialog"));
    }
}

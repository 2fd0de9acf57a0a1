package com.renreren.login.dispatch;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The food account link hands over to its React agreement page. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FoodLinkActivityTest {

    @Test
    public void theLinkOpensTheAgreementPage() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.renreren.login.dispatch.FoodLinkActivity");
        assertThat(s0, containsString("-> start com.renreren.login.dispatch.FoodLinkActivity"));
        assertThat(s0, containsString("moduleName=@shopee-rn/shopeepay/ACCOUNT_LINKING_FOODY_NON_MERGED_FLOW_AGREEMENT"));
    }
}

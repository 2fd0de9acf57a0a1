package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * JavaScript's GAPFBManager.downloadPFB opens the page to reload the bundle; the page reports how the sync ended to
 * the caller's promise. No bundle server answers here, so the sync ends in its error, shown on the page.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PfbStatusActivityTest {

    @Test
    public void theReloadReportsItsOutcomeToTheCaller() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GAPFBManager.downloadPFB [0, \"{\\\"deleteCache\\\":true}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusActivity_ action=reload"));
        assertThat(s0, containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"Failed to download meta-manifest"));
        assertThat(s0, containsString("TextView \"SYNC_FAILED\""));
    }
}

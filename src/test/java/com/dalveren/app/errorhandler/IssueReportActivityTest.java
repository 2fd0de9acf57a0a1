package com.dalveren.app.errorhandler;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A React page's crash: the crash dialog's Reload opens the issue report, which counts the feedback typed in. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class IssueReportActivityTest {

    @Test
    public void theFeedbackIsTyped() {
        Device device = new Device();
        device.launch();

        device.step("rn CommonErrorHandler.showJSCrashError [0, \"p1\"]");
        String s0 = device.step("tap Reload");
        assertThat(s0, containsString("-> start com.dalveren.app.errorhandler.IssueReportActivity errorInfo="));
        assertThat(s0, containsString("#tvTypeIssueHint \"Type of issue\""));

        String s1 = device.step("type etFeedback app froze on payment");
        assertThat(s1, containsString("#tvTextCount \"20/2000\""));
    }

    @Test
    public void reportWithoutChosenTypesDoesNotThrow() {
        Device device = new Device();
        device.launch();

        device.step("rn CommonErrorHandler.showJSCrashError [0, \"p1\"]");
        device.step("tap Reload");

        String s0 = device.step("tap tvReport");
        assertThat(s0, containsString("tapped "));
        assertThat(s0, not(containsString("ArrayIndexOutOfBoundsException")));
    }
}

package com.dalveren.app.errorhandler;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The issue report: the feedback typed in is taken. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class IssueReportActivityTest {

    @Test
    public void theFeedbackIsTyped() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.errorhandler.IssueReportActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.errorhandler.IssueReportActivity"));
        assertThat(s0, containsString("#tvTypeIssueHint \"Type of issue\""));

        String s1 = device.step("type etFeedback app froze on payment");
        assertThat(s1, containsString("typed into AppCompatEditText #etFeedback \"app froze on payment\""));
    }
}

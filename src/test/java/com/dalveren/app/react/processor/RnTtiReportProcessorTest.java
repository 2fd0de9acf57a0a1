package com.dalveren.app.react.processor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.launch.LaunchFlags;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RnTtiReportProcessorTest {

    private final boolean[] savedFlags = new boolean[4];

    @Before
    public void setUp() {
        savedFlags[0] = LaunchFlags.firstLaunch;
        savedFlags[1] = LaunchFlags.reported;
        savedFlags[2] = LaunchFlags.coldStart;
        savedFlags[3] = LaunchFlags.sampled;
        LaunchFlags.reported = false;
        LaunchFlags.coldStart = false;
        LaunchFlags.sampled = false;
    }

    @After
    public void tearDown() {
        RnTtiReportProcessor.ttiReported = false;
        LaunchFlags.firstLaunch = savedFlags[0];
        LaunchFlags.reported = savedFlags[1];
        LaunchFlags.coldStart = savedFlags[2];
        LaunchFlags.sampled = savedFlags[3];
    }

    /** The home page's TTI is reported once; on a first launch it is not reported at all. */
    @Test
    public void reportsOnceAndNotOnAFirstLaunch() {
        LaunchFlags.firstLaunch = true;
        new RnTtiReportProcessor().process(new JsonObject());
        assertFalse(RnTtiReportProcessor.ttiReported);

        LaunchFlags.firstLaunch = false;
        new RnTtiReportProcessor().process(new JsonObject());
        assertTrue(RnTtiReportProcessor.ttiReported);
    }
}

package com.dalveren.sz.bizcommon.rn.view.progressview;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MMSPlayerProgressBar through the classic instance's UI manager: a bar that is not highlighted is disabled. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SeekBarViewManagerTest {

    @Test
    public void aBarNotHighlightedIsDisabled() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view MMSPlayerProgressBar {\"progress\": 0.25, \"highlight\": true}"), containsString("ProgressSeekBar #1002 360x640"));
        assertThat(device.step("view MMSPlayerProgressBar {\"progress\": 0.8, \"highlight\": false}"), containsString("ProgressSeekBar #1004 [disabled]"));
    }
}

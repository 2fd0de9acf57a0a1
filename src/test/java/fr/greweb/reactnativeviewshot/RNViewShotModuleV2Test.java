package fr.greweb.reactnativeviewshot;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SnapshotView (view-shot) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNViewShotModuleV2Test {

    @Test
    public void theScreenIsCapturedAsAPngAndToAFile() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 SnapshotView.captureScreen [{\"format\":\"png\",\"quality\":1.0,\"result\":\"base64\",\"snapshotContentContainer\":false}]"), containsString("promise resolved: [\"iVBORw0KGgo"));
        assertThat(device.step("rn2 SnapshotView.captureScreen [{\"format\":\"jpg\",\"quality\":0.5,\"result\":\"tmpfile\",\"snapshotContentContainer\":false,\"width\":20,\"height\":20}]"), containsString("snapshot/ReactNative-snapshot-image.jpg\"]"));
    }
}

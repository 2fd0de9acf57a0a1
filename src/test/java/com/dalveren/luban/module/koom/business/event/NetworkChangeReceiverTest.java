package com.dalveren.luban.module.koom.business.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.luban.module.koom.business.KoomFileManager;
import com.dalveren.react.testing.ShadowMMKV;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The KOOM task's network receiver in the started app: the task that KoomModule installs when the OOM detection
 * toggle is on (off by default) registers it, and a connectivity change resumes the uploads (clearing the dumps).
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NetworkChangeReceiverTest {

    @Test
    public void networkChangeClearsLeftoverHeapDumps() throws Exception {
        Device device = new Device();
        device.launch();
        File hprofDir = KoomFileManager.INSTANCE.getHprofDir().toFile();
        File atStart = new File(hprofDir, "at-start.hprof");
        assertTrue(atStart.createNewFile());
        // As KoomModule runs it with the toggle on: it registers the receiver, then resumes the uploads once, off the
        // main thread.
        new KoomPortalListener(true, null).createTask().run();
        awaitGone(atStart);

        File left = new File(hprofDir, "left.hprof");
        assertTrue(left.createNewFile());
        device.step("broadcast android.net.conn.CONNECTIVITY_CHANGE");
        awaitGone(left);
    }

    private static void awaitGone(File file) throws InterruptedException {
        for (int i = 0; i < 200 && file.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(file.exists());
    }
}

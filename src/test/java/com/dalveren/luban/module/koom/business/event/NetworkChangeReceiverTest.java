package com.dalveren.luban.module.koom.business.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalveren.luban.base.filecache.service.FileCacheService;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.context.AppContext;
import com.dalveren.luban.module.koom.business.KoomFileManager;
import com.dalveren.luban.threads.AppDispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkChangeReceiverTest {

    @Test
    public void networkChangeClearsLeftoverHeapDumps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        FileCacheService.INSTANCE.preInit(app, AppDispatchers.INSTANCE.getIoDispatcher(), LLog.INSTANCE.getLogger());
        File hprofDir = KoomFileManager.INSTANCE.getHprofDir().toFile();
        File atStart = new File(hprofDir, "at-start.hprof");
        assertTrue(atStart.createNewFile());

        new KoomPortalListener(true, null).createTask().run();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The task registers the receiver, then resumes the uploads once (clearing the dumps) off the main thread.
        BroadcastReceiver registered = null;
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && (atStart.exists() || registered == null); ) {
            Thread.sleep(20);
            for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(change)) {
                if (r instanceof KoomPortalListenerTask.NetworkChangeReceiver) registered = r;
            }
        }
        assertFalse(atStart.exists());

        File left = new File(hprofDir, "left.hprof");
        assertTrue(left.createNewFile());
        // Delivered to this receiver alone (the app's manifest receiver of the action needs the whole app).
        registered.onReceive(app, change);
        assertFalse(left.exists());
    }
}

package com.dalveren.luban.common.utils.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.dalveren.luban.common.model.portal.PortalInfo;
import com.dalveren.luban.common.utils.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortalDataCollectorTest {

    @Test
    public void deviceInfoTakesRamFromMemoryAndStorageFromTheDataPartitionInKb() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1024 * 1024;
        memory.availMem = 1024L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 65536, 16384, 8192);

        PortalInfo.DeviceInfo info = PortalDataCollector.INSTANCE.getDeviceInfo();

        assertEquals(4096L * 1024, info.getTotalRam());
        assertEquals(65536L * 4, info.getTotalStorage());
        assertEquals(8192L * 4, info.getAvailableStorage());
    }
}

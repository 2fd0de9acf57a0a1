package com.dalveren.shpssdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShpssServiceTest {

    @Test
    public void bindingHandsEveryClientTheSameRemoteDataBinder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShpssService.class);
        ShpssService service = Robolectric.buildService(ShpssService.class, intent).create().get();

        IBinder first = service.onBind(intent);
        IRemoteData remote = IRemoteData.Stub.asInterface(first);

        assertNotNull(remote);
        assertSame(first, service.onBind(intent));
    }
}

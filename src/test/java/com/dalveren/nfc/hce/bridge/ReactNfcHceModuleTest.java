package com.dalveren.nfc.hce.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalveren.nfc.hce.service.HceHostApduService;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactNfcHceModuleTest {

    @Test
    public void startServiceStartsTheCardEmulationServiceForThisContext() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationCompatContext context = new ReactApplicationCompatContext(new ReactApplicationContext(app));
        Object[] answer = new Object[1];

        new ReactNfcHceModule(context).startService("{}", new PromiseImpl(args -> answer[0] = args[0], null));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HceHostApduService.class.getName(), started.getComponent().getClassName());
        assertSame(context, HceHostApduService.reactInstance);
        assertEquals("{\"error\":0}", answer[0]);
    }
}

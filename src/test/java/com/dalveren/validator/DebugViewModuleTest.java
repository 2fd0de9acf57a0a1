package com.dalveren.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugViewModuleTest {

    @Test
    public void jsFindsTheModuleByItsNameAndEnableDebugViewChangesNothing() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        DebugViewModule module = new DebugViewModule(context);

        module.enableDebugView(JavaOnlyMap.of("enable", true));

        assertEquals("DebugViewModule", module.getName());
        assertNull(context.getCurrentActivity());
    }
}

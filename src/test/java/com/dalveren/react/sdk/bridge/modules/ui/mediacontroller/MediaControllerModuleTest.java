package com.dalveren.react.sdk.bridge.modules.ui.mediacontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaControllerModuleTest {

    @Test
    public void compressingResolvesNotImplementedAndImageCallsWithoutAnActivityStayUnsettled() {
        MediaControllerModule module = new MediaControllerModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication())) {
            @Override
            public MediaControllerHelper initHelper(ReactHostActivity activity) {
                return null;
            }
        };
        Object[] result = new Object[1];

        assertEquals("GAMediaController", module.getName());
        module.compressLocalImageToFileSize("{}", new PromiseImpl(args -> result[0] = args[0], null));
        assertEquals("Not implemented!", result[0]);

        result[0] = null;
        module.getImage(1, "{}", new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args[0]));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(result[0]);
    }
}

package com.dalveren.sz.mmsplayer.autoplay.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MMSPlaybackControlModuleTest {

    @Test
    public void aPageGetsItsOwnAutoPlayControlUntilItIsDestroyed() {
        MMSPlaybackControlModule module = new MMSPlaybackControlModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        Object[] answers = new Object[2];

        module.getPlaybackControlInfo("{\"useAutoPlayControl\":true,\"sceneIds\":[5]}", new PromiseImpl(args -> answers[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject info = JsonParser.parseString((String) answers[0]).getAsJsonObject();
        assertEquals(0, info.get("error").getAsInt());
        int pageControlId = info.getAsJsonObject("data").get("pageControlId").getAsInt();
        assertTrue(AutoPlayManager.getInstance().strategies.containsKey(pageControlId));

        module.lossFocusPage("{\"pageControlId\":" + pageControlId + ",\"isDestroy\":true}", new PromiseImpl(args -> answers[1] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AutoPlayManager.getInstance().strategies.containsKey(pageControlId));
    }
}

package com.dalveren.app.react.modules.ui.email;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.react.modules.base.BaseModule;
import com.dalveren.app.react.modules.base.ModulePromise;
import com.dalveren.app.util.EventBusHelper;
import com.facebook.react.bridge.PromiseImpl;
import com.ixtefen.android.appkit.eventbus.BusEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailModuleHelperTest {

    /** A React page whose component fills nothing into the helper. */
    public static class PageHost extends TestReactHostActivity implements ReactPageHost {
        @Override public BaseModule getBaseModule() {
            return Fakes.of(BaseModule.class, (method, args) -> null);
        }
        @Override public void requestModule(boolean isH5, String token, ModulePromise promise) {
        }
        @Override public ModulePromise findModule(String token, boolean isH5) {
            return null;
        }
        @Override public void invokeDefaultOnBackPressed() {
        }
    }

    @Test
    public void anImageSavedWhileThePageIsInFrontResolvesTheComposerCall() {
        PageHost host = Robolectric.buildActivity(PageHost.class).setup().get();
        EmailModuleHelper helper = new EmailModuleHelper(host);
        Object[] answer = new Object[1];
        helper.pendingPromise = new PromiseImpl(args -> answer[0] = args[0], null);

        // the image save's outcome, as ImageSaveInteractor posts it: asked to notify, not saved
        EventBusHelper.post("WEB_IMAGE_SAVE", new BusEvent(new Pair<>(true, false)));
        helper.onDestroy();

        assertEquals("{\"status\":1}", answer[0]);
    }
}

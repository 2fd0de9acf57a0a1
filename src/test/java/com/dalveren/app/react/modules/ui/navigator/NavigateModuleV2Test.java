package com.dalveren.app.react.modules.ui.navigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.react.ReactActivity_;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.react.modules.base.BaseModule;
import com.dalveren.app.react.modules.base.ModulePromise;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigateModuleV2Test {

    /** A React page in front, whose component injects nothing into the navigate helper. */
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
    public void pushOpensTheNamedReactPageForAResult() {
        ShopeeAppInstance.install();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        PageHost host = Robolectric.buildActivity(PageHost.class).setup().get();
        context.onHostResume(host);
        NavigateModuleV2 module = new NavigateModuleV2(context);

        module.push(TestReactHostActivity.REACT_TAG, "@shopee-rn/shopeepay/CHAT_TRANSFER_PAGE", "{\"amount\":5}", 0,
                "{\"propsEvent\":\"onTransfer\"}");
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult page = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ReactActivity_.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("@shopee-rn/shopeepay/CHAT_TRANSFER_PAGE", page.intent.getStringExtra("moduleName"));
        assertEquals("onTransfer", page.intent.getStringExtra("propsEvent"));
    }
}

package com.dalveren.livechat.chatcore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationInterceptor;
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyActivityTest {

    @Test
    public void aChatLinkIsHandedToTheAppsNavigatorAndTheProxyCloses() {
        List<Object[]> navigated = new ArrayList<>();
        // The navigator LiveChatProvider registers; its app form needs the app's component.
        ServiceRouter.getInstance().register(NavigationInterceptor.class,
                Fakes.of(NavigationInterceptor.class, (method, args) -> navigated.add(args)));
        // As ChatPageNavigator.openPage starts it for a chat link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra("KEY_JUMP_DES", 1)
                .putExtra("KEY_CHAT_APPRL", "rn/@shopee-rn/chat?id=7")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();

        assertEquals(1, navigated.size());
        assertSame(activity, navigated.get(0)[0]);
        assertEquals("rn/@shopee-rn/chat?id=7", ((NavigationPath) navigated.get(0)[1]).source);
        assertTrue(activity.isFinishing());
    }
}

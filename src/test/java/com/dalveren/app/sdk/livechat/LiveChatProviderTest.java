package com.dalveren.app.sdk.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.shopeetask.ChatPluginLibInitTask;
import com.dalveren.app.plugin.PluginConfig;
import com.dalveren.app.plugin.PluginInitHelper;
import com.dalveren.app.plugin.PluginManager;
import com.dalveren.app.sdk.livechat.interv.LiveChatInterventionListener;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.chatcommon.interfaces.UserService;
import com.dalveren.livechat.chatcore.ChatBootstrap;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LiveChatProviderTest {

    private final String userIdBefore = ChatBootstrap.userId;
    private UserService users;
    private String usersIdBefore;

    @After
    public void putTheChatUserBack() {
        ChatBootstrap.userId = userIdBefore;
        // The router keeps its first user store for the process.
        if (users != null) {
            users.setUserId(usersIdBefore);
        }
    }

    /** The start task inits the chat plugin: its provider registers the chat's user and the logout listener, and a logout signs the chat user out. */
    @Test
    public void theChatPluginTaskWiresTheChatAndALogoutSignsItsUserOut() throws InterruptedException {
        // The app's launch runs the same task on its own threads: it ends first, so its init sets no user id below.
        PluginConfig config = PluginManager.plugins.get("livechat");
        for (int i = 0; i < 1000 && !PluginInitHelper.isPluginInitialized(config); i++) {
            Thread.sleep(10);
        }
        new ChatPluginLibInitTask(ShopeeApplication.getInstance()).execute("ShopeeChatPluginLibInitTask");
        users = ServiceRouter.getInstance().getService(UserService.class);
        usersIdBefore = users.getUserId();
        LiveChatInterventionListener chat = ServiceRouter.getInstance().getService(LiveChatInterventionListener.class);
        assertTrue(chat instanceof LiveChatSdkFacade);
        assertNotEquals("-1", ChatBootstrap.userId);

        chat.onInterventionStart();

        assertEquals("-1", ChatBootstrap.userId);
        assertEquals("-1", users.getUserId());
    }
}

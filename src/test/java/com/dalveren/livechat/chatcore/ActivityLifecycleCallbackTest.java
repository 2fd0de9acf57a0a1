package com.dalveren.livechat.chatcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.ChatInterfaceGetter;
import com.dalveren.livechat.chatcommon.interfaces.AppInfoProvider2;
import com.dalveren.livechat.chatcommon.interfaces.UserService;
import com.dalveren.livechat.chatcommon.proto.ApplicationInfo;
import com.dalveren.livechat.chatcore.entity.ChatDataEntity;
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter;
import com.dalveren.livechat.chatcore.view.ChatBotView;
import com.dalveren.livechat.module.UserIdHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifecycleCallbackTest {

    @After
    public void forgetTheChat() {
        ChatManager.instance = null;
        ChatManager.application = null;
        // The router has no unregister: the services registered here are taken out of its tables.
        for (String table : new String[] {"factories", "singletonCache", "weakCache"}) {
            ((java.util.Map<?, ?>) ReflectionHelpers.getField(ServiceRouter.INSTANCE, table)).keySet()
                    .removeAll(List.of(UserService.class, AppInfoProvider2.class));
        }
    }

    @Test
    public void aResumedActivityHoldsTheWindowAndAPendingCsatOpensItsPageOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // As LiveChatProvider sets up the chat for a live agent (no chat bot).
        ServiceRouter.getInstance().register(UserService.class, new UserIdHolder());
        com.dalveren.livechat.module.AppInfoProvider2 appInfo = new com.dalveren.livechat.module.AppInfoProvider2();
        appInfo.setApplicationInfo(new ApplicationInfo("SG", "d1", "3.0", "app", null, null, "1", null, null));
        ServiceRouter.getInstance().registerClass(AppInfoProvider2.class, new ChatInterfaceGetter(appInfo));
        ChatManager.application = app;
        ChatManager manager = ChatManager.getInstance();
        manager.useChatBot = false;
        manager.windowController = new ChatWindowController();
        manager.presenter = new ChatBotPresenter(manager.windowController);
        manager.windowController.bubbleView = new ChatBotView(app);
        List<String> opened = new ArrayList<>();
        manager.presenter.navigator = (context, chatKey, tokenSuffix, channel, url, entryPoint) -> opened.add(url);
        ChatDataEntity csat = new ChatDataEntity();
        csat.setUrl("https://chat.test/csat?s=1");
        manager.chatData = csat;
        manager.csatReady = true;
        ActivityLifecycleCallback callback = new ActivityLifecycleCallback(manager);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        callback.onResumed(activity);
        callback.onResumed(activity);
        callback.onPaused(activity);

        assertEquals(List.of("https://chat.test/csat?s=1"), opened);
        assertFalse(manager.csatReady);
        assertNull(manager.chatData);
        assertNull(manager.windowController.activityRef);
        callback.onResumed(activity);
        assertSame(activity, manager.windowController.activityRef.get());
    }
}

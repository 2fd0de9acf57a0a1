package com.dalveren.livechat.addon.chat.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.livechat.addon.chat.ChatAddon;
import com.dalveren.livechat.addon.chat.proto.ChatPayload;
import com.dalveren.livechat.chatcommon.http.HttpCallback2;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.addon.chat.ChatAddonHolder;
import com.dalveren.livechat.addon.chat.ChatAddonImpl;
import com.dalveren.livechat.addon.chat.ChatReactPackage;
import com.dalveren.livechat.chatcommon.interfaces.UserService;
import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.ChatWindowController;
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter;
import com.dalveren.livechat.chatcore.token.TokenHolder;
import com.dalveren.livechat.module.UserIdHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveChatSDKModuleTest {

    @Test
    public void feedbackShowSubscribesToTheUrlAndBadInputIsAnsweredWithError1() {
        List<String> calls = new ArrayList<>();
        ChatAddon addon = new ChatAddon() {
            public void subscribe(String url) { calls.add("subscribe " + url); }
            public void disconnect() { calls.add("disconnect"); }
            public void sendRequest(String s, HttpCallback2 cb) { calls.add("request " + s); }
            public ChatPayload fetchChatData(String s) { return null; }
        };
        LiveChatSDKModule module = new LiveChatSDKModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), addon);
        List<Object> answers = new ArrayList<>();
        PromiseImpl promise = new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected"));

        module.liveChatFeedbackShow("{\"show\":true,\"url\":\"wss://chat.test/feed\"}", promise);
        module.liveChatFeedbackShow("not json", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("GACSLiveChat", module.getName());
        assertEquals(List.of("subscribe wss://chat.test/feed"), calls);
        JsonObject ok = JsonParser.parseString((String) answers.get(0)).getAsJsonObject();
        assertEquals(0, ok.get("error").getAsInt());
        JsonObject bad = JsonParser.parseString((String) answers.get(1)).getAsJsonObject();
        assertEquals(1, bad.get("error").getAsInt());
        assertEquals("parameter invalid", bad.get("errorMessage").getAsString());
    }

    @After
    public void forgetTheChat() {
        ChatManager.instance = null;
        ChatManager.application = null;
        // The router has no unregister: the services registered here are taken out of its tables.
        for (String table : new String[] {"factories", "singletonCache", "weakCache"}) {
            ((java.util.Map<?, ?>) ReflectionHelpers.getField(ServiceRouter.INSTANCE, table)).keySet()
                    .removeAll(List.of(UserService.class));
        }
        TokenHolder.clear();
        TokenHolder.maxRetryCount = 3;
    }

    @Test
    public void aStatusUpdateThroughTheAppsAddonIsReadBackWithItsTokenWhileACsatIsPending() {
        Application app = RuntimeEnvironment.getApplication();
        // The token refresh thread's start reads the app's process info.
        ShopeeAppInstance.install();
        // As LiveChatProvider sets up the chat: the user store and the started manager.
        ServiceRouter.getInstance().register(UserService.class, new UserIdHolder());
        ChatManager.application = app;
        ChatManager manager = ChatManager.getInstance();
        manager.presenter = new ChatBotPresenter(new ChatWindowController());
        LiveChatSDKModule module = (LiveChatSDKModule) new ChatReactPackage(
                new ChatAddonHolder(new ChatAddonImpl(app)))
                .createNativeModules(new ReactApplicationContext(app)).get(0);
        String update = "{\\\"action\\\":\\\"updateStatus\\\",\\\"data\\\":{\\\"session_key\\\":\\\"k1\\\","
                + "\\\"session_id\\\":\\\"s1\\\",\\\"chat_access_token\\\":\\\"tok\\\","
                + "\\\"chat_access_token_remain_time\\\":600,\\\"token_suffix\\\":\\\"suf\\\"}}";
        String check = "{\\\"action\\\":\\\"checkFeedbackHasShow\\\",\\\"data\\\":{\\\"session_key\\\":\\\"k1\\\"}}";
        List<Object> answers = new ArrayList<>();

        module.sendDataToFloatingChatBubble("{\"chatData\":\"" + update + "\"}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        manager.csatPending = true;
        module.sendDataToFloatingChatBubble("{\"chatData\":\"" + update + "\"}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        module.sendDataToFloatingChatBubble("{\"chatData\":\"" + check + "\"}",
                new PromiseImpl(args -> answers.add(args[0]), null));

        JsonObject refused = JsonParser.parseString((String) answers.get(0)).getAsJsonObject();
        assertEquals(1, refused.get("error").getAsInt());
        assertEquals(0, JsonParser.parseString((String) answers.get(1)).getAsJsonObject().get("error").getAsInt());
        JsonObject body = JsonParser.parseString((String) answers.get(2)).getAsJsonObject().getAsJsonObject("body");
        assertEquals("s1", body.get("session_id").getAsString());
        assertEquals("tok", body.get("chat_access_token").getAsString());
        assertEquals("suf", body.get("token_suffix").getAsString());
        int remain = body.get("chat_access_token_remain_time").getAsInt();
        assertEquals(true, remain > 590 && remain <= 600);
    }
}

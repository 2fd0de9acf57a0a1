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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}

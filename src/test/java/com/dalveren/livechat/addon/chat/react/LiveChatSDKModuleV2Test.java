package com.dalveren.livechat.addon.chat.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.livechat.addon.chat.ChatAddon;
import com.dalveren.livechat.addon.chat.proto.ChatPayload;
import com.dalveren.livechat.chatcommon.http.HttpCallback2;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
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
public class LiveChatSDKModuleV2Test {

    @Test
    public void chatDataGoesToTheAddonAndItsPayloadComesBackAsJson() {
        List<String> asked = new ArrayList<>();
        ChatAddon addon = new ChatAddon() {
            public void subscribe(String url) { }
            public void disconnect() { }
            public void sendRequest(String s, HttpCallback2 cb) { }
            public ChatPayload fetchChatData(String s) {
                asked.add(s);
                ChatPayload p = new ChatPayload();
                p.msg = "csat pending";
                return s.isEmpty() ? null : p;
            }
        };
        LiveChatSDKModuleV2 module = new LiveChatSDKModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), addon);
        List<Object> answers = new ArrayList<>();

        module.sendDataToFloatingChatBubble("{\"chatData\":\"{\\\"action\\\":\\\"toggleShow\\\"}\"}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        module.sendDataToFloatingChatBubble("{}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of("{\"action\":\"toggleShow\"}", ""), asked);
        JsonObject sent = JsonParser.parseString((String) answers.get(0)).getAsJsonObject();
        assertEquals("csat pending", sent.get("msg").getAsString());
        JsonObject empty = JsonParser.parseString((String) answers.get(1)).getAsJsonObject();
        assertEquals(0, empty.get("error").getAsInt());
        assertEquals(false, empty.has("msg"));
    }
}

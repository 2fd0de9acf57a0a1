package com.dalveren.addon.cookies.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.cookies.CookieStore;
import com.dalveren.addon.cookies.proto.Cookie2;
import com.dalveren.react.testing.Calls;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNCookieModuleTest {

    @Test
    public void aCookieSetForADomainIsReadBackFromTheStore() throws Exception {
        Map<String, JsonObject> jar = new HashMap<>();
        CookieStore store = new CookieStore() {
            @Override
            public JsonObject getCookie(String domain) {
                return jar.getOrDefault(domain, new JsonObject());
            }

            @Override
            public int saveCookie(String domain, Cookie2 cookie) {
                jar.computeIfAbsent(domain, d -> new JsonObject()).addProperty(cookie.getName(), cookie.getValue());
                return 1;
            }
        };
        RNCookieModule module = new RNCookieModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), store);

        Object[] saved = Calls.await(done -> module.setCookie("shop.test", "{\"name\":\"lang\",\"value\":\"en\"}", new PromiseImpl(done, null)));
        Object[] read = Calls.await(done -> module.getCookies("shop.test", new PromiseImpl(done, null)));

        assertEquals("{\"status\":1}", saved[0]);
        assertEquals("{\"lang\":\"en\"}", read[0]);
    }
}

package com.dalveren.android.nfc.bcaflazz;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.nfc.NfcCardReader;
import com.dalveren.nfc.NfcTagManager;
import com.facebook.react.bridge.PromiseImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNBCAFlazzModuleRN73Test {

    @Test
    public void theCardLibraryVersionCallIsAnsweredFromTheWorker() throws Exception {
        com.facebook.shopee.react.bridge.ReactApplicationContext context = new com.facebook.shopee.react.bridge.ReactApplicationContext(RuntimeEnvironment.getApplication());
        NfcTagManager tags = new NfcTagManager(context);
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
        ShopeeAppInstance.install();

        new RNBCAFlazzModuleRN73(context, new NfcCardReader(null, tags, null, false))
                .getBCAVersionDll("{}", new PromiseImpl(args -> answers.add(args[0]), null));

        // The card library is native code that this machine has not: its call fails and the failure is the answer.
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        JsonObject response = JsonParser.parseString(String.valueOf(answer)).getAsJsonObject();
        assertNotEquals(0, response.get("error").getAsInt());
        assertTrue(answer.toString(), answer.toString().contains("nativeGetBCAVersionDll"));
    }
}

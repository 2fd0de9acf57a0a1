package com.dalveren.addon.asyncstorage.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.asyncstorage.AsyncStorageDelegate;
import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNAsyncStorageModuleV2Test {

    @Test
    public void forkModuleHandsJsCallsToTheDelegateWithTheirCallbacks() {
        List<String> calls = new ArrayList<>();
        AsyncStorageDelegate store = Fakes.of(AsyncStorageDelegate.class, (method, args) -> {
            calls.add(method);
            ((Callback) args[args.length - 1]).invoke(method);
            return null;
        });
        RNAsyncStorageModuleV2 module = new RNAsyncStorageModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), store);
        List<Object> answers = new ArrayList<>();

        module.multiGet(JavaOnlyArray.of("k"), args -> answers.add(args[0]));
        module.multiRemove(JavaOnlyArray.of("k"), args -> answers.add(args[0]));
        module.getAllKeys(args -> answers.add(args[0]));

        assertEquals(RNAsyncStorageModuleV2.NAME, module.getName());
        assertEquals(List.of("multiGet", "multiRemove", "getAllKeys"), calls);
        assertEquals(calls, answers);
    }
}

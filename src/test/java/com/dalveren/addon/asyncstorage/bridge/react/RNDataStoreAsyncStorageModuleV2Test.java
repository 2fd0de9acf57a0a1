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
public class RNDataStoreAsyncStorageModuleV2Test {

    @Test
    public void registersUnderItsOwnNameAndStillReachesTheDelegate() {
        List<String> calls = new ArrayList<>();
        AsyncStorageDelegate store = Fakes.of(AsyncStorageDelegate.class, (method, args) -> {
            calls.add(method);
            ((Callback) args[args.length - 1]).invoke(method);
            return null;
        });
        RNDataStoreAsyncStorageModuleV2 module = new RNDataStoreAsyncStorageModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), store);
        List<Object> answers = new ArrayList<>();

        module.multiMerge(JavaOnlyArray.of(JavaOnlyArray.of("k", "{}")), args -> answers.add(args[0]));
        module.clear(args -> answers.add(args[0]));

        assertEquals("RNC_AsyncSQLiteDBStorage", module.getName());
        assertEquals(List.of("multiMerge", "clearAll"), calls);
        assertEquals(calls, answers);
    }
}

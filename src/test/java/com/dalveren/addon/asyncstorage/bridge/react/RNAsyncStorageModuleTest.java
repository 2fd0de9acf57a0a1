package com.dalveren.addon.asyncstorage.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.asyncstorage.AsyncStorageApi;
import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNAsyncStorageModuleTest {

    @Test
    public void jsCallsReachTheStoreUnderItsNamesAndClearEmptiesIt() {
        List<String> calls = new ArrayList<>();
        AsyncStorageApi store = Fakes.of(AsyncStorageApi.class, (method, args) -> {
            calls.add(method);
            if (args.length > 0) ((Callback) args[args.length - 1]).invoke((Object) null);
            return null;
        });
        RNAsyncStorageModule module = new RNAsyncStorageModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), store);
        List<Object> answers = new ArrayList<>();

        module.multiSet(JavaOnlyArray.of(JavaOnlyArray.of("k", "v")), args -> answers.add(args[0]));
        module.clear(args -> answers.add("cleared"));
        module.clearSensitiveData();

        assertEquals("AsyncSQLiteDBStorage", module.getName());
        assertTrue(module.canOverrideExistingModule());
        assertEquals(List.of("multiSet", "clearAll", "clearSensitiveData"), calls);
        assertEquals(2, answers.size());
        assertEquals("cleared", answers.get(1));
    }
}

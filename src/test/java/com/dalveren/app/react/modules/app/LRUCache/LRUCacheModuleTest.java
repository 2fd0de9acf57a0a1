package com.dalveren.app.react.modules.app.LRUCache;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.core.filestorage.data.Result2;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LRUCacheModuleTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aPutValueIsReadBackAndGoneAfterRemove() throws Exception {
        ShopeeAppInstance.install();
        FileStorage storage = Fakes.of(FileStorage.class, (m, a) -> new Result2.Success<>(dir.getRoot()));
        LRUCacheModule module = new LRUCacheModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), storage);

        call(p -> module.put("{\"key\":\"cart\",\"data\":\"3 items\"}", p));
        String got = call(p -> module.get("{\"key\":\"cart\"}", p));
        assertTrue(got, got.contains("3 items"));
        call(p -> module.remove("{\"key\":\"cart\"}", p));
        String gone = call(p -> module.get("{\"key\":\"cart\"}", p));
        assertTrue(gone, gone.contains("\"error\":2"));
    }

    private static String call(java.util.function.Consumer<PromiseImpl> method) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        method.accept(new PromiseImpl(args -> answer.complete(String.valueOf(args[0])), args -> answer.complete("rejected")));
        return answer.get(10, TimeUnit.SECONDS);
    }
}

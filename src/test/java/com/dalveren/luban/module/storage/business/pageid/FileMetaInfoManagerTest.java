package com.dalveren.luban.module.storage.business.pageid;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.luban.api.storage.StorageModuleApi;
import com.dalveren.luban.base.filecache.service.FileCacheDir;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FileMetaInfoManagerTest {

    @After
    public void tearDown() {
        SpearStore.factories.remove(StorageModuleApi.class.getName());
        SpearStore.instances.remove(StorageModuleApi.class.getName());
    }

    @Test
    public void syncLoadsTheRecordsSavedInTheStorageModulesCacheDir() throws Exception {
        File dir = Files.createTempDirectory("storage").toFile();
        Files.write(new File(dir, "file_meta.json").toPath(), ("{\"https://cdn.example/a.png\":[{\"pageId\":\"home\","
                + "\"url\":\"https://cdn.example/a.png\",\"count\":3,\"lastAccessTime\":7,\"source\":\"NETWORK\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        FileCacheDir cacheDir = Fakes.of(FileCacheDir.class,
                (method, args) -> method.equals("getPath") ? dir.getPath() + File.separator : dir);
        ReentrantLock lock = new ReentrantLock();
        StorageModuleApi api = Fakes.of(StorageModuleApi.class, (method, args) ->
                method.equals("cacheDir") ? cacheDir : method.equals("fileLock") ? lock : null);
        ArrayList<Object> factories = new ArrayList<>();
        factories.add((Callable<Object>) () -> api);
        SpearStore.instances.remove(StorageModuleApi.class.getName());
        SpearStore.factories.put(StorageModuleApi.class.getName(), factories);
        FileMetaInfoManager.INSTANCE.setSynced(false);

        FileMetaInfoManager.INSTANCE.sync();
        for (int i = 0; i < 100 && !FileMetaInfoManager.INSTANCE.isSynced(); i++) {
            Thread.sleep(50);
        }

        Field map = FileMetaInfoManager.class.getDeclaredField("fileMetaMap");
        map.setAccessible(true);
        assertEquals(Set.of("https://cdn.example/a.png"), ((Map<?, ?>) map.get(null)).keySet());
    }
}

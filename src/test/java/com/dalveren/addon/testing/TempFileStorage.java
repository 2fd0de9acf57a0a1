package com.dalveren.addon.testing;

import com.dalveren.addon.file.impl.FileManager;
import com.dalveren.addon.file.impl.LogFileFactory;
import com.dalveren.addon.file.proto.OpenResultCallback;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The app's file storage as the file addon reaches it, over a folder of the test: virtual paths are files under it. */
public final class TempFileStorage {
    private TempFileStorage() {
    }

    public static FileStorage under(File root) {
        return Fakes.of(FileStorage.class, (method, args) -> {
            File file = new File(root, (String) args[0]);
            try {
                switch (method) {
                    case "getFile":
                        return file;
                    case "openInputStream":
                        return new Result2.Success<>(new FileInputStream(file));
                    case "openOutputStream":
                        file.getParentFile().mkdirs();
                        return new Result2.Success<>(new FileOutputStream(file, (Boolean) args[2]));
                    default:
                        throw new UnsupportedOperationException(method);
                }
            } catch (IOException e) {
                return new Result2.Failure<>(e.toString());
            }
        });
    }

    /** The log file manager the app builds (LogFileModule's factory) over a new folder. */
    public static FileManager logManager(File root) {
        return new LogFileFactory(under(root), new StorageScope.InternalPrivate()).init(RuntimeEnvironment.getApplication());
    }

    /** Opens log/NAME in the mode (0 read, 1 append, 2 overwrite) and returns the handle id. */
    public static String open(FileManager manager, String name, int mode) throws Exception {
        CompletableFuture<String> id = new CompletableFuture<>();
        manager.truncateFile(name, mode, new OpenResultCallback() {
            @Override
            public void onSuccess(String handle, String path) {
                id.complete(handle);
            }

            @Override
            public void onFailure(int code, String message) {
                id.completeExceptionally(new AssertionError(code + " " + message));
            }
        });
        return id.get(10, TimeUnit.SECONDS);
    }
}

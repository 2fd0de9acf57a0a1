package com.dalveren.addon.testing;

import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.core.filestorage.data.Result2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** A file storage over one folder, as the app's storage resolves virtual paths in its scope. */
public final class TempFileStorage {
    private TempFileStorage() {
    }

    public static FileStorage in(File root) {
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
            } catch (java.io.IOException e) {
                return new Result2.Failure<>(e.toString());
            }
        });
    }
}

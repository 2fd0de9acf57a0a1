/*
 * Opens SharedPreferences by explicit file in the shared_prefs folder of the app data directory
 * instead of by name lookup. A process-wide singleton keeps a name-to-file cache and creates the
 * directory once, lazily, under a lock. The preferences object comes from the context's File-based
 * getSharedPreferences, called through reflection.
 */
package com.dalveren.app.util.sharedpref;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.system.Os;

import app.text.MessageFormatter;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.luban.base.reflect.ReflectUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class SharedPreferencesProvider {
    public final Context context;
    public final ConcurrentHashMap<String, File> fileCache = new ConcurrentHashMap<>();
    public final Object dirLock = new Object();
    public volatile File prefsDir;
    /**
     * Set to true only on API 24 and later when the context is an Application.
     */
    public boolean isApplicationContext = false;

    public static volatile SharedPreferencesProvider instance = null;

    public SharedPreferencesProvider(ShopeeApplication context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (context instanceof Application)) {
            isApplicationContext = true;
        }
    }

    /**
     * Double-checked locking on the volatile instance, so the context from the first call is kept
     * and later contexts are ignored.
     */
    public static SharedPreferencesProvider getInstance(ShopeeApplication context) {
        if (instance == null) {
            synchronized (SharedPreferencesProvider.class) {
                if (instance == null) {
                    instance = new SharedPreferencesProvider(context);
                }
            }
        }
        return instance;
    }

    public final SharedPreferences getSharedPreferences(String name, int mode) throws Exception {
        // Apps targeting below API 19 may pass a null name, which maps to the file null.xml.
        if (context.getApplicationInfo().targetSdkVersion < 19 && name == null) {
            name = "null";
        }
        File file;
        file = fileCache.get(name);
        if (file == null) {
            //缓存sharedPreferences的目录下标签项文件
            if (prefsDir == null) {
                synchronized (dirLock) {
                    // Rechecked under dirLock so only one thread creates the directory, and the
                    // volatile prefsDir makes the result visible to other threads.
                    if (prefsDir == null) {
                        // getDataDir is public from API 24 onward; older versions call it through
                        // reflection.
                        file = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getDataDir() : (File) ReflectUtils.findMethod(context, "getDataDir").invoke(context), "shared_prefs");
                        if (!file.exists()) {
                            String path = file.getAbsolutePath();
                            // Mode 0771 gives owner and group full access and gives others
                            // traversal only.
                            Os.mkdir(path, 0771);
                            Os.chmod(path, 0771);
                        }
                        prefsDir = file;
                    }
                }
            }
            String fileName = MessageFormatter.concat(name, ".xml");
            // Example: the name a/b gives a/b.xml, which is rejected rather than resolved into a
            // subfolder.
            if (fileName.indexOf(File.separatorChar) >= 0) {
                throw new IllegalArgumentException(MessageFormatter.concat("File ", fileName, " contains a path separator"));
            }
            file = new File(prefsDir, fileName);
            fileCache.put(name, file);
        }
        // Reflection failures propagate through the declared Exception.
        return (SharedPreferences) ReflectUtils.findMethod(context, "getSharedPreferences", File.class, int.class).invoke(context, file, mode);
    }
}

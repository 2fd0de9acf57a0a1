/*
 * Persists the downloaded monitor configuration as config.txt in the app's private network
 * directory. The constructor resolves and creates that directory, so
 * NetworkMonitorLibrary.appContext must be set first. writeConfig replaces the file and readConfig
 * returns its text or null. Both hold the same lock, so within one instance a read never overlaps
 * a write.
 */
package com.dalveren.sz.networkmonitor.api;

import android.content.Context;

import com.dalveren.sz.networkmonitor.NetworkMonitorLibrary;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public final class FileConfigStore {

    public String path;
    public Object lock = new Object();

    public FileConfigStore() {
        // getDir already creates the directory if needed; mkdirs is a second guard.
        File dir = NetworkMonitorLibrary.appContext.getApplicationContext().getDir("network", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.path = dir.toString();
        NetworkLogger.logDebug("FileStoreGetter", "fixParentPath " + path);
    }

    public final void writeConfig(String content) {
        synchronized (lock) {
            FileWriter writer = null;
            try {
                File file = new File(new File(path, "config.txt").toString());
                // append false truncates the file, so each write replaces the previous config
                // entirely.
                writer = new FileWriter(file, false);
                writer.write(content);
                writer.flush();
            } catch (Throwable t) {
                NetworkLogger.logError(t, "Internal Error!!!!");
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable ignore) {

                    }
                }
            }
        }
    }

    public final String readConfig() {
        synchronized (lock) {
            FileInputStream input = null;
            try {
                File file = new File(new File(path, "config.txt").toString());
                if (!file.exists()) {
                    return null;
                }
                input = new FileInputStream(file);
                // The buffer is sized from available(), and the bytes are decoded with the
                // platform default charset.
                byte[] bytes = new byte[input.available()];
                int size = input.read(bytes);
                // An empty file gives a zero-length buffer and read returns 0, so the method falls
                // through to null, the same as a missing file or an error.
                if (size > 0) {
                    return new String(bytes);
                }
            } catch (Throwable t) {
                NetworkLogger.logError(t, "Internal Error!!!!");
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable ignore) {

                    }
                }
            }
            return null;
        }
    }
}

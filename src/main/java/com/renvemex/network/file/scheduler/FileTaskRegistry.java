/*
 * Holds one process-wide task list, created lazily by double-checked locking; the volatile field
 * lets threads that skip the lock see the fully built instance.
 */
package com.renvemex.network.file.scheduler;

import java.util.ArrayList;

public final class FileTaskRegistry {
    public static volatile FileTaskRegistry instance;
    public ArrayList<Object> tasks;

    public FileTaskRegistry() {
        tasks = new ArrayList<>();
    }

    public static FileTaskRegistry getInstance() {
        if (instance == null) {
            synchronized (FileTaskRegistry.class) {
                if (instance == null) {
                    instance = new FileTaskRegistry();
                }
            }
        }
        return instance;
    }
}

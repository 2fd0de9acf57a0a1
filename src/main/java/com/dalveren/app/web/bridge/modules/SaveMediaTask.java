/*
 * Background task that runs saveToAlbum for one module and file; any Throwable escaping it is
 * handed to the thread's default uncaught-exception handler rather than lost in the executor.
 */
package com.dalveren.app.web.bridge.modules;

import java.io.File;

public final class SaveMediaTask extends org.androidannotations.api.BackgroundExecutor.Task {
    public final SaveMediaToDeviceAlbumModule module;
    public final File file;

    @Override
    public void execute() {
        try {
            SaveMediaToDeviceAlbumModule.saveToAlbum(this.module, this.file);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    public SaveMediaTask(SaveMediaToDeviceAlbumModule module, File file) {
        super("", 0L, "");
        this.module = module;
        this.file = file;
    }
}

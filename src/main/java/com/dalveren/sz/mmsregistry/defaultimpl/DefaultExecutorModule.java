/*
 * Default executor supplier: a fixed pool of five threads, created with the module and returned
 * unchanged by every getExecutorService call.
 */
package com.dalveren.sz.mmsregistry.defaultimpl;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsregistry.modules.ExecutorServiceModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DefaultExecutorModule implements ExecutorServiceModule {
    public ExecutorService executor = Executors.newFixedThreadPool(5);

    @Override
    @NonNull
    public final ExecutorService getExecutorService() {
        return this.executor;
    }
}

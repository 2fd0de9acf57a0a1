package com.dalveren.sz.mmsregistry.modules;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

/** Gives the SDK the executor its background work runs on. */
public interface ExecutorServiceModule {

    @NonNull
    ExecutorService getExecutorService();
}

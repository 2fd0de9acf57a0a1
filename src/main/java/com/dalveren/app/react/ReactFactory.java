package com.dalveren.app.react;

import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.data.store.StoreHolder;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.core.filestorage.FileStorage;

import javax.inject.Provider;

/**
 * The React component's provider of the app's React package: each get() builds a new
 * AppReactPackage from the event bus, the file download interactor, a store holder and the file
 * storage. The component builds it with kind 0, the only kind the tree posts.
 */
public final class ReactFactory implements Provider<AppReactPackage> {
    public final Provider<EventBusHelper> eventBusProvider;
    public final Provider fileInteractorProvider;
    public final Provider<StoreHolder> storeHolderProvider;
    public final Provider<FileStorage> fileStorageProvider;
    public final int kind;

    public ReactFactory(Provider<EventBusHelper> eventBusProvider, Provider fileInteractorProvider,
            Provider<StoreHolder> storeHolderProvider, Provider<FileStorage> fileStorageProvider, int kind) {
        this.eventBusProvider = eventBusProvider;
        this.fileInteractorProvider = fileInteractorProvider;
        this.storeHolderProvider = storeHolderProvider;
        this.fileStorageProvider = fileStorageProvider;
        this.kind = kind;
    }

    @Override
    public AppReactPackage get() {
        return new AppReactPackage(eventBusProvider.get(),
                (FileDownloadInteractor) fileInteractorProvider.get(),
                storeHolderProvider.get(), fileStorageProvider.get());
    }
}

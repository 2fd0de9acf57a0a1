/*
 * Builds a NotificationSoundConfigInteractor on demand from six injected providers. The
 * constructor only stores the providers. Each call to get resolves all six in a fixed order and
 * passes the results into a new interactor, so nothing is cached at this level.
 * ServiceBundleFactory takes this factory as its provider for the notification sound interactor.
 */
package com.dalveren.app.domain.interactor.ringtone;

import com.dalveren.app.data.store.NotificationSoundConfigStore;
import com.dalveren.app.data.store.NotificationDataStore;
import com.dalveren.app.network.http.api.NotificationSoundApi;
import com.dalveren.app.ui.home.HomeComponent;
import com.dalveren.app.util.TimeFormatUtil;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.core.filestorage.FileStorage;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get returns Object; holders typed as
 * Provider<NotificationSoundConfigInteractor> rely on an unchecked conversion.
 */
public final class RingtoneInteractorFactory implements Provider {
    public final Provider<EventBusHelper> eventBusHelperProvider;
    public final Provider<NotificationSoundConfigStore> notificationSoundConfigStoreProvider;
    public final Provider<NotificationSoundApi> notificationSoundApiProvider;
    public final Provider<TimeFormatUtil> timeFormatUtilProvider;
    public final Provider<NotificationDataStore> notificationDataStoreProvider;
    public final Provider<FileStorage> fileStorageProvider;

    /**
     * Only the first parameter is a raw Provider; the rest are HomeComponent provider types, and
     * each is stored unchanged in its typed field.
     */
    public RingtoneInteractorFactory(Provider eventBusHelperProvider, HomeComponent.NotificationSoundConfigStoreProvider notificationSoundConfigStoreProvider, HomeComponent.NotificationSoundApiProvider notificationSoundApiProvider, HomeComponent.TimeFormatUtilProvider timeFormatUtilProvider, HomeComponent.NotificationDataStoreProvider notificationDataStoreProvider, HomeComponent.FileStorageProvider fileStorageProvider) {
        this.eventBusHelperProvider = eventBusHelperProvider;
        this.notificationSoundConfigStoreProvider = notificationSoundConfigStoreProvider;
        this.notificationSoundApiProvider = notificationSoundApiProvider;
        this.timeFormatUtilProvider = timeFormatUtilProvider;
        this.notificationDataStoreProvider = notificationDataStoreProvider;
        this.fileStorageProvider = fileStorageProvider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        // Argument order must match the interactor constructor: event bus helper, sound config
        // store, sound API, time formatter, notification data store, file storage.
        return new NotificationSoundConfigInteractor(this.eventBusHelperProvider.get(), this.notificationSoundConfigStoreProvider.get(), this.notificationSoundApiProvider.get(), this.timeFormatUtilProvider.get(), this.notificationDataStoreProvider.get(), this.fileStorageProvider.get());
    }
}

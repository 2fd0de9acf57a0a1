/*
 * Provider whose $id picks a new object per get(). Id 0 gives an AudioManagerPrimary over an
 * AudioManagerProvider with a fresh AudioDownloader, id 1 a network-update interactor, and any
 * other id a ReactNativeExceptionHandler.
 */
package com.dalveren.app.application;

import com.dalveren.addon.audiomanager.impl.AudioDownloader;
import com.dalveren.addon.audiomanager.impl.AudioManagerPrimary;
import com.dalveren.addon.audiomanager.impl.AudioManagerProvider;
import com.dalveren.app.network.UpdateShopeeNetworkInteractor;
import com.dalveren.app.react.ReactNativeExceptionHandler;
import com.dalveren.arch.network.store.NetworkConfigStore;

import javax.inject.Provider;

public final class AudioManagerFactory implements Provider<Object> {
    public final int $id;
    public final Object owner;

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            return new AudioManagerPrimary(new AudioManagerProvider(new AudioDownloader()));
        } else if (i == 1) {
            // Only id 1 reads owner, which must then be a Provider of NetworkConfigStore or the
            // cast throws; the other ids accept any owner, even null.
            return new UpdateShopeeNetworkInteractor((NetworkConfigStore) ((Provider) this.owner).get());
        } else {
            return new ReactNativeExceptionHandler();
        }
    }

    public AudioManagerFactory(Object obj, int i) {
        this.$id = i;
        this.owner = obj;
    }
}

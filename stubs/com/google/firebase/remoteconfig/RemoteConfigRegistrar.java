// Stand-in for Firebase Remote Config's component registrar (not served): a(container) is its
// component factory, building the remote config (the b_2 stand-in) over the container's A/B testing,
// with caches of fetched and activated values in the app's files.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.util.concurrent.Executors;

public class RemoteConfigRegistrar {
    public static b_2 a(ComponentContainer container) {
        Context context = container.get(Context.class);
        return new b_2(container.get(FirebaseABTesting.class), Executors.newSingleThreadExecutor(),
                new ConfigCacheClient(new ConfigStorageClient(context, "frc_firebase_fetch.json")),
                new ConfigCacheClient(new ConfigStorageClient(context, "frc_firebase_activate.json")));
    }
}

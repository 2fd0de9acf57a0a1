package com.dalveren.app.data.store;

import com.dalveren.addon.common.JsonModel;
import com.dalveren.addon.location.LocationProvider;
import com.dalveren.addon.location.proto.GetCachedLocationResponse;
import com.dalveren.core.context.BaseContext;
import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.DataStoreFactory;
import com.dalveren.core.datastore.DataStoreProvider;
import com.dalveren.core.datastore.StoreValue;
import com.dalveren.core.datastore.config.InstanceConfig;
import com.google.gson.JsonParseException;

import org.jetbrains.annotations.NotNull;

/**
 * The last location handed to a location request (LocationProviderImpl.deliverLocation writes it),
 * kept as JSON in the "location_cache" data store so the cached-location answer outlives the
 * process. The store is opened on first use, after the data store factory is set.
 */
public final class LocationCacheStore implements LocationProvider {
    private static final String STORE_NAME = "location_cache";
    private static final String KEY_CACHED_LOCATION = "cached_location";

    private final BaseContext context;
    private DataStore2 dataStore;

    public LocationCacheStore(BaseContext context) {
        this.context = context;
    }

    private synchronized DataStore2 store() {
        if (dataStore == null) {
            DataStoreFactory factory = DataStoreProvider.INSTANCE.getDataStoreFactory();
            if (factory == null) {
                throw new IllegalStateException("need to initialize first");
            }
            dataStore = factory.create(context, new InstanceConfig(STORE_NAME, 1, null, null));
        }
        return dataStore;
    }

    /**
     * Null until a location was stored, or when the stored text no longer parses.
     */
    @Override
    public GetCachedLocationResponse getCallback() {
        String json = store().getString(KEY_CACHED_LOCATION, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JsonModel.fromJson(json, GetCachedLocationResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public void setCallback(@NotNull GetCachedLocationResponse value) {
        store().putValue(KEY_CACHED_LOCATION, new StoreValue<>(value.toJson()));
    }
}

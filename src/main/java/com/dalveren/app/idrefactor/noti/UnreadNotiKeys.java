package com.dalveren.app.idrefactor.noti;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.DataStoreFactory;
import com.dalveren.core.datastore.DataStoreProvider;
import com.dalveren.core.datastore.config.InstanceConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Where the unread-notification upload of the account-id refactor keeps, per user, whether that
 * user's unread counts were already uploaded: a boolean under {@link #getUnreadUploadKey} in the
 * "id_refactor_unread_noti" data store. The store is opened on first use, after the data store
 * factory is set.
 */
public final class UnreadNotiKeys {
    public static final String STORE_NAME = "id_refactor_unread_noti";
    public static final String KEY_PREFIX = "unread_noti_uploaded_";

    public static final Lazy<DataStore2> unreadKeysLazy = LazyKt.lazy(() -> {
        DataStoreFactory factory = DataStoreProvider.INSTANCE.getDataStoreFactory();
        if (factory == null) {
            throw new IllegalStateException("need to initialize first");
        }
        return factory.create(ShopeeApplication.getInstance().getCoreContext(), new InstanceConfig(STORE_NAME, 1, null, null));
    });

    private UnreadNotiKeys() {
    }

    /** The upload flag's key of one user. */
    public static String getUnreadUploadKey(long userId) {
        return KEY_PREFIX + userId;
    }
}

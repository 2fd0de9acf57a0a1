/*
 * Forwards every ContactStore2 call to the contact store that ServiceRouter's FriendContactApi
 * hands out, so app code can call it whether or not that store is available. Each method first
 * calls get(); with no store, queries answer with an empty list, an empty map, 0, false or null,
 * and writes do nothing. Several list and map queries also turn a null answer from the store into
 * an empty result, which keeps their @NotNull returns.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.friendcommon.external.decouple_api.FriendContactApi;
import com.dalveren.friendcommon.external.module.ContactAccountBean;
import com.dalveren.friendcommon.external.module.ContactMeta;
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact;
import com.dalveren.sdk.modules.app.contact.ContactFilter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

public final class ContactStoreDelegate implements ContactStore2 {
    /**
     * Cached store; it is set only when the lookup returns one, so while it is null every call
     * through get() repeats the lookup.
     */
    public com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 delegate;

    // Resolved lazily through the service router; stays null while the friend module is absent.
    public final com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 get() {
        if (delegate == null) {
            // Both the router lookup and the store it returns take their context from
            // ShopeeApplication's single instance, which must already exist when the first contact
            // call arrives.
            FriendContactApi api = ServiceRouter.INSTANCE.getServiceWithContext(ShopeeApplication.getInstance().coreContext, FriendContactApi.class);

            delegate = api != null ? api.getShopeeContactStore(ShopeeApplication.getInstance().getApplicationContext()) : null;
        }

        return delegate;
    }

    @NotNull
    @Override
    public List<DBShopeeContact> getContacts(int pageNumber, int size) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            // A null from the store falls through to the empty list below rather than reaching
            // callers.
            List<DBShopeeContact> result = store.getContacts(pageNumber, size);
            if (result != null) {
                return result;
            }
        }

        // Kotlin's shared EmptyList singleton is read-only, so callers must not add to this
        // result.
        return (List) EmptyList.INSTANCE;
    }

    @NotNull
    @Override
    public List<DBShopeeContact> getNotUploadedContacts(int size) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            List<DBShopeeContact> result = store.getNotUploadedContacts(size);
            if (result != null) {
                return result;
            }
        }

        return (List) EmptyList.INSTANCE;
    }

    @Override
    public void clearPhonebook() {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            store.clearPhonebook();
        }
    }

    @Override
    public boolean contactExists(@NotNull String value, int valueId, @NotNull String account) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();

        // Short-circuits to false without a store, so contactExists is never called on null.
        return store != null && store.contactExists(value, valueId, account);
    }

    @NotNull
    @Override
    public Map<String, ContactMeta> getAccountMapByType(int valueIdType) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            Map<String, ContactMeta> result = store.getAccountMapByType(valueIdType);
            if (result != null) {
                return result;
            }
        }

        // A fresh LinkedHashMap on each call, so this empty result, unlike the empty lists, can be
        // modified by the caller.
        return new LinkedHashMap<>();
    }

    @Override
    public DBShopeeContact getContact(@NotNull String phone) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            // Passed on unchanged; without a store the caller gets null.
            return store.getContact(phone);
        }

        return null;
    }

    @Override
    public int getContactCountBySource(int source) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            // Without a store the count is 0, which callers cannot tell apart from a source with
            // no contacts.
            return store.getContactCountBySource(source);
        }

        return 0;
    }

    @Override
    public void save(@NotNull List<? extends DBShopeeContact> dbShopeeContactList) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            // This write, like delete, setUploaded and the other writes here, is dropped silently
            // when no store is available.
            store.save(dbShopeeContactList);
        }
    }

    @Override
    public void setLastContactSyncTime(int time) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            store.setLastContactSyncTime(time);
        }
    }

    @Override
    public int updateUserId(@NotNull List<ContactAccountBean> userIdBeanList) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            return store.updateUserId(userIdBeanList);
        }

        return 0;
    }

    @Override
    public void delete(@NotNull List<String> contactList, int source) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            store.delete(contactList, source);
        }
    }

    @NotNull
    @Override
    public List<DBShopeeContact> getAllContact() {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        // Here the store's result is returned without the null check that getContacts applies.
        return store != null ? store.getAllContact() : (List) EmptyList.INSTANCE;
    }

    @Override
    public int getLastContactSyncTime() {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        return store != null ? store.getLastContactSyncTime() : 0;
    }

    @NotNull
    @Override
    public List<DBShopeeContact> getListContact(ContactFilter contactFilter) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        // As in getAllContact, only a missing store is replaced by the empty list.
        return store != null ? store.getListContact(contactFilter) : (List) EmptyList.INSTANCE;
    }

    @Override
    public void setUploaded(@NotNull List<ContactMeta> contactList, int source) {
        com.dalveren.friendcommon.external.module.baseinterface.ContactStore2 store = get();
        if (store != null) {
            store.setUploaded(contactList, source);
        }
    }
}

/*
 * Serves two bindings by index. Index 0 looks up FriendContactApi through the service router and
 * returns its contact store, falling back to a new ContactStoreDelegate. Any other index returns
 * the action bar of an ActivityModule's host.
 */
package com.dalveren.app.appuser;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.ContactStoreDelegate;
import com.dalveren.chat.sdk.di.module.ActivityModule;
import com.dalveren.chat.sdk.ui.common.ChatActionBar;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.friendcommon.external.decouple_api.FriendContactApi;
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2;

import javax.inject.Provider;

public final class ContactStoreProvider implements Provider {
    // Selects which binding get() builds
    public final int index;
    public final Object owner;

    @Override
    public final Object get() {
        switch(index) {
		case 0: 
			{
				AppUserModule i = (AppUserModule) owner;
		        i.getClass();
		        FriendContactApi friendContactApi = ServiceRouter.INSTANCE.getServiceWithContext(ShopeeApplication.getInstance().coreContext, FriendContactApi.class);
		        ContactStore2 shopeeContactStore = null;
		        // If the router returns no FriendContactApi, or the API returns a null store, the
		        // delegate is used instead, so this branch always yields a non-null store.
		        if (friendContactApi != null) {
		            shopeeContactStore = friendContactApi.getShopeeContactStore(ShopeeApplication.getInstance().getApplicationContext());
		        }
		        return shopeeContactStore == null ? new ContactStoreDelegate() : shopeeContactStore;
			}
		default:
			{
				ChatActionBar value = ((ActivityModule) owner).host.actionBar.getValue();
				// A host without an action bar gives null here, which is turned into a
				// NullPointerException with a message instead of becoming a null binding.
				if (value == null) {
					throw new NullPointerException("this activity does not support action bar");
				}
				return value;
			}
		}
    }

    public ContactStoreProvider(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}

/*
 * Serves three bindings chosen by index. Index 0 gives a new DefaultShakePlugin, index 1 a new
 * UploadDispatcher, and any other value a ChatSdkConfigHolder around the ChatConnection taken from
 * the owner.
 */
package com.dalveren.app.appuser;

import com.dalveren.addon.shake.impl.DefaultShakePlugin;
import com.dalveren.app.react.dagger2.ReactPushModule;
import com.dalveren.app.react.sync.UploadDispatcher;
import com.dalveren.chat.sdk.ChatConnection;
import com.dalveren.chat.sdk.data.mapper.ChatSdkConfigHolder;

import javax.inject.Provider;

public final class ShakeReactChatProvider implements Provider {
    // Selects which binding get() builds
    public final int index;
    /**
     * Must be an AppUserModule for index 0, a ReactPushModule for 1 and a Provider otherwise. For
     * indexes 0 and 1 it is only checked for null.
     */
    public final Object owner;

    @Override
    public final Object get() {
        switch(index) {
		case 0: 
			{AppUserModule i = (AppUserModule) owner;
	        i.getClass();
	        return new DefaultShakePlugin();
			}
		case 1:
			{ReactPushModule i = (ReactPushModule) owner;
		        i.getClass();
		        return new UploadDispatcher();
			}
		default:
			return new ChatSdkConfigHolder (
	                    ((ChatConnection) ((Provider) owner).get())
	            );
	        
		}
    }

    public ShakeReactChatProvider(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}

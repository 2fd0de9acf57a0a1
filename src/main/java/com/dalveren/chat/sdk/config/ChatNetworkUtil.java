package com.dalveren.chat.sdk.config;

import android.content.Context;

import com.path.android.jobqueue.network.NetworkEventProvider;
import com.path.android.jobqueue.network.NetworkUtil;
import com.dalveren.chat.sdk.ChatSdkHelper;

import java.util.ArrayList;

/**
 * Network check and event provider for the chat job queue. setListener keeps the given listener,
 * and isConnected reads the enabled biz ids from ChatSdkHelper but answers false for every
 * context.
 */
public final class ChatNetworkUtil implements NetworkUtil, NetworkEventProvider {
    /**
     * Null until setListener is first called; each later call replaces the earlier listener.
     */
    public NetworkEventProvider.Listener listener;

    public ChatNetworkUtil() {
    }

    @Override
    public final boolean isConnected(Context context) {
        ArrayList enabledBizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        return false;
    }

    @Override
    public final void setListener(NetworkEventProvider.Listener listener) {
        this.listener = listener;
    }
}

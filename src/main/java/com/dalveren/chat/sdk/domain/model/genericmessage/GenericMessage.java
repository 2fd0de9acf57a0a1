/*
 * ChatRoomMessage subtype that implements ChatMessageConvertible and delegates equality and
 * hashing to its parent. toChatMessage reads this message's status and checks the map in the
 * ChatManager state store for an entry under that status. Every path through the method returns
 * null, so callers must handle a null result.
 */
package com.dalveren.chat.sdk.domain.model.genericmessage;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.chat.sdk.ChatSdkHelper;
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage;
import com.dalveren.chat.sdk.domain.model.ChatMessageConvertible;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.chat.ChatManager;
import com.dalveren.sdk.modules.chat.SdkChatMessage;
import com.dalveren.sdk.modules.chat.internal.ChatMapHolder;

import java.util.ArrayList;

public final class GenericMessage extends ChatRoomMessage implements ChatMessageConvertible {
    @Override
    public final SdkChatMessage toChatMessage() {
        // Any Throwable thrown while reading the state store is caught and logged through
        // AppLogger, so toChatMessage never propagates a failure to its caller.
        try {
            ChatMapHolder chatMapHolder = ChatManager.getInstance().stateStore;
            int status = this.getStatus();
            // Looks up the registered convertor for this message; the result is not used.
            if ((ChatMapHolder.PrivateConstructor) chatMapHolder.map.get(status) == null) {
                SdkModules modules = SdkRegistry.modules;
            }
        } catch (Throwable e) {
            AppLogger.d(e);
            ArrayList enabledBizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GenericMessage)) {
            return false;
        }
        if (super.equals(other)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}

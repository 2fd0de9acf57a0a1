/*
 * Implements the chat SDK's DreCardHost mostly by delegating. Configuration questions go to
 * DREChatConfigManager: enablement, bubble style, hint, preview and quote-image text. Conversation
 * info, activity results and host create and destroy go to DREChatCardManager. The class keeps no
 * state besides its log tag, so each answer reflects the managers' state at call time.
 * initCardProperty is the one method that builds data itself, a JSON string made from config and
 * provider values.
 */
package com.dalveren.app.dre.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.camera.core.i;

import com.google.gson.JsonObject;
import com.dalveren.app.ui.chat.cell.DreChatCardItemView;
import com.dalveren.chat.sdk.dre.DreCardDataProvider;
import com.dalveren.chat.sdk.dre.DreCardHost;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.sdk.modules.chat.ChatSdkCallback;

import java.util.Enumeration;


import org.jetbrains.annotations.NotNull;

public final class ChatCallBackImpl implements DreCardHost{
    @NotNull
    private final String TAG = "DREChatCallBackImpl";

    /**
     * With a context, both ids are read from the peer; a missing peer passes null for both ids to
     * setToUserInfo.
     */
    @Override
    public void updateConversationInfo(@NotNull ChatSdkCallback chatSdkCallback, Context context) {
        // A null context only logs and leaves the manager's user info unchanged.
        if (context == null) {
            Logs.d(TAG, "updateConversationInfo, context is null", new Object[0]);
        } else {
            DREChatCardManager manager = DREChatCardManager.INSTANCE;
            Long userId;
            ChatSdkCallback.PeerInfo peer = chatSdkCallback.peer;
            if (peer != null) {
                userId = Long.valueOf(peer.userId);
            } else {
                userId = null;
            }

            peer = chatSdkCallback.peer;
            Long peerId;
            if (peer != null) {
                peerId = peer.peerId;
            } else {
                peerId = null;
            }

            manager.setToUserInfo(userId, peerId, context);
        }
    }

    @Override
    @NotNull
    public View createDRECardView(@NotNull Context context) {
        return new DreChatCardItemView(context);
    }


    /**
     * Inverts the global disable flag: DRE is enabled exactly when that flag is false.
     */
    @Override
    public boolean enableDRE() {
        return DREChatConfigManager.INSTANCE.getDisableAllDRECard() == false;
    }

    @Override
    public boolean enableDREForType(int msgType) {
        return DREChatConfigManager.INSTANCE.enableDREForType(msgType);
    }

    public String getHintText(DreCardDataProvider provider) {
        return DREChatConfigManager.INSTANCE.getHintText(provider);
    }

    public int getTimestampPosition(Integer msgType) {
        return DREChatConfigManager.INSTANCE.getTimestampPosition(msgType);
    }

    public Boolean getNeedCustomJson(Integer msgType) {
        return DREChatConfigManager.INSTANCE.getNeedCustomJson(msgType);
    }

    @Override
    public Enumeration<Integer> getUsefulDREType() {
        return DREChatConfigManager.INSTANCE.getUsefulDREType();
    }

    @Override
    public void onActivityResult(@NotNull Activity activity, int requestCode, int resultCode, Intent data) {
        DREChatCardManager.INSTANCE.onActivityResult(activity, requestCode, resultCode, data);
    }
    /**
     * Every host created through this class is registered with the BIZ_CHAT_PAGE_TYPE page type.
     */
    @Override
    public void onHostCreate(@NotNull Activity activity) {
        DREChatCardManager manager = DREChatCardManager.INSTANCE;
        DREChatCardManager.PageType pageType = DREChatCardManager.PageType.BIZ_CHAT_PAGE_TYPE;
        manager.onHostCreate(activity, pageType);
    }

    @Override
    public void onHostDestroy(@NotNull Context hostContext) {
        DREChatCardManager.INSTANCE.onHostDestroy(hostContext);
    }

    public String getQuoteImageUrl(DreCardDataProvider provider) {
        return DREChatConfigManager.INSTANCE.getQuoteImageUrl(provider);
    }

    /**
     * Example: a null URL from config gives defValue, while any non-null URL is returned and
     * defValue is ignored.
     */
    public String getQuoteImageUrl(@NotNull DreCardDataProvider provider, String defValue) {
        String quoteImageUrl = this.getQuoteImageUrl(provider);
        return quoteImageUrl != null ? quoteImageUrl : defValue;
    }

    public boolean enableChatRenderCache(){
      return   DREChatConfigManager.INSTANCE.getEnableChatRenderCache();
    }

    /**
     * Example: the first message in a group with bubble style 1 gives true. Style 2, a null style
     * or a later message in the group gives false.
     */
    public boolean isShowTail(@NotNull DreCardDataProvider provider) {
        if (provider.getDREIsFirstMessageInGroup()) {
            Integer bubbleStyle = DREChatConfigManager.INSTANCE.getBubbleStyle(provider.getDREMessageType());
            return bubbleStyle != null && bubbleStyle.intValue() == 1;
        }
        return false;
    }

    public int getBubbleBGType(@NotNull DreCardDataProvider provider) {
        return DREChatConfigManager.INSTANCE.getBubbleBGType(provider);
    }

    public CharSequence getPreviewText(DreCardDataProvider provider) {
        return DREChatConfigManager.INSTANCE.getPreviewText(provider);
    }

    /**
     * Returns JSON such as {"bubbleStyle":…,"chatLabelType":…,"timestamp":…}, where the
     * bubbleStyle key carries getBubbleBGType's value. Any Throwable while building is logged
     * under TAG, and the method then returns null.
     */
    public String initCardProperty(@NotNull DreCardDataProvider provider) {
        String returnValue = null;
       try {
         JsonObject json = new JsonObject();
         json.addProperty("bubbleStyle", DREChatConfigManager.INSTANCE.getBubbleBGType(provider));
         json.addProperty("chatLabelType", provider.getDREChatLabelType());
         json.addProperty("timestamp", provider.getDRETime());
          returnValue = json.toString();
       } catch(Throwable throwable) {
        Throwable error = throwable;
        if (error != null) {
           Logs.e(TAG, "initCardProperty failed", error, new Object[0]);
        }
       }

        return returnValue;
    }

    public Boolean needPreviewTextPrefix(DreCardDataProvider cardData) {
        // A null cardData sends a null message type on to the config manager instead of failing
        // here.
        Boolean _preview = DREChatConfigManager.INSTANCE.needPreviewTextPrefix(cardData !=null ? Integer.valueOf(cardData.getDREMessageType()) : null);
        return _preview;
    }

    /**
     * Logs at debug level with no format arguments.
     */
    public void logD(@NotNull String tag, @NotNull String msg) {
        Logs.d(tag, msg, new Object[0]);
    }

    public void logE(@NotNull String tag, @NotNull String msg, @NotNull Throwable throwable) {
        i.g(tag, msg, throwable, new Object[0], throwable);
    }
}

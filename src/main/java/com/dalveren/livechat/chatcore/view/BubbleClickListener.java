/*
 * Handles a tap on the floating chat bubble by launching ProxyActivity from the application
 * context with a destination code, then reporting the click and pausing the presenter's polling.
 * When the manager is enabled the code is 1 and the cached chat URL for the current user is
 * attached; otherwise the code is 4. The analytics upload and the polling pause happen only when
 * the manager has a presenter, and the event is sent only when that presenter's current session
 * entity exists.
 */
package com.dalveren.livechat.chatcore.view;

import android.content.Intent;
import android.view.View;

import bolts.Task;

import com.google.gson.JsonObject;
import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity;
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter;
import com.dalveren.livechat.chatcore.util.ChatInfoUtil;
import com.dalveren.livechat.chatcore.util.EventTracker;
import com.dalveren.livechat.chatcore.util.UploadEventTask;

public final class BubbleClickListener
    implements View.OnClickListener{

    public final ChatBotView chatBotView;

    public BubbleClickListener(ChatBotView view) {
        this.chatBotView = view;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the view is not tied to a manager, so the click is ignored and no
        // activity starts.
        if (this.chatBotView.callback == null) {
            return;
        }

        // ChatManager implements ChatBotCallback
        ChatManager chatManager = ((ChatManager) this.chatBotView.callback);
        Intent targetIntent = new Intent();
        // The application context is used here, which is why the NEW_TASK flag set below is needed
        // for startActivity to work outside an activity.
        targetIntent.setClass(ChatManager.getAppContext(), ProxyActivity.class);
        targetIntent.setAction(ProxyActivity.class.getName());
        if (chatManager.enabled) {
            targetIntent.putExtra("KEY_JUMP_DES", 1);
            ChatLocalCacheEntity cacheBean = chatManager.getChatStore()
                .getEntity(ChatInfoUtil.getCurrentUserId());
            // A missing cache entry sends null, and ProxyActivity's code 1 then builds its own
            // fallback chat URL.
            targetIntent.putExtra("KEY_CHAT_APPRL", cacheBean != null ? cacheBean.getChatUrl() : null);
        } else {
            targetIntent.putExtra("KEY_JUMP_DES", 4);
        }

        // EXCLUDE_FROM_RECENTS keeps the transparent proxy activity out of the recent-apps list.
        targetIntent
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        ChatManager.getAppContext().startActivity(targetIntent);
        ChatBotPresenter chatBotPresenter = chatManager.presenter;

        if (chatBotPresenter != null) {
            ChatLocalCacheEntity cacheEntity = chatBotPresenter
                .getChatEntity(chatBotPresenter.sessionKey);
            if (cacheEntity != null) {
                EventTracker tracker = EventTracker.getInstance();
                String sessionId = cacheEntity.getSessionId();
                // statusNameMap turns the numeric status into the name sent with the event; an
                // unmapped status gives null.
                String status = chatBotPresenter.statusNameMap.get(cacheEntity.getStatus());
                JsonObject params = new JsonObject();
                params.addProperty("live_chat_session_id", sessionId);
                params.addProperty("status", status);
                // The upload runs on the Bolts background executor so tracking does not hold up
                // the click on the UI thread.
                Task.call(new UploadEventTask(tracker, "shopee_assistant_floating_bubble_click", params), Task.BACKGROUND_EXECUTOR);
            }
            chatBotPresenter.logInfo("Floating bubble clicked");
            // Polling is paused only after the activity has been started.
            chatManager.presenter.pausePolling();
            chatManager.presenter.logInfo("jumped to chat room");
        }
    }
}

/*
 * Handles a tap on the bubble's close button, choosing between hiding the bubble at once and
 * asking the user to confirm. If the presenter's current session entity has status 50 it is marked
 * not shown and the presenter reconnects; any other status opens a confirmation page through
 * simulateLearnMoreCkicked, either the host's registered popup activity or ProxyActivity with code
 * 2, which shows the close dialog. A click event is uploaded whenever the entity exists; with no
 * entity the presenter only reconnects.
 */
package com.dalveren.livechat.chatcore.view;

import android.content.Intent;
import android.view.View;

import bolts.Task;

import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.chatcommon.interfaces.popupdialog.PopupDialogHost;
import com.dalveren.livechat.chatcommon.interfaces.popupdialog.PopupDialogListener;
import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity;
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter;
import com.dalveren.livechat.chatcore.util.EventTracker;
import com.dalveren.livechat.chatcore.util.UploadEventTask;

public final class BubbleCloseListener
    implements View.OnClickListener {

    public final ChatBotView chatBotView;

    public BubbleCloseListener(ChatBotView view) {
        this.chatBotView = view;
    }

    @Override
    public void onClick(View view) {
        // Both the callback and its presenter must be present; if either is missing the tap does
        // nothing.
        if (this.chatBotView.callback == null) {
            return;
        }

        // ChatManager implements ChatBotCallback
        ChatBotPresenter chatBotPresenter = ((ChatManager) this.chatBotView.callback).presenter;

        if (chatBotPresenter == null) {
            return;
        }

        ChatLocalCacheEntity cacheEntity = chatBotPresenter
            .getChatEntity(chatBotPresenter.sessionKey);

        if (cacheEntity != null) {
            // 50 is the status ProxyActivity writes after the user confirms ending the chat, so
            // such a chat is hidden without asking again.
            if (cacheEntity.getStatus() == 50) {
                cacheEntity.setShow(false);
                chatBotPresenter.reconnect();
            } else {
                // The bubble is read from the presenter's view; when it is null no confirmation
                // page opens, but the event is still uploaded.
                ChatBotView chatBotView = chatBotPresenter.view.bubbleView;
                if (chatBotView != null) {
                    simulateLearnMoreCkicked(chatBotView, cacheEntity.getSessionId(),
                        chatBotPresenter.statusNameMap.get(cacheEntity.getStatus()));
                }
            }
            EventTracker tracker = EventTracker.getInstance();
            String sessionId = cacheEntity.getSessionId();
            String status = chatBotPresenter.statusNameMap.get(cacheEntity.getStatus());
            JsonObject params = new JsonObject();
            params.addProperty("live_chat_session_id", sessionId);
            params.addProperty("status", status);
            Task.call(new UploadEventTask(tracker, "shopee_assistant_floating_bubble_close_click", params), Task.BACKGROUND_EXECUTOR);
        } else {
            // With no cached entity there is nothing to confirm, so the presenter just reconnects.
            chatBotPresenter.reconnect();
        }
        chatBotPresenter.logInfo("Bubble close clicked");
    }

    private void simulateLearnMoreCkicked(View v, String sessionId, String status) {
        Intent targetIntent;
        // Both popup services come from ServiceRouter; if either one is unregistered, the built-in
        // ProxyActivity dialog is used instead.
        PopupDialogListener interceptor = ServiceRouter.instance
            .getService(PopupDialogListener.class);
        PopupDialogHost HostProvider = ServiceRouter.instance.getService(PopupDialogHost.class);
        if (interceptor != null && HostProvider != null) {
            // both popup services are registered, open the host's popup page
            targetIntent = new Intent(v.getContext(), HostProvider.getActivity().getClass());
            targetIntent.putExtra(HostProvider.getTitle(), HostProvider.getPriority());
        } else {
            targetIntent = new Intent(v.getContext(),
                ProxyActivity.class);
            // Code 2 makes ProxyActivity show the close confirmation dialog; the session id and
            // status name travel with it.
            targetIntent.putExtra("KEY_JUMP_DES", 2);
            targetIntent.putExtra("KEY_DIALOG_SESSION_ID", sessionId);
            targetIntent.putExtra("KEY_DIALOG_STATUS", status);
        }
        // NEW_TASK lets startActivity run even when the view's context is not an activity.
        targetIntent
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The hidden flag is set on the ChatManager singleton before the page is opened.
        ChatManager.getInstance().hidden = true;
        v.getContext().startActivity(targetIntent);
    }
}

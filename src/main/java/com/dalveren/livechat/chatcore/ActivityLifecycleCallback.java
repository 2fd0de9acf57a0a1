/*
 * Keeps the shared ChatManager in step with the foreground activity, as a LifecycleMonitor
 * listener. A pause drops the window controller's weak activity reference, syncs chat messages and
 * sends a log for the cached session. A resume, unless skipped, points the controller at the new
 * activity. It then either rechecks the session or shows the chat window and runs any ready CSAT
 * step once. All state lives in ChatManager's public fields.
 */
package com.dalveren.livechat.chatcore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity;
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter;
import com.dalveren.livechat.chatcore.util.ChatInfoUtil;
import com.dalveren.livechat.chatcore.util.LifecycleMonitor;

import java.lang.ref.WeakReference;

public final class ActivityLifecycleCallback implements LifecycleMonitor.LifecycleListener {
    public final ChatManager manager;

    public ActivityLifecycleCallback(ChatManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPaused(Activity activity) {
        // Pausing the activity whose class name equals this string sets resumePending, so the next
        // resume runs checkSessionStatus instead of showing the window.
        if (activity != null && activity.getComponentName() != null &&
                TextUtils.equals(activity.getComponentName().getClassName(), "com.dalveren.app.ui.auth2.login.LoginActivity_")) {
            manager.resumePending = true;
        }

        /*====清理window的弱引用activity==============*/
        if (manager.windowController != null) {
            if (manager.windowController.activityRef != null) {
                // The reference is cleared and nulled, so no paused activity is held; until a
                // resume stores a new one, showOnActivity falls back to its reflection lookup.
                manager.windowController.activityRef.clear();
                manager.windowController.activityRef = null;
            }
        }

        /*====同步聊天记录==============*/
        if (manager.presenter != null) {
            manager.presenter.requestChatMessages();
            ChatBotPresenter presenter = manager.presenter;
            // Messages are requested regardless, but the log needs a network client and a
            // non-empty session key, and is skipped when no cached entity exists for that key.
            if (presenter.network != null && !TextUtils.isEmpty(presenter.sessionKey)) {
                ChatLocalCacheEntity entity = presenter.getChatEntity(presenter.sessionKey);
                if (entity != null) {
                    presenter.network.sendLog(entity.getSessionId(), "Force upload for check", true, false);
                }
            }
        }
    }

    @Override
    public final void onResumed(Activity activity) {
        // If reading the intent extras throws, or the url extra contains "chatbot", the callback
        // returns at once: the weak reference is not replaced and no window or CSAT work runs.
        try {
            if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                String url = activity.getIntent().getExtras().getString("url");
                if (!TextUtils.isEmpty(url) && url.contains("chatbot")) {
                    return;
                }
            }
        } catch (Throwable ignore) {
            return;
        }

        /*====更新window的弱引用activity==============*/
        if (manager.windowController != null) {
            if (manager.windowController.activityRef != null) {
                manager.windowController.activityRef.clear();
                manager.windowController.activityRef = null;
            }
            // Replaced on every resume that gets this far, so showOnActivity attaches the bubble
            // to the activity now in front.
            manager.windowController.activityRef = new WeakReference<>(activity);
        }

        if (manager.resumePending && manager.presenter != null) {
            // Consumed before the check, so one pause of the named activity triggers exactly one
            // session check.
            manager.resumePending = false;
            manager.presenter.checkSessionStatus(manager.getChatStore().getEntity(ChatInfoUtil.getCurrentUserId()));
        } else {
            if (manager.presenter != null) {
                manager.presenter.showChatWindow();
                // The CSAT step needs csatReady set and chatData present. Both are cleared at the
                // end whichever branch ran, even if the bubble view was null or the url empty, so
                // nothing is retried on the next resume.
                if (manager.csatReady && manager.chatData != null) {
                    if (ChatManager.getInstance().useChatBot) {
                        if (manager.presenter.view.bubbleView != null) {
                            manager.presenter.requestSessionInfo(
                                    2,
                                    manager.chatData.getChat_key(),
                                    manager.chatData.getSession_id(),
                                    "agent",
                                    manager.chatData.getChatbot_session_id(),
                                    manager.chatData.getEntry(), "bubbleBridge",
                                    manager.chatData.isWith_resloved(), false,
                                    manager.chatData.getEntry_point(),
                                    manager.chatData.isRating_changeable(),
                                    manager.chatData.getCsatUrl()
                            );
                        } else {
                            manager.presenter.logError("chatBotView == null, failed to show csat");
                        }
                    } else {
                        String url = manager.chatData.getUrl();
                        manager.presenter.enabled = false;
                        if (!TextUtils.isEmpty(url)) {
                            View view = manager.presenter.view.bubbleView;
                            // Opening the page needs the bubble view, for its Context, and a
                            // navigator; without either the url is dropped.
                            if (view != null && manager.presenter.navigator != null) {
                                Context context = view.getContext();
                                manager.presenter.navigator.openPage(
                                        context,
                                        "",
                                        "",
                                        "",
                                        url,
                                        ""
                                );
                            }
                        }
                    }
                    manager.csatReady = false;
                    manager.chatData = null;
                }
            }
        }
    }
}

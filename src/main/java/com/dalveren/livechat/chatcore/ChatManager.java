package com.dalveren.livechat.chatcore;

import android.app.Application;
import android.content.Context;

import com.dalveren.livechat.chatcommon.storage.PreferenceStorage;
import com.dalveren.livechat.chatcore.entity.ChatDataEntity;
import com.dalveren.livechat.chatcore.entity.SendDataEntity;
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter;
import com.dalveren.livechat.chatcore.util.LocalCacheStore;
import com.dalveren.livechat.chatcore.util.RouteType;
import com.dalveren.livechat.chatcore.view.ChatBotView;
import com.dalveren.livechat.chatcore.view.DraggableFloatLayout;

/**
 * Process-wide holder of the chat state shared by the lifecycle callback, the window and the
 * presenter.
 */
public final class ChatManager implements DraggableFloatLayout.FloatPositionChangeListener, ChatBotView.ChatBotCallback {
    public static volatile ChatManager instance;
    public static Application application;
    public ChatBotPresenter presenter;
    public LocalCacheStore chatStore;
    public ChatWindowController windowController;
    public boolean enabled = true;
    public boolean csatPending = false;
    public boolean resumePending = false;
    public boolean csatReady = false;
    public ChatDataEntity chatData = null;
    public boolean hidden = false;
    public boolean visible = true;
    public boolean useChatBot = true;
    public RouteType route = RouteType.RNROUTE;
    public boolean started = false;
    /** Whether the React Native side is up; until it is, ChatBootstrap gives the presenter a navigator. */
    public boolean isRnInit = false;
    /** Whether the chat signs in with the app's cookies; without them a live chat token is fetched first. */
    public boolean isShopeeCookieMethod = false;
    /** Hands the chat's events to the ChatEventListener the host registered; set by the host at init. */
    public ChatEventDispatcher eventDispatcher;

    /**
     * Double-checked locking. Because instance is volatile, other threads only see it once it is
     * fully constructed.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the presenter queues and flags, and removes the stored entry both from memory and
     * from preferences.
     */
    public final void reset() {
        if (presenter != null) {
            presenter.sessionChecked = false;
            presenter.requestingMessages = false;
            presenter.messageTypesBySession.clear();
            presenter.sessionCache.clear();
        }
        if (chatStore != null) {
            PreferenceStorage storage = chatStore.cacheStore;
            storage.cache = null;
            storage.preferences.edit().remove(storage.key).apply();
        }
    }

    /** The language the chat's texts are shown in from now on (LocaleUtil applies it). */
    public final void setLanguage(String language) {
        LocaleUtil.language = language;
    }

    public final LocalCacheStore getChatStore() {
        if (chatStore == null) {
            // Created lazily; application must already be set. Mode 0 is Context.MODE_PRIVATE.
            chatStore = new LocalCacheStore(application.getApplicationContext().getSharedPreferences("sz_chat_bot_store", Context.MODE_PRIVATE));
        }
        return chatStore;
    }

    /**
     * The page toggled the chat bubble: the chat window is shown when the data says show, hidden
     * otherwise. Without a presenter or data nothing changes.
     */
    public final void onChatShown(SendDataEntity entity) {
        ChatBotPresenter chatPresenter = presenter;
        if (chatPresenter == null || entity == null || entity.getData() == null) {
            return;
        }
        if (entity.getData().isShow()) {
            chatPresenter.showChatWindow();
        } else {
            chatPresenter.hideChatWindow();
        }
    }

    public static Context getAppContext() {
        // Throws if application has not been assigned yet.
        return application.getApplicationContext();
    }
}

package com.dalveren.sdk.modules.chat;

/**
 * The page a chat view is shown on: the screen's name for tracking ("chat_window" or
 * "app_minichat_window") and the page type. ChatViewState keeps one; the default names no page.
 */
public final class ChatConfig {
    public String pageName;
    public int pageType;

    public ChatConfig() {
        this("", 0);
    }

    public ChatConfig(String pageName, int pageType) {
        this.pageName = pageName;
        this.pageType = pageType;
    }
}

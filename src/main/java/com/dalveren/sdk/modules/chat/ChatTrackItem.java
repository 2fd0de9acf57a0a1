package com.dalveren.sdk.modules.chat;

/**
 * One tracked chat item: the page and the section of that page it was seen on. The chat tracker
 * groups impressions by this pair.
 */
public final class ChatTrackItem {
    private final String pageType;
    private final String pageSection;

    public ChatTrackItem(String pageType, String pageSection) {
        this.pageType = pageType;
        this.pageSection = pageSection;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageSection() {
        return pageSection;
    }
}

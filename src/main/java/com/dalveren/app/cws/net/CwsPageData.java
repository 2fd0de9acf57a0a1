package com.dalveren.app.cws.net;

import com.dalveren.app.cws.model.CwsItem;

/**
 * A page's data as it reaches the content screen: the page's response, its section of items and its
 * header, and whether it came from the cache.
 */
public final class CwsPageData {
    private final CwsResponse pageInfo;
    private final CwsItem.SectionItem section;
    private final ConfirmationPageInfo header;
    private final boolean fromCache;

    public CwsPageData(CwsResponse pageInfo, CwsItem.SectionItem section, ConfirmationPageInfo header, boolean fromCache) {
        this.pageInfo = pageInfo;
        this.section = section;
        this.header = header;
        this.fromCache = fromCache;
    }

    public CwsResponse getPageInfo() {
        return pageInfo;
    }

    public CwsItem.SectionItem getSection() {
        return section;
    }

    public ConfirmationPageInfo getHeader() {
        return header;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}

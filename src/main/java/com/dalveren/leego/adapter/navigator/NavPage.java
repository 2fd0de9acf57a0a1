package com.dalveren.leego.adapter.navigator;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A page to open in the engine: its url ("dre/<module>/<page>" or "dre/<module>") and the
 * parameters handed to the page's JS. Passed between screens in an intent (PAGE_MODEL).
 */
public class NavPage implements Serializable {

    private static final String SCHEME_PREFIX = "dre/";

    public String url;

    public Map<String, Object> params = new HashMap<>();

    /** True when the page is rendered ahead of being shown (preload). */
    public boolean startPreload = false;

    /** The id of the DREContext that renders the page (DREContext.setPage stamps it), -1 before that. */
    public long pageId = -1;

    public NavPage() {
    }

    public NavPage(String url) {
        this.url = url;
    }

    /** The module (bundle) the url names: "dre/home/index?x=1" gives "home". */
    public String getModuleName() {
        if (url == null) {
            return null;
        }
        String path = url.startsWith(SCHEME_PREFIX) ? url.substring(SCHEME_PREFIX.length()) : url;
        int end = path.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = path.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return path.substring(0, end);
    }

    @NonNull
    @Override
    public String toString() {
        return "NavPage(url=" + url + ", params=" + params + ", startPreload=" + startPreload + ")";
    }
}

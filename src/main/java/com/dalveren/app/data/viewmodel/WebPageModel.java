package com.dalveren.app.data.viewmodel;

import android.net.Uri;

import java.util.Locale;

/**
 * The page a web view shows: its address.
 */
public class WebPageModel {

    public final String url;

    public WebPageModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Whether the address names a PDF document (its path ends in .pdf, in any case); such pages
     * are handed to another app rather than loaded.
     */
    public static boolean isPdfUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".pdf");
    }
}

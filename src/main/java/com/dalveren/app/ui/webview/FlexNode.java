package com.dalveren.app.ui.webview;

/**
 * Hands a page that WebViewDownloader found changed to the page view: the page is loaded again,
 * if it still shows that address.
 */
public final class FlexNode implements Runnable {
    public final WebViewActivity page;
    public final String url;

    public FlexNode(WebViewActivity page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        if (page.contentView != null && url.equals(page.getCurrentUrl())) {
            page.contentView.reload();
        }
    }
}

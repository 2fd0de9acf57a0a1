package com.dalveren.app.dynamic.component.web

import com.dalveren.app.ui.webview.WebPageView

class PageHidePresenterAction(val duPageId: String) : (DuWebView) -> Unit {
    override fun invoke(it: DuWebView) {
        if (it.getDuPageId() == duPageId) {
            // Views of other pages are skipped, and nothing happens when presenter is null (the
            // page presenter is WebPageView's; its onPause is the page hidden).
            (it.duWebView as? WebPageView)?.presenter?.onPause()
        }
    }
}

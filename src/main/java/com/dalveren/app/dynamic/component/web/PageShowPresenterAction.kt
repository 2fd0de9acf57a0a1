package com.dalveren.app.dynamic.component.web

import com.dalveren.app.ui.webview.WebPageView

class PageShowPresenterAction(val duPageId: String) : (DuWebView) -> Unit {
    override fun invoke(it: DuWebView) {
        if (it.getDuPageId() == duPageId) {
            // Views of other pages are skipped, and nothing happens when presenter is null (the
            // page presenter is WebPageView's; its onResume is the page shown again).
            (it.duWebView as? WebPageView)?.presenter?.onResume()
        }
    }
}

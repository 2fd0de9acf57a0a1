package com.dalveren.app.dynamic.component.web

class PageHidePresenterAction(val duPageId: String) : (DuWebView) -> Unit {
    override fun invoke(it: DuWebView) {
        if (it.getDuPageId() == duPageId) {
            // Views of other pages are skipped, and nothing happens when presenter is null.
            it.duWebView.presenter?.onPageHide()
        }
    }
}

package com.dalveren.app.ui.webview;

import android.os.Bundle;
import android.view.View;

import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.viewmodel.WebPageModel;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.util.HasComponent;
import com.dalveren.app.web.bridge.WebBridge;

/**
 * The screen of the old web bridge: it shows the page of the "url" extra in a WebViewActivity
 * view (its contentView), which WebViewComponent fills.
 */
public class WebContainerActivity extends BaseActivity implements HasComponent<WebViewComponent> {

    public String url;
    /**
     * The page view; a plain View when the page could not be built.
     */
    public View contentView;
    public WebViewComponent presenter;

    @Override
    public void injectComponent(AppUserComponent appUserComponent) {
        // The page's fields come from its own component, built in initPresenter.
    }

    @Override
    public void initPresenter(AppUserComponent appUserComponent) {
        presenter = new WebViewComponent(new ActivityModule(this), appUserComponent);
    }

    @Override
    public void onPageCreated(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        if (savedInstanceState != null && savedInstanceState.getString("url") != null) {
            url = savedInstanceState.getString("url");
        }
        WebViewActivity view = new WebViewActivity(this);
        presenter.injectWebViewActivity(view);
        view.onFinishInflate();
        view.updatePage(new WebPageModel(url));
        contentView = view;
        setPageView(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    /**
     * The page's bridge (its view's), which plugins add their bridge modules to; null until the
     * page is built, or when it could not be.
     */
    public WebBridge getWebBridge() {
        return contentView instanceof WebViewActivity ? ((WebViewActivity) contentView).mSimpleWebBridge : null;
    }

    @Override
    public WebViewComponent getComponent() {
        return presenter;
    }
}

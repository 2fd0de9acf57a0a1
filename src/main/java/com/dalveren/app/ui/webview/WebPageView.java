package com.dalveren.app.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalveren.app.data.store.LoginStore;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.viewmodel.WebPageModel;
import com.dalveren.app.manager.LoginStoreHolder;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.web.bridge.WebBridge;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.ixbevo.merge_common.ui.loading.LoadingController;

/**
 * The web page view as the home screen's component (HomeComponent.inject) fills it: the same page
 * as WebViewActivity, with that component's field names. Its navigator is the activity's
 * Navigator; the route navigator (WebViewActivity's navigator) comes as routeNavigator.
 */
public class WebPageView extends WebViewActivity {

    public com.dalveren.app.util.Navigator navigator;
    public com.dalveren.navigator.Navigator routeNavigator;
    public Attachable networkMonitor;
    public ActionBar actionBar;
    public LoadingController loadingController;
    public UserInfo userInfo;
    public ShareConfigStore shareConfigStore;
    public LoginStore loginStore;
    public LoginStoreHolder loginStoreHolder;
    public AlertBar alertBar;
    public DataStoreHolder loginStoreHelper;
    public WebBridge webBridge;
    /**
     * Set by HomeComponent.inject; the page attaches itself to it once it is built.
     */
    public WebPagePresenter presenter;

    public WebPageView(Context context) {
        super(context);
    }

    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the fields that the home component filled to the page under WebViewActivity's names,
     * then builds the page.
     */
    @Override
    public void onFinishInflate() {
        super.navigator = routeNavigator;
        mNavigator = navigator;
        mActionBar = actionBar;
        mUserInfo = userInfo;
        mShareConfigStore = shareConfigStore;
        mLoginStoreHolder = loginStoreHolder;
        mCommonUtils = alertBar;
        mDataStoreHolder = loginStoreHelper;
        mSimpleWebBridge = webBridge;
        super.onFinishInflate();
        if (presenter != null) {
            presenter.update(this);
        }
    }

    /**
     * Shows the page the model names (the web tab's address).
     */
    public void setPageModel(WebPageModel model) {
        updatePage(model);
    }
}

package com.dalveren.app.ui.webview;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.helper.HelperView;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.UploadFields;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.ui.webview.simpleweb.BaseWebPageView;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.web.bridge.BridgeModule;
import com.dalveren.app.web.bridge.modules.ActivityWebModule;
import com.dalveren.app.web.bridge.modules.NavigateAppModule;
import com.dalveren.app.web2.bridge.navigate.HomeJumpBridge;
import com.dalveren.app.web2.bridge.navigate.NavigateAppPathBridge;
import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.app.web2.bridge.navigate.NavigateBridge;

/**
 * Fills the injected fields of the views, bridges and helpers of a web page, and hands out the
 * page's permission handler and navigator (implemented by the web page's component,
 * WebViewComponent).
 */
public interface WebViewInjector extends ActionBarHost.Callback {
    void injectUploadFields(UploadFields uploadFields);

    void injectTabView(MaterialTabView tabView);

    void injectSettings(WebViewFilePicker settings);

    void injectNavigate(HomeJumpBridge navigate);

    void injectNavigateBridge(NavigateAppPathBridge navigateBridge);

    void injectModules(NavigateAppModule modules);

    void injectNavigateCore(NavigateBridge navigateCore);

    void injectBridgeModule(ActivityWebModule bridgeModule);

    void injectBridgeD(BridgeModule bridgeD);

    void injectSimpleWeb(BaseWebPageView simpleWeb);

    void injectErrorView(WebPageErrorView errorView);

    void injectWeb2(WebPageContainer web2);

    void injectFilePreview(FilePreviewView filePreview);

    void injectHelper(HelperView helper);

    void injectWebViewActivity(WebViewActivity webViewActivity);

    PermissionHandler getPermissionsDispatcher();

    Navigator getAppUtil();
}

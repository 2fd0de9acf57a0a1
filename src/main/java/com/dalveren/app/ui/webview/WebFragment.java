package com.dalveren.app.ui.webview;

import com.dalveren.addon.filepicker.FilePickerAddon;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.web.bridge.WebBridge;
import com.ixbevo.merge_common.ui.loading.LoadingController;

/**
 * The fields of a web page fragment that WebViewComponent.injectWebFragment fills: the buses,
 * loading controller, alert bar, navigator, trackers, session, the page's old-style WebBridge and
 * the file picker.
 */
public class WebFragment {
    public EventBusHelper bus;
    public EventBusUtil eventBus;
    public LoadingController loadingDialogController;
    public AlertBar appUtil;
    public Navigator navigator;
    public TabTracker tracker;
    public PageTracker pageTracker;
    public UserSession userSession;
    public DataStoreHolder dataStoreHolder;
    public com.google.android.play.core.splitinstall.SplitInstallHelper installHelper;
    public EventBusHelper eventHandler;
    public WebBridge mSimpleWebBridge;
    public PageTracker trackingService;
    public FilePickerAddon mFilePicker;
}

package com.dalveren.app.react;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;
import com.dalveren.app.application.ReactPushListener;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.react.dagger2.ReactTabComponent;
import com.dalveren.app.react.dynamic.DynamicBundleLoader;
import com.dalveren.app.react.dynamic.NetworkErrorView;
import com.dalveren.app.react.lifecycle.PageMountCallback;
import com.dalveren.app.react.modules.base.BaseModule;
import com.dalveren.app.react.modules.base.ModulePromise;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.app.util.HasComponent;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

import java.util.HashMap;
import java.util.List;

/**
 * What the app's two React page activities (ReactFragment and the transparent ReactActivity3)
 * share: the page is named by the intent extras (moduleName, bundleName, ...), its bundle is
 * loaded through the DynamicBundleLoader, then its JS app is started in a root view on the
 * shared instance manager, which follows this activity's lifecycle.
 */
public abstract class ReactPageActivity extends BaseActivity2
        implements ReactHostActivity, ReactModuleScreen, DefaultHardwareBackBtnHandler, HasComponent<Object> {

    /** processingIndicator value that keeps the loading indicator hidden (as in ReactBaseView). */
    public static final int PROCESSING_STATE_INVISIBLE = 3;

    public String moduleName;
    public String bundleName;
    public String propsEvent;
    public String pushData;
    public boolean secure;
    public int processingIndicator;
    public int enterType;

    public FrameLayout contentFrame;
    public ReactRootView rootView;
    public PageLoadingIndicator loadingIndicator;
    public NetworkErrorView errorView;
    public PageMountCallback pageMountCallback;
    public IEventHandler pageMountListener;
    public final DynamicBundleLoader bundleLoader = new DynamicBundleLoader();
    public final ReportFailOnceTask reportFailOnceTask = new ReportFailOnceTask();
    public final HashMap<String, ModuleHelper> helpers = new HashMap<>();
    public ReactTabComponent pageComponent;
    /** The app's tracker of the resumed screen: a React page is marked by its host, not by the lifecycle callbacks. */
    public com.dalveren.app.ui.base.ActivityTracker activityTracker;
    /** The modules the page's JS asked for, by token: the React ones and the web (H5) ones. */
    public final HashMap<String, ModulePromise> requestedModules = new HashMap<>();
    public final HashMap<String, ModulePromise> requestedModulesH5 = new HashMap<>();
    /** Render timings: when the page was created, when the click that opened it came (-1: unknown),
     *  whether click-to-render was reported, and the create-to-render duration kept (under
     *  renderTimeLock) until renderReportTag names the report. */
    public long createTime;
    public long clickTime = -1L;
    public boolean clickToRenderReported;
    public final Object renderTimeLock = new Object();
    public long renderDuration = -1L;
    public String renderReportTag;

    /** The host type passed to the bundle loader: 2 for ReactFragment, 3 for ReactActivity3. */
    public abstract int getHostType();

    public abstract IEventHandler createPageMountListener();

    /** What the error view runs on "retry": loads the bundle again for this host type. */
    public abstract DynamicBundleLoader.RetryCallback createRetryCallback(BundleListener listener);

    @Override
    public void injectComponent(AppUserComponent appUserComponent) {
        this.userSession = appUserComponent.getUserSession();
        this.activityTracker = appUserComponent.activityTracker();
        if (ReactManager.getInstance().reactComponent != null) {
            pageComponent = new ReactTabComponent(new ActivityModule(this, this), ReactManager.getInstance().reactComponent);
        }
    }

    /** Subclasses set the requested orientation from their extras. */
    public void applyScreenOrientation() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        applyScreenOrientation();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateUI(Bundle savedInstanceState) {
        if (secure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        contentFrame = new FrameLayout(this);
        rootView = new ReactRootView(this);
        contentFrame.addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(this);
        contentFrame.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingIndicator = new PageLoadingIndicator(progressBar);
        loadingIndicator.setVisible(processingIndicator != PROCESSING_STATE_INVISIBLE);
        setContentView(contentFrame);
        pageMountListener = createPageMountListener();
        pageMountListener.register();
        bundleLoader.load(new BundleListener(this), getHostType(), moduleName);
    }

    /** Starts the page's JS app; the extras that name the page are its initial props. */
    public void startReactApplication() {
        ReactInstanceManager manager = ReactManager.getInstance().getReactInstanceManager();
        Bundle props = new Bundle();
        props.putString("bundleName", bundleName);
        props.putString("propsEvent", propsEvent);
        props.putString("pushData", pushData);
        props.putInt("enterType", enterType);
        rootView.startReactApplication(manager, moduleName, props);
    }

    /** Replaces the loading indicator with the network error view; its retry loads again. */
    public void showLoadError(final DynamicBundleLoader.RetryCallback retry) {
        loadingIndicator.setVisible(false);
        final NetworkErrorView view = new NetworkErrorView(this, false);
        view.setCallback(new NetworkErrorView.RetryCallback() {
            @Override
            public void onRetry() {
                contentFrame.removeView(view);
                errorView = null;
                loadingIndicator.setVisible(true);
                retry.onRetry();
            }
        });
        errorView = view;
        contentFrame.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** "/rn/<bundle>/<module>", the path the page was opened with. */
    public String getBundlePath() {
        return "/rn/" + bundleName + "/" + moduleName;
    }

    /** "<bundle>/<module>" (the key the flow reporter's page timings use); the module alone without a bundle. */
    @Override
    public String getPageName() {
        return bundleName == null ? moduleName : bundleName + "/" + moduleName;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityTracker != null) {
            activityTracker.resumeActivity(this);
        }
        ReactInstanceManager manager = ReactManager.getInstance().getReactInstanceManager();
        if (manager != null) {
            manager.onHostResume(this, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activityTracker != null) {
            activityTracker.pauseActivity(this);
        }
        ReactInstanceManager manager = ReactManager.getInstance().getReactInstanceManager();
        if (manager != null) {
            manager.onHostPause(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageMountListener != null) {
            pageMountListener.unregister();
        }
        if (rootView != null) {
            rootView.unmountReactApplication();
        }
        ReactInstanceManager manager = ReactManager.getInstance().getReactInstanceManager();
        if (manager != null) {
            manager.onHostDestroy(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactInstanceManager manager = ReactManager.getInstance().getReactInstanceManager();
        if (manager != null) {
            manager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Hands the system's answer to the page's permission handler, the one its modules ask with. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pageComponent != null) {
            pageComponent.getPermissionManager().onRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ReactInstanceManager manager = ReactManager.getInstance().getReactInstanceManager();
        if (manager != null) {
            manager.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // JS handles back first; it calls invokeDefaultOnBackPressed when it does not.
        ReactInstanceManager manager = ReactManager.getInstance().getReactInstanceManager();
        if (manager != null) {
            manager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public android.app.Activity getContext() {
        return this;
    }

    @Override
    public int getReactTag() {
        return rootView == null ? 0 : rootView.getRootViewTag();
    }

    /** The page's component, which the views and module helpers built on this page read (as its Supplier). */
    @Override
    public Object getComponent() {
        return pageComponent;
    }

    /** The page's component, which fills its module helpers (null before the React component exists). */
    @Override
    public BaseModule getBaseModule() {
        return pageComponent;
    }

    @Override
    public void requestModule(boolean isH5, String token, ModulePromise promise) {
        (isH5 ? requestedModulesH5 : requestedModules).put(token, promise);
    }

    @Override
    public ModulePromise findModule(String token, boolean isH5) {
        return (isH5 ? requestedModulesH5 : requestedModules).get(token);
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public android.view.View getContentView() {
        return contentFrame;
    }

    @Override
    public boolean isV2Host() {
        return false;
    }

    @Override
    public ModuleHelper findHelper(String name) {
        return helpers.get(name);
    }

    @Override
    public ModuleHelper findHelperV2(String name, boolean isReactV2) {
        return helpers.get(name);
    }

    @Override
    public void putHelper(String name, ModuleHelper helper) {
        helpers.put(name, helper);
    }

    @Override
    public void putHelperV2(boolean isReactV2, String name, ModuleHelper helper) {
        helpers.put(name, helper);
    }

    /**
     * Reports the page's failed bundle load to the flow reporter, once per page however often the
     * user retries.
     */
    public final class ReportFailOnceTask {
        private boolean reported;

        public void execute(Object unused) {
            if (reported) {
                return;
            }
            reported = true;
            RnFlowReporter.INSTANCE.reportFlowError(
                    new Exception("React page bundle failed to load: " + getBundlePath()));
        }
    }

    /** Hears the bundle load of one page and starts or fails the page on the main thread. */
    public static class BundleListener extends ReactPushListener {
        public final ReactPageActivity this$0;

        public BundleListener(ReactPageActivity page) {
            this.this$0 = page;
        }

        @Override
        public void onBeginLoading() {
        }

        @Override
        public void onSuccess() {
            this$0.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    this$0.startReactApplication();
                }
            });
        }

        @Override
        public void onFailure(ReactPushException exception) {
            final BundleListener listener = this;
            this$0.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    this$0.showLoadError(this$0.createRetryCallback(listener));
                }
            });
        }

        @Override
        public void onBeginLoadingPlugins(List<String> bundles, PluginDownloader.ListenerRegistration registration, boolean isRetry) {
        }

        @Override
        public void onFirstLoad() {
        }

        @Override
        public void onEndLoading() {
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}

/*
 * Ties one rendered page to a JS engine and holds that page's lifecycle flags and its per-page
 * render services. The constructor builds the notify, tracking, context-info and impression
 * services and reads the dynamic-translation toggles. onCreate registers the instance by pageId in
 * the engine's context manager and picks the engine-wide animation manager. setRootView then
 * creates the VafContext, either as a bare card-container context or as a full root view
 * registered with the UI manager module. render(JSValue) stores the JS page and fires its
 * onCreate, onWillAppear and onAppear once the host's start and resume flags allow. Later host
 * lifecycle calls map onto JS page functions, and onDestroy tears everything down in a fixed
 * order.
 */
package com.dalveren.leego.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.adapter.DREAdapter;
import com.dalveren.leego.adapter.dataStore.IDataStoreProvider;
import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.adapter.optlaunch.DRELaunchOpt;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.adapter.toggle.IToggleValueProvider;
import com.dalveren.leego.context.service.DREContextInfoImpl;
import com.dalveren.leego.context.service.DreTrackingImpl;
import com.dalveren.leego.context.service.VVNotifyCenterImpl;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.js.core.engine.JSContext;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.render.RenderDelegate;
import com.dalveren.leego.render.RootViewWithContext;
import com.dalveren.leego.render.common.BaseVafContext;
import com.dalveren.leego.render.common.DREOperationView;
import com.dalveren.leego.render.common.DreContextInfo;
import com.dalveren.leego.render.common.DreViewStateHooker;
import com.dalveren.leego.render.common.IDREAnimationManager;
import com.dalveren.leego.render.common.IDreContextInfo;
import com.dalveren.leego.render.common.IDreTracking;
import com.dalveren.leego.render.common.IRenderDataListener;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.render.component.view.DREBase;
import com.dalveren.leego.render.style.DRELayout;
import com.dalveren.leego.render.v3.DRETemplateView;
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.perf.Creations;
import com.dalveren.leego.renderv3.vaf.perf.GCInfoCollector;
import com.dalveren.leego.renderv3.vaf.perf.TraceStage;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.TemplateCacheManager;
import com.dalveren.leego.task.CheckImpressionTask;
import com.dalveren.leego.tools.ThreadUtils;
import com.dalveren.leego.uimanager.DREUIHandlerModule;
import com.dalveren.leego.uimanager.DREUIManagerModule;
import com.dalveren.monitor.trace.Tracer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import text.AppHelper;

/**
 * Extends ContextWrapper so the page context can be passed wherever an Android Context is
 * expected; getContext returns the wrapped base context, not this wrapper.
 */
public class DREContext extends ContextWrapper {

    public VVNotifyCenter vvNotifyCenter;

    public IDreContextInfo iDreContextInfo;
    public IDreTracking iDreTracking;
    public IDREAnimationManager dreAnimationManager;

    public NavPage mPage;
    /**
     * Stays -1 only when the Context-only constructor is used; the container constructors assign
     * it once from the context manager's generator, and it keys every module registration below.
     */
    public long pageId = -1;
    public String pageUrl = "";
    public JSValue mJsPage;
    public VafContext sVafContext;
    public DRELayout mContainer;
    public DREEngine mEngine;
    public DreViewStateHooker viewStateHooker;
    public boolean isResumed;
    public boolean isStarted;
    public boolean isJsCreated;
    public WorkerListener mWorkerListener;
    public HummerRenderCallback renderCallback;
    public DREAsset dreAsset;
    public String namespace;
    public ImpressionManager impressionManager;
    /**
     * 0:not started yet, 1:has started, 2:app went to background
     */
    private int onWillAppearState = 0;

    public Boolean isCardContainerType = false;

    /**
     * Volatile so that the write in onDestroy is seen by code on other threads that checks it
     * before registering root or card views.
     */
    public volatile boolean isDestroyed;

    /**
     * Module name used for every DREUIHandlerModule lookup on the engine.
     */
    private String UI_HANDLER_MODULE_NAME = "DREUIHandler";

    /**
     * Read once per instance; it is handed to the render factory together with toggleFlagPersist
     * and isTranslated when the VafContext is built.
     */
    private boolean translateToggle = DRERuntimeSwitch.INSTANCE.isRuntimeToggleOn("enable_app_dynamic_translation");
    private boolean toggleFlagPersist = false;
    /**
     * Defaults to true and changes only when persistence is on and the stored state holds an
     * isTranslated key.
     */
    private boolean isTranslated = true;

    /**
     * Leaves container, engine, pageId and all services unset; the lifecycle methods below
     * dereference mEngine and vvNotifyCenter.
     */
    public DREContext(@NonNull Context base) {
        super(base);
    }

    public DREContext(@NonNull DRELayout container) {
        // Without an asset the namespace stays null and the context info carries no module name or
        // version.
        this(container, null, null);
    }

    public DREContext(@NonNull DRELayout container, DREAsset dreAsset, DREEngine engine) {
        super(container.getContext());
        HMLog.d("HummerNative", "HummerContext.new");
        this.dreAsset = dreAsset;
        if (dreAsset != null) {
            namespace = dreAsset.getModuleName();
        }
        mContainer = container;
        // The id is generated before the services are built so that destroy and module calls can
        // key on it later.
        pageId = DREContextManager.Companion.generatePageId();
        mEngine = engine;
        vvNotifyCenter = new VVNotifyCenterImpl();
        // mPage is still null at this point because setPage is called after construction, so the
        // tracking and info services receive a null page here.
        iDreTracking = new DreTrackingImpl(mPage, dreAsset);
        DreContextInfo dreContextInfo = new DreContextInfo();
        if (dreAsset != null) {
            dreContextInfo.setModuleName(this.dreAsset.getModuleName());
            dreContextInfo.setVersion(this.dreAsset.getVersion());
            dreContextInfo.setVersionCode(this.dreAsset.getVersionCode());
        }
        iDreContextInfo = new DREContextInfoImpl(dreContextInfo, mPage);
        impressionManager = new ImpressionManager();

        try {
            // The AB value is parsed as JSON, for example {"toggle_flag_persist":true}; with
            // persistence on, the stored "dynamicTranslationState" such as {"isTranslated":false}
            // then sets isTranslated to false. Any failure is reported and keeps the values
            // assigned so far.
            IToggleValueProvider toggleProvider = DREAdapter.getIToggleValueProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
            if (toggleProvider != null) {
                String value = toggleProvider.getValueOfABTestFeatureKey("order.dynamic_translation_persist");
                if (!TextUtils.isEmpty(value)) {
                    JSONObject json = new JSONObject(value);
                    if (json.has("toggle_flag_persist")) {
                        // A value that org.json cannot read as a boolean throws, which the outer
                        // catch reports, so toggleFlagPersist stays false.
                        toggleFlagPersist = json.getBoolean("toggle_flag_persist");
                    }

                    if (toggleFlagPersist) {
                        // 默认为 on
                        isTranslated = true;

                        // 读取缓存的值
                        IDataStoreProvider dataStore = DREAdapter.getDataStoreProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
                        if (dataStore != null) {
                            String state = dataStore.load("dynamicTranslationState");
                            if (!TextUtils.isEmpty(state)) {
                                // A separate try means a malformed stored state is only reported,
                                // and isTranslated keeps its default of true.
                                try {
                                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(state);
                                    if (obj.containsKey("isTranslated")) {
                                        isTranslated = obj.getBooleanValue("isTranslated");
                                    }
                                } catch (Throwable e) {
                                    ExceptionReporter.INSTANCE.report(e);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            ExceptionReporter.INSTANCE.report(throwable);
            HMLog.e("HummerNative", "DREContext parse dynamicTranslationPersistOfAbValue error", throwable);
        }
    }

    /**
     * Needs mEngine to be set. The WeakReference lets the manager find this page without keeping
     * it alive.
     */
    public void onCreate() {
        // 管理这份容器
        mEngine.getDreContextManager().add(pageId, new WeakReference<>(this));

        IDREAnimationManager mDREAnimationManager = mEngine.getDreAnimationManager();
        // The first context on an engine creates the animation manager and stores it on the
        // engine; later contexts reuse that shared instance.
        if (null == mDREAnimationManager) {
            dreAnimationManager = RenderDelegate.getRenderFactory().createAnimationManager(mEngine);
            mEngine.setDreAnimationManager(dreAnimationManager);
        } else {
            dreAnimationManager = mDREAnimationManager;
        }
    }

    /**
     * isDestroyed is set first so that late setRootView or addCardRoot calls skip registration.
     * pageDestroy is sent before vvNotifyCenter is torn down, and the JS onDestroy in destroyPage()
     * runs before the page and vaf contexts are destroyed.
     */
    public void onDestroy() {
        isDestroyed = true;
        if (dreAnimationManager != null) {
            dreAnimationManager.clear(pageId);
        }
        // The impression check runs on the engine's JS executor, and only when the runtime config
        // is exactly "on".
        if ("on".equals(DRERuntimeSwitch.INSTANCE.getConfig("dre_impr_opt_android"))) {
            ExecutorProxy.executeOn(new CheckImpressionTask(dreAsset, mEngine), mEngine.getJsExecutor());
        }
        vvNotifyCenter.triggerEvent("pageDestroy", pageId, null);
        mEngine.getDreContextManager().remove(pageId);
        HMLog.d("HummerNative", "HummerContext.onDestroy");
        destroyPage();
        // The page context is destroyed before the notify center and the VafContext itself.
        if (sVafContext != null) {
            sVafContext.getPageContext().onDestroy();
        }
        vvNotifyCenter.onDestroy();
        if (sVafContext != null) {
            sVafContext.onDestroy();
        }
        if (mContainer != null) {
            mContainer.destroy();
        }
    }

    /**
     * Repeated starts are ignored. If the JS page has not rendered yet, startIfNeed does nothing
     * and render fires onWillAppear later.
     */
    public void onStart() {
        HMLog.d("HummerNative", "HummerContext.onStart");
        if (isStarted) {
            return;
        }
        isStarted = true;
        startIfNeed();
    }

    public void onStop() {
        HMLog.d("HummerNative", "HummerContext.onStop");
        // The flag is cleared and pageStop is sent even if onStart never ran.
        isStarted = false;
        stop();
    }

    public void onResume() {
        HMLog.d("HummerNative", "HummerContext.onResume");
        isResumed = true;
        resumeIfNeed();

        // pageResume is sent on every resume, even before the JS page exists, whereas onAppear
        // needs isJsCreated.
        vvNotifyCenter.triggerEvent("pageResume", pageId, null);
    }

    public void onPause() {
        HMLog.d("HummerNative", "HummerContext.onPause");
        isResumed = false;
        pause();
    }

    public void onNewIntent(Intent intent) {
        if (mEngine.getInstantModuleManager() != null) {
            mEngine.getInstantModuleManager().onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mEngine.getInstantModuleManager() != null) {
            mEngine.getInstantModuleManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onBack() {
        // The result is always false because back() never returns anything else, so the host keeps
        // handling the back press itself.
        return back();
    }

    public void onWorkerCreated(DREEngine engine) {
        if (mWorkerListener != null) {
            mWorkerListener.onWorkerCreated(engine);
        }
    }

    /**
     * Empty, so coming back to the foreground leaves the state at 2; the next onWillAppear reports
     * scene 2 and only then resets it to 1.
     */
    public void onAppInForeground() {

    }

    public void onAppInBackground() {
        // For example, after background then onStart, startIfNeed passes scene 2 to onWillAppear
        // and then sets the state to 1.
        onWillAppearState = 2;
    }

    private boolean back() {
        if (mJsPage != null) {
            mJsPage.callFunction("onBack");
        }
        return false;
    }

    private void stop() {
        vvNotifyCenter.triggerEvent("pageStop", pageId, null);
        // Pages whose url contains "searchModule" get onDisappear, with a scene, on stop; pause()
        // uses the exact negation of this condition, so each page gets onDisappear from only one
        // of the two.
        if (mPage != null && !TextUtils.isEmpty(mPage.url) && mPage.url.contains("searchModule")) {
            if (null != mJsPage) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("scene", onWillAppearState);
                mJsPage.callFunction("onDisappear", map);
            }
        }
    }

    private void pause() {
        if (mPage == null || TextUtils.isEmpty(mPage.url) || !mPage.url.contains("searchModule")) {
            if (null != mJsPage) {
                mJsPage.callFunction("onDisappear");
            }
        }
    }

    private void create() {
        // The flag is set before the JS call, and render only reaches this with a non-null page.
        isJsCreated = true;
        if (mJsPage != null) {
            mJsPage.callFunction("onCreate");
        }
    }

    private void resumeIfNeed() {
        if (isJsCreated && isResumed) {
            if (null != mJsPage) {
                mJsPage.callFunction("onAppear");
            }
        }
    }

    private void startIfNeed() {
        // Both flags are required, so onWillAppear fires from whichever of onStart or render
        // happens last.
        if (isJsCreated && isStarted) {
            if (null != mJsPage) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("scene", onWillAppearState);
                mJsPage.callFunction("onWillAppear", map);
                // Set only after the JS call, so the first onWillAppear reports scene 0.
                onWillAppearState = 1;
            }
        }
    }

    private void destroyPage() {
        if (null != mJsPage) {
            mJsPage.callFunction("onDestroy");
            // The JS handle is released after its onDestroy call, so mJsPage must not be called
            // after this.
            mJsPage.release();
        }
        DREUIManagerModule manager = (DREUIManagerModule) mEngine.getInstantModule("DREUIManager");
        if (manager != null) {
            manager.removeRootView(pageId);
        }
        // remove uiHandler alias render
        DREUIHandlerModule uiHandlerModule = (DREUIHandlerModule) mEngine.getInstantModule(UI_HANDLER_MODULE_NAME);
        if (uiHandlerModule != null) {
            // A null tagId is passed for the card removal, and the page's render data listener is
            // dropped here as well.
            uiHandlerModule.removeCardView(pageId, null);
            uiHandlerModule.unRegisterRenderDataListener(pageId);
        }
        if (null != mContainer) {
            mContainer.removeAllViews();
        }

        if (sVafContext != null && sVafContext instanceof VafContext) {
            VafContext vafContext = sVafContext;
            VVPageContext pageContext = vafContext.getPageContext();
            // Reports the page's node and view totals at DESTROYING under its page key, matching
            // the CREATING report with zero counts in setRootView.
            GCInfoCollector.INSTANCE.report(TraceStage.DESTROYING, pageContext.getPageKey(),
                    new Creations(vafContext.getPageContext().getTotalNodeCount().get(),
                            vafContext.getPageContext().getTotalViewCount().get()));
        }
    }

    public Object evaluateJavaScript(String sourceCode, String sourceURL) {
        return mEngine.evaluateJavaScript(sourceCode, sourceURL);
    }

    /**
     * The success callback runs before JS onCreate; then start and resume fire only if the host
     * already set those flags. On a null page only onFailed runs, and mJsPage is left unchanged.
     */
    public void render(JSValue page) {
        if (page != null) {
            mJsPage = page;
            if (null != renderCallback) {
                renderCallback.onSucceed(this, page);
            }

            create();
            HMLog.i("DREUIManager","render success");
            startIfNeed();
            resumeIfNeed();


        } else {
            if (null != renderCallback) {
                renderCallback.onFailed(new RuntimeException("Page is null"));
            }
        }
    }

    /**
     * Does nothing before render; the varargs are passed unchanged to the JS createCardContainer
     * function.
     */
    public void renderOneCard(Object... args) {
        if (null != mJsPage) {
            mJsPage.callFunction("createCardContainer", args);
        }
    }


    public JSValue getJsPage() {
        return mJsPage;
    }

    public String getJsSourcePath() {
        return mEngine.getJsSourcePath();
    }

    public JSContext getJsContext() {
        return mEngine.getJsContext();
    }

    public Context getContext() {
        return getBaseContext();
    }

    public DRELayout getContainer() {
        return mContainer;
    }

    /**
     * The page must be non-null because its pageId is stamped with this context's id.
     */
    public void setPage(NavPage page) {
        this.mPage = page;
        mPage.pageId = pageId;
    }

    public long getPageId() {
        return pageId;
    }
    public BaseVafContext getVafContext() {
        return sVafContext;
    }

    /**
     * Runs at most once per context: it returns when the container is missing or a VafContext
     * already exists. mPage and its params must be set first, because pageKey is read from them
     * with no null check.
     */
    public void setRootView() {
        if (mContainer != null && sVafContext == null) {
            Integer param = null;
            Integer param2 = null;
            try {
                // Non-Integer values fail the cast, get reported, and leave width or height null.
                if (mPage != null && mPage.params != null && mPage.params.get("width") != null) {
                    param = (Integer) mPage.params.get("width");
                }
                if (mPage != null && mPage.params != null && mPage.params.get("height") != null) {
                    param2 = (Integer) mPage.params.get("height");
                }
            } catch (Throwable e) {
                AppHelper.reportException("DREContext#setRootView mPage.params.get width", e, ExceptionReporter.INSTANCE);
            }

            final Integer width = param;
            final Integer height = param2;
            final String pageKey = (String) mPage.params.get("pageKey");
            GCInfoCollector.INSTANCE.report(TraceStage.CREATING, pageKey, new Creations(0, 0));
            // In card-container mode only the VafContext is created; no view is added, no UI
            // manager registration happens and no template is loaded.
            if (isCardContainerType) {
                sVafContext = RenderDelegate.getRenderFactory().createContext(
                        pageId, pageKey, viewStateHooker, getContext(),
                        mEngine, vvNotifyCenter, iDreContextInfo, iDreTracking, dreAnimationManager, impressionManager,
                        translateToggle, toggleFlagPersist, isTranslated);
            } else {
                final RootViewWithContext rootViewWithContext = RenderDelegate.getRenderFactory().
                        createRootView(pageId, pageKey, viewStateHooker,
                                getContext(), mEngine, vvNotifyCenter, iDreContextInfo, iDreTracking,
                                dreAnimationManager, impressionManager, translateToggle, toggleFlagPersist, isTranslated, width, height);
                // Wraps the factory's root view in a DREBase so the container can lay it out; its
                // yoga node is stretched to 100% in both directions.
                DREBase<ViewGroup> heartView = new DREBase<ViewGroup>(this) {
                    @Override
                    public ViewGroup createViewInstance(Context context) {
                        return (ViewGroup) rootViewWithContext.getRootView().getView();
                    }
                };
                sVafContext = rootViewWithContext.getVafContext();
                heartView.getYogaNode().setWidthPercent(100f);
                heartView.getYogaNode().setHeightPercent(100f);
                // Default layout params are applied only when both sizes are positive; for
                // example, width 0 with height 800 skips them.
                if (width != null && height != null && width > 0 && height > 0) {
                    mContainer.setDefaultLayoutParamsWH(width, height);
                }
                mContainer.addView(heartView);
                DREUIManagerModule manager = (DREUIManagerModule) mEngine.getInstantModule("DREUIManager");
                // By this point sVafContext is already set, so a later call will not retry; the
                // failure callback fires and template loading is skipped.
                if (manager == null) {
                    if (null != renderCallback) {
                        renderCallback.onFailed(new RuntimeException("uimanager is null"));
                    }
                    return;
                }

                if (!isDestroyed) {
                    manager.addRootView(pageId, rootViewWithContext.getRootView());
                }
                // 加载模板
                loadTemplate();
            }
        }
    }

    /**
     * Prefetches in two cases: from HOME_PAGE with pageKey PRE_SEARCH, or ME_PAGE when template
     * preloading is enabled. Because && binds tighter than ||, each side is evaluated on its own.
     */
    private void loadTemplate() {
        String from = null;
        String pageKey = null;
        if (mPage != null && mPage.params != null  ) {
            if (mPage.params.get("from") != null) {
                from = (String)mPage.params.get("from");
            }
            if (mPage.params.get("pageKey") != null) {
                pageKey = (String)mPage.params.get("pageKey");
            }

            if (from != null && from.equals("HOME_PAGE") && pageKey != null && pageKey.equals("PRE_SEARCH") || TemplateCacheManager.INSTANCE.getEnableMePageTemplatePreload() && pageKey != null && pageKey.equals("ME_PAGE")) {
                String finalPageKey = pageKey;
                // For example, PRE_SEARCH in a recover scene waits 5000 ms, while ME_PAGE always
                // runs with no delay.
                long delay = DRELaunchOpt.INSTANCE.isRecoverScene() && !"ME_PAGE".equals(pageKey) ? 5000L : 0;
                ThreadUtils.Worker.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // trace only when running on the main thread
                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            Tracer.begin("run", "com/dalveren/leego/context/DREContext$2", "runnable");
                        }
                        try {
                            // sVafContext is read when the task runs, not when it is posted;
                            // failures are reported and never propagate.
                            RenderDelegate.getRenderFactory().prefetchTemplate(sVafContext, finalPageKey);
                        } catch (Exception e) {
                            ExceptionReporter.INSTANCE.report(e);
                        }
                        if (onMainThread) {
                            Tracer.end("run", "com/dalveren/leego/context/DREContext$2", "runnable");
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * This method and the task-manager getters below do nothing, or return null or false, until
     * setRootView has created a context with a task manager.
     */
    public void addWaitProcessKey(String key,Object params) {
        if (sVafContext != null && sVafContext.getTaskManager() != null) {
            sVafContext.getTaskManager().addWaitProcessKey(key, params);
        }
    }

    public Object getWaitProcessKey(String key) {
        if (sVafContext != null && sVafContext.getTaskManager() != null) {
            return sVafContext.getTaskManager().getWaitProcessKey(key);
        }
        return null;
    }

    public DREViewBase consumeByKey(String key) {
        if (sVafContext != null && sVafContext.getTaskManager() != null) {
            return sVafContext.getTaskManager().consumeByKey(key);
        }
        return null;
    }

    public DREViewBase getBindViewBase(String key) {
        if (sVafContext != null && sVafContext.getTaskManager() != null) {
            return sVafContext.getTaskManager().getBindViewBase(key);
        }
        return null;
    }

    public boolean hasFutureTask(String moduleName) {
        if (sVafContext != null && sVafContext.getTaskManager() != null) {
            return sVafContext.getTaskManager().hasFutureTask(moduleName);
        }
        return false;
    }

    public DREOperationView getHandlerCardView(String tagId) {
        // Card views are stored per pageId and tagId in the handler module; null is returned when
        // the module is absent.
        DREUIHandlerModule uiHandlerModule = (DREUIHandlerModule) mEngine.getInstantModule(UI_HANDLER_MODULE_NAME);
        if (uiHandlerModule == null) {
            return null;
        }
        return uiHandlerModule.getCardView(pageId, tagId);
    }

    public DRETemplateView addCardRoot(String tagId) {
        // A new view is always returned, but it is registered only when the handler module exists
        // and the page is not destroyed; otherwise the caller gets an unregistered view.
        DRETemplateView cardRoot =new DRETemplateView(sVafContext);
        DREUIHandlerModule uiHandlerModule = (DREUIHandlerModule) mEngine.getInstantModule(UI_HANDLER_MODULE_NAME);
        if (uiHandlerModule == null) {
            if (null != renderCallback) {
                renderCallback.onFailed(new RuntimeException("uiHandler is null"));
            }
            return cardRoot;
        }
        if (!isDestroyed) {
            uiHandlerModule.addCardView(pageId, tagId, cardRoot);
        }
        return cardRoot;
    }

    public void removeHandlerCardView(String tagId) {
        DREUIHandlerModule uiHandlerModule = (DREUIHandlerModule) mEngine.getInstantModule(UI_HANDLER_MODULE_NAME);
        if (uiHandlerModule == null) {
            return;
        }
        uiHandlerModule.removeCardView(pageId, tagId);
    }

    /**
     * Registered under this page's id; destroyPage also unregisters it, so calling this after
     * destroy would register it again.
     */
    public void registerRenderDataListener(IRenderDataListener renderDataListener) {
        DREUIHandlerModule uiHandlerModule = (DREUIHandlerModule) mEngine.getInstantModule(UI_HANDLER_MODULE_NAME);
        if (uiHandlerModule != null) {
            uiHandlerModule.registerRenderDataListener(pageId, renderDataListener);
        }
    }

    public void unRegisterRenderDataListener() {
        DREUIHandlerModule uiHandlerModule = (DREUIHandlerModule) mEngine.getInstantModule(UI_HANDLER_MODULE_NAME);
        if (uiHandlerModule != null) {
            uiHandlerModule.unRegisterRenderDataListener(pageId);
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public DREAsset getDreAsset() {
        return dreAsset;
    }

    public void setRenderCallback(HummerRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /**
     * Takes effect only if set before setRootView, which reads it once.
     */
    public void setIsCardContainerType(Boolean isCardContainerType) {
        this.isCardContainerType = isCardContainerType;
    }
    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public VVNotifyCenter getVvNotifyCenter() {
        return vvNotifyCenter;
    }

    /**
     * Receives the child engine passed to onWorkerCreated; it is notified only when a listener has
     * been set.
     */
    public interface WorkerListener {
        void onWorkerCreated(DREEngine childEngine);
    }
}

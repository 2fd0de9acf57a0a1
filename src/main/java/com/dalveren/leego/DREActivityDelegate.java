/*
 * Hosts a dynamically rendered JS page inside an Android screen by driving a DREContext that draws
 * into a DRELayout supplied by a wrapped DRERenderHost. onCreate resolves the NavPage and then
 * takes an asset from one of three sources: a code-push asset passed in the intent, an asset
 * cached in DREEnginePool, or DREAssetManager, waiting on an update listener when the asset is not
 * yet available. Once an asset is known, a context is created and started, and runBundle installs
 * the render callback and then loads and renders the page. Render success and failure are sent
 * back to the host on the UI thread. Lifecycle and app-state methods forward to the context when
 * one exists, and several of them emit DREEventEmitter events into JS. The hmContext field is the
 * shared state; most methods null-check it, but initHummer and renderHummer expect it to be set
 * already.
 */
package com.dalveren.leego;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;
import com.dalveren.leego.adapter.navigateMode.DRENavigatePatternMode;
import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.adapter.optlaunch.DRELaunchOpt;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.adapter.tracker.DRETrackerUtilsKt;
import com.dalveren.leego.adapter.tracker.TrackErrorCode;
import com.dalveren.leego.context.CodePushResultListener;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.context.HummerRenderCallback;
import com.dalveren.leego.context.drenative.DRENativeRender;
import com.dalveren.leego.dre.base.LoadAssetManager;
import com.dalveren.leego.dre.base.ParseManifestManager;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.log.LogUtils;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.exception.ExceptionCallback;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.packagemanager.AssetDebugUtil;
import com.dalveren.leego.packagemanager.AssetUpdateListener;
import com.dalveren.leego.packagemanager.BaseAssetUpdateListener;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.packagemanager.util.DREAssetsUtilKt;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.common.DreViewStateHooker;
import com.dalveren.leego.render.common.IAotEntry;
import com.dalveren.leego.render.component.view.DREBase;
import com.dalveren.leego.render.style.DRELayout;
import com.dalveren.leego.render.utility.DPUtil;
import com.dalveren.leego.render.utility.FocusUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.template.AotTemplateHelper;
import com.dalveren.leego.tools.ThreadUtils;
import com.dalveren.leego.utils.MemoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Triple;

import org.json.JSONObject;

/**
 * Implements DRERenderHost itself so it can stand in for the host: context, intent, container,
 * data init and registration queries go to the wrapped renderHost, while this class owns the
 * DREContext.
 */
public class DREActivityDelegate implements DRERenderHost {
    public static final String TAG = "DREActivityDelegate";
    public DRELayout hmContainer;
    public DREAsset dreAssetOfRender;
    public DRERenderHost renderHost;
    private DREContext hmContext;
    /**
     * Returned by useSkeleton; nothing in this class sets it, so it stays false unless a caller
     * writes it.
     */
    public boolean hasSkeleton = false;
    /**
     * Set in onDestroy and checked in initHummer right after initDRERegister, so a page destroyed
     * during registration stops before its render callback is installed.
     */
    private AtomicBoolean isDestroyed = new AtomicBoolean(false);
    /**
     * Guards duplicate events: appActive emits only while this is false, but appEnterBackground
     * emits every time an engine exists.
     */
    public boolean isActive;
    /**
     * Same guard for homePageAppear; homePageDisappear always emits and clears it.
     */
    public boolean isAppeared;
    public boolean isCardContainer;
    public NavPage page;
    /**
     * Set true only in the code-push branch of onCreate; onDestroy uses it to release the
     * code-push engine from the pool.
     */
    public boolean isCodePush = false;
    /**
     * Holds the page's "taskID" param in code-push mode and stays "" otherwise; reported through
     * getCodePushResult.
     */
    private String taskId = "";
    /**
     * Becomes true only when the code-push listener receives JSON with a non-empty taskID and
     * error 0; it is never reset to false.
     */
    private boolean taskResult = false;
    /**
     * Kept in a field so onDestroy can unregister it if the asset never arrived before the page
     * went away.
     */
    private AssetUpdateListener updateListener = null;
    /**
     * Attached to the context in onStart and torn down in onDestroy.
     */
    public DreViewStateHooker dreViewStateHooker = new DreViewStateHooker();

    public DREActivityDelegate(DRERenderHost renderHost) {
        Logs.i(TAG, "new DREActivityDelegate -" + this + " renderHost=" + renderHost);
        this.renderHost = renderHost;
    }

    @Override
    public Context getHostContext() {
        return renderHost.getHostContext();
    }

    @Override
    public Intent getHostIntent() {
        return renderHost.getHostIntent();
    }

    /**
     * Any exception while reading "PAGE_MODEL", including a failed cast, is printed and turned
     * into a null result, which initData replaces with an empty NavPage.
     */
    public NavPage getPageInfo() {
        NavPage pageModel = null;
        try {
            pageModel = (NavPage) getHostIntent().getSerializableExtra("PAGE_MODEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageModel;
    }

    /**
     * Returns false when no context exists yet, so the host falls back to its own back handling.
     */
    public Boolean onBackPressed() {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onBackPressed-" + this + " hmContext=" + hmContext);
        }
        if (this.hmContext != null) {
            return this.hmContext.onBack();
        } else {
            return false;
        }
    }

    /**
     * Requires hmContext to be set; a missing page or empty url is reported through the context's
     * render callback rather than thrown.
     */
    public void renderHummer() {
        if (page == null || TextUtils.isEmpty(page.url)) {
            hmContext.renderCallback
                    .onFailed(new RuntimeException("page == null or page.url is empty"));
            return;
        }
        // When an external renderer takes the page, the business JS load is skipped and the
        // engine's render is still called.
        boolean usedExternalRender = DRENativeRender.INSTANCE.useExternalRenderer(
                this.hmContext.mEngine.getBundleInfo(), page);
        if (!usedExternalRender) {
            if (!hmContext.mEngine
                    .loadBusinessJs(DREEngine.LoadFrom.FROM_DRE_PAGE)) {
                // loadBusinessJs returning false is treated as having no JS to run, and rendering
                // stops here.
                hmContext.renderCallback.onFailed(new RuntimeException("JS目录为空"));
                return;
            }
        }
        // The card-container flag is pushed to both the context and its engine before render is
        // called.
        hmContext.setIsCardContainerType(isCardContainer);
        hmContext.mEngine.setIsCardContainerType(isCardContainer);
        hmContext.mEngine.render(page, hmContext);
    }

    /**
     * Only records a timeout in tracking; it does not cancel or retry the render.
     */
    public void renderTimeOut() {
        DRETrackerUtilsKt.trackRenderTimeout(page, dreAssetOfRender);
    }

    /**
     * May be called from any thread, so the forward to the host is posted to the UI thread.
     */
    @Override
    public void onPageRenderSucceed(@NonNull DREContext hmContext,
            @NonNull JSValue jsValue) {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onPageRenderSucceed, jsPage=" + jsValue);
        }
        ThreadUtils.runOnUiThread(() -> onPageRenderSucceedInternal(hmContext, jsValue));
    }

    /**
     * Same UI-thread hop as the success path; also used directly by onCreate and the asset
     * listener for early failures.
     */
    @Override
    public void onPageRenderFailed(@NonNull Exception e) {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.e(TAG, "onPageRenderFailed", e);
        }
        ThreadUtils.runOnUiThread(() -> onPageRenderFailedInternal(e));
    }

    /**
     * Must run before any createContext call in onCreate, because those calls receive hmContainer.
     */
    public void initView() {
        hmContainer = getDREContainer();
    }

    @NonNull
    @Override
    public DRELayout getDREContainer() {
        return renderHost.getDREContainer();
    }

    /**
     * Intentionally empty here; page results arrive through onActivityResult instead.
     */
    @Override
    public void setPageResult(int requestCode, Intent data) {
    }

    @Override
    public boolean initDataInHost() {
        return renderHost.initDataInHost();
    }

    @Override
    public void initDRERegister(DREContext dreContext) {
        renderHost.initDRERegister(dreContext);
    }

    public void setCardContainer(Boolean isCard) {
        this.isCardContainer = isCard;
    }

    /**
     * Returns -1 while no context exists.
     */
    @Override
    public long getDREPageId() {
        return hmContext == null ? -1 : hmContext.getPageId();
    }

    public DREContext getDREContext() {
        return hmContext;
    }

    /**
     * Before a code-push result arrives the pair is (taskId, false); for a normal page it is ("",
     * false).
     */
    public Pair<String, Boolean> getCodePushResult() {
        return new Pair<>(taskId, taskResult);
    }

    /**
     * Chooses among three startup paths (code push, pooled asset, fetched or awaited asset); each
     * one that proceeds ends in runBundle, and every early exit calls finish.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Clears the monitor first so data from an earlier page does not carry into this one.
        DREMonitor.INSTANCE.clear();
        Logs.i(TAG, "onCreate-" + this);

        // memory
        MemoryUtils.logMemory();

        // The host gets first chance to fill page; if it returns false, initData reads the page
        // from the intent.
        if (!initDataInHost()) {
            initData();
        }
        // Asks for module loading and manifest parsing for this module before the context is
        // built.
        LoadAssetManager.INSTANCE.triggerLoadWhenUse(page.getModuleName());
        ParseManifestManager.INSTANCE.triggerParse(DREAssetManager.INSTANCE.getAssetConfigHandler(),
                page.getModuleName());

        initView();

        if (page == null) {
            onPageRenderFailed(new RuntimeException("NavPage is null"));
            return;
        }

        // Runs pending launch tasks for this module, passing 15000L; onStop calls the same method
        // with a null module and 0L.
        DRELaunchOpt.INSTANCE.runAllPendingTasks(page.getModuleName(), 15000L);

        String namespace = getNamespace();

        DREContext hmJSContext;
        // Code-push mode needs the asset, a non-empty instant module list and a taskID; if any is
        // missing the method calls finish and returns without creating a context.
        boolean isCodePush = getHostIntent().getBooleanExtra("isCodePush", false);
        if (isCodePush) {
            DREAsset dreAsset = (DREAsset) getHostIntent()
                    .getSerializableExtra("codePushDreAsset");
            List<String> instantModuleList = getHostIntent().getStringArrayListExtra(
                    "instantModuleList");
            // page.params must be non-null here; the value is cast to String.
            taskId = (String) page.params.get("taskID");
            if (dreAsset == null || instantModuleList == null || instantModuleList.isEmpty()
                    || TextUtils.isEmpty(taskId)) {
                finish();
                return;
            }

            DRETrackerUtilsKt.trackExecuteBegin(false, dreAsset);

            this.isCodePush = true;

            String moduleName = page.getModuleName();
            if (TextUtils.isEmpty(moduleName)) {
                ExceptionCallback exceptionCallback = DREConfigManager.getException(
                        "_HUMMER_SDK_NAMESPACE_DEFAULT_");
                if (exceptionCallback != null) {
                    exceptionCallback.onException(new Exception("dre moduleName is null"));
                }
                finish();
                return;
            }
            DREBundleInfo bundleInfo = DREAssetsUtilKt.getBundleInfo(dreAsset);
            // The instant modules are added to the bundle info before the pool is asked for the
            // code-push engine, so the engine is looked up with the extended info.
            bundleInfo.getInstantModuleList().addAll(instantModuleList);
            DREEngine codePushDREEngine = DREEnginePool.INSTANCE
                    .getCodePushDREEngine(bundleInfo);
            // Only this branch passes an explicit engine; the other createContext calls pass null.
            hmJSContext = DynamicRenderingEngine.createContext(hmContainer, namespace,
                    dreAsset, codePushDREEngine);
            this.hmContext = hmJSContext;
            hmJSContext.setPage(page);
            // onStart runs before the listener is set and the bundle runs, so the view-state
            // hooker is attached first.
            onStart();

            // The listener only ever sets taskResult to true; unparsable results are reported to
            // the default namespace's exception callback and leave it unchanged.
            codePushDREEngine.setCodePushResultListener(new CodePushResultListener() {
                @Override
                public void onReceivedResult(String result) {
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Example: {"error":0,"taskID":"t1"} sets taskResult true, while
                            // {"error":2,"taskID":"t1"} or a missing taskID (default "") leaves it
                            // as it was.
                            int error = jsonObject.optInt("error", -1);
                            String taskID = jsonObject.optString("taskID", "");
                            if (!TextUtils.isEmpty(taskID) && error == 0) {
                                taskResult = true;
                            }
                        } catch (Throwable e) {
                            ExceptionCallback exceptionCallback = DREConfigManager.getException(
                                    "_HUMMER_SDK_NAMESPACE_DEFAULT_");
                            if (exceptionCallback != null) {
                                exceptionCallback.onException(
                                        new Exception("DREActivityDelegate#onReceivedResult", e));
                            }
                        }
                    }
                }
            });
            runBundle(dreAsset);
        } else {
            String moduleName = page.getModuleName();
            if (TextUtils.isEmpty(moduleName)) {
                ExceptionCallback exceptionCallback = DREConfigManager.getException(
                        "_HUMMER_SDK_NAMESPACE_DEFAULT_");
                if (exceptionCallback != null) {
                    exceptionCallback.onException(new Exception("dre moduleName is null"));
                }
                finish();
                return;
            }

            // A pooled asset skips loading entirely, so the "loadAsset" trace is closed at once
            // and the "onStart" trace wraps context creation and runBundle.
            DREAsset assetFromEnginePool = DREEnginePool.INSTANCE.getAsset(moduleName);
            if (assetFromEnginePool != null) {
                HMLog.i(TAG, "onCreate: has DREEngine cache, loadAsset " + moduleName
                        + ", assetFromEnginePool=" + assetFromEnginePool);
                DRETrackRecord.INSTANCE.startEnd(getHostContext(), "loadAsset", "", "");
                DRETrackRecord.INSTANCE.start(getHostContext(), "onStart",
                        assetFromEnginePool.getVersion(), "");
                dreAssetOfRender = assetFromEnginePool;
                hmJSContext = DynamicRenderingEngine
                        .createContext(hmContainer, namespace, assetFromEnginePool, null);
                this.hmContext = hmJSContext;
                hmJSContext.setPage(page);
                HMLog.i(TAG, "onCreate: create DREContext=" + hmJSContext + " page=" + page);
                setPreparedPattern(assetFromEnginePool);
                onStart();
                runBundle(assetFromEnginePool);
                DRETrackRecord.INSTANCE.end(getHostContext(), "onStart", "", "");
            } else {
                DRETrackRecord.INSTANCE.start(getHostContext(), "loadAsset", "", "");
                // When fetchAsset returns null, the page waits for the asset manager to report an
                // update for this module.
                final DREAsset dreAsset = DREAssetManager.INSTANCE.fetchAsset(moduleName, true);
                HMLog.i(TAG, "onCreate: loadAsset " + moduleName + ", dreAsset=" + dreAsset);
                if (dreAsset == null) {
                    // Built at most once per delegate; a later onCreate on the same instance
                    // reuses the same listener.
                    if (updateListener == null) {
                        updateListener = new BaseAssetUpdateListener() {
                            @Override
                            public void onAssetUpdateFailed(@NonNull DREAsset asset,
                                    int errorCode, @NonNull String message) {
                                // The listener receives updates for every module, so events for
                                // other modules are ignored.
                                if (!moduleName.equals(asset.getModuleName())) {
                                    return;
                                }

                                // Unregisters itself on the first matching event, so only one
                                // outcome is handled per page.
                                DREAssetManager.INSTANCE.removeAssetUpdateListener(updateListener);

                                DREAsset dreAsset = null;
                                // Both tracking calls receive a null asset because there is no
                                // asset on this failure path.
                                DRETrackerUtilsKt.trackExecuteBegin(false, dreAsset);

                                DRETrackerUtilsKt.trackExecuteAssetNull(false, dreAsset);
                                // Goes through onPageRenderFailed so the host is told on the UI
                                // thread.
                                DREActivityDelegate.this
                                        .onPageRenderFailed(
                                                new IllegalStateException("Asset is null"));
                                DRETrackRecord.INSTANCE.end(
                                        DREActivityDelegate.this.getHostContext(),
                                        "loadAsset", "",
                                        asset.getVersion() + " fail");
                            }

                            @Override
                            public void onAssetUpdateSuccess(@NonNull DREAsset asset,
                                    @NonNull AssetUpdateListener.UpdateSuccessParam param) {
                                if (!moduleName.equals(asset.getModuleName())) {
                                    return;
                                }
                                DREAssetManager.INSTANCE.removeAssetUpdateListener(updateListener);
                                DRETrackRecord.INSTANCE.end(
                                        DREActivityDelegate.this.getHostContext(),
                                        "loadAsset", "",
                                        asset.getVersion() + " success");
                                // assetReady posts to the UI thread, since this callback may
                                // arrive on another thread.
                                setPreparedPattern(asset);
                                DREActivityDelegate.this.assetReady(asset);
                            }
                        };
                    }
                    DREAssetManager.INSTANCE.addAssetUpdateListener(updateListener);
                } else {
                    DRETrackRecord.INSTANCE.end(getHostContext(), "loadAsset", "",
                            dreAsset.getVersion() + " success");
                    setPreparedPattern(dreAsset);
                    assetReady(dreAsset);
                }
            }
        }
    }

    /**
     * Callable from any thread; the work always runs on the UI thread.
     */
    public void assetReady(DREAsset dreAsset) {
        ThreadUtils.runOnUiThread(() -> assetReadyInternal(dreAsset));
    }


    /**
     * Reuses the current context when it already has an engine; otherwise it creates one and
     * starts it before running the bundle.
     */
    private void assetReadyInternal(DREAsset asset) {
        DRETrackRecord.INSTANCE.start(getHostContext(), "onStart", asset.getVersion(), "");
        dreAssetOfRender = asset;
        DREContext hmJSContext = this.hmContext;
        if (hmJSContext == null || hmJSContext.mEngine == null) {
            hmJSContext = DynamicRenderingEngine
                    .createContext(hmContainer, getNamespace(), asset, null);
            this.hmContext = hmJSContext;
            onStart();
        }
        hmJSContext.setPage(page);
        runBundle(asset);
        DRETrackRecord.INSTANCE.end(getHostContext(), "onStart", "", "");
    }

    /**
     * initHummer must come before renderHummer, because the render reads the callback that
     * initHummer installs.
     */
    private void runBundle(DREAsset asset) {
        if (DebugUtil.isDebuggable()) {
            // The trace section is opened and closed only in debuggable builds.
            Trace.beginSection("DREActivity runBundle");
        }
        initHummer(asset);
        renderHummer();

        if (DebugUtil.isDebuggable()) {
            Trace.endSection();
        }
    }

    /**
     * With the toggle on, marks as current every pattern mode of this module whose versionCode
     * matches the asset's; other entries are left as they are. Example: asset versionCode 12 with
     * modes [10, 12] flags only the second.
     */
    private void setPreparedPattern(DREAsset asset) {
        if (DRERuntimeSwitch.INSTANCE
                .isRuntimeToggleOn("dre_router_optimization_navigate_path")) {
            ConcurrentHashMap<String, ArrayList<DRENavigatePatternMode>> businessPatternMap
                    = DREAssetManager.INSTANCE.getBusinessPatternMap();
            if (businessPatternMap.containsKey(asset.getModuleName())) {
                ArrayList<DRENavigatePatternMode> patternModeList = businessPatternMap
                        .get(asset.getModuleName());
                if (patternModeList != null) {
                    for (DRENavigatePatternMode patternMode : patternModeList) {
                        if (patternMode.getVersionCode() == asset.getVersionCode()) {
                            patternMode.setCurrentUsed(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when page is already set; otherwise it falls back to an empty NavPage with an
     * empty params map, so later params lookups do not hit a null map.
     */
    public void initData() {
        if (page == null) {
            // 获取Intent
            page = getPageInfo();
            HMLog.i(TAG, "initData: intent" + getHostIntent());
            if (page == null) {
                page = new NavPage();
                page.params = new HashMap<>();
            }
            // Adds a session id to the page's tracking data whether the page came from the intent
            // or is the empty fallback.
            DRETrackerUtilsKt.appendSessionIdInDreTrackingData(page);
        }
    }

    /**
     * Expects hmContext to be set; host registration happens first, and the page url and page are
     * then copied onto the context.
     */
    public void initHummer(DREAsset asset) {
        boolean showBundleFlag = AssetDebugUtil.getEnable();
        if (showBundleFlag) {
            LogUtils.i(TAG, "DRE-ENGINE show bundle: " + hmContext.mEngine.getBundleInfo());
        }

        initDRERegister(hmContext);
        if (isDestroyed.get()) {
            return;
        }

        hmContext.setPageUrl(page.url);
        hmContext.setPage(page);

        // Both outcomes go through this delegate's onPageRender methods, which post to the UI
        // thread; on success the debug tag is added first when isShowTag is on.
        hmContext.setRenderCallback(new HummerRenderCallback() {

            @Override
            public void onSucceed(DREContext hmContext, JSValue jsPage) {
                if (DynamicRenderingEngine.isShowTag()) {
                    createDRETagForLocalTest(hmContext, hmContext.mEngine.getBundleInfo());
                }
                onPageRenderSucceed(hmContext, jsPage);
            }

            @Override
            public void onFailed(Exception e) {
                onPageRenderFailed(e);
            }
        });
    }

    /**
     * Adds a small "DRE" label overlay to the container; tapping it shows the bundle info, AOT
     * build version, template hit rate and log path in a dialog.
     */
    public void createDRETagForLocalTest(DREContext hmContext, final DREBundleInfo bundleInfo) {
        FrameLayout rootView = new FrameLayout(getHostContext());
        TextView textView = new TextView(getHostContext());
        rootView.addView(textView);
        textView.setText("DRE");
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.parseColor("#33000000"));
        textView.setOnClickListener(v -> {
            IAotEntry aotEntry = AotTemplateHelper.INSTANCE.getAotEntry(bundleInfo.getBundleName());
            String aotInfo = "";
            if (aotEntry != null) {
                aotInfo = "v" + aotEntry.getBuildVersion();
            }
            Triple<Integer, Integer, Float> hitRateInfo = AotTemplateHelper.INSTANCE.getHitRate(bundleInfo.getBundleName());
            String hitRateInfoStr = "";
            if (hitRateInfo != null) {
                // Example: Triple(45, 60, 0.75f) formats as "45/60=75.00%".
                hitRateInfoStr = String.format(Locale.getDefault(), "%d/%d=%.2f%%", hitRateInfo.getFirst(), hitRateInfo.getSecond(), hitRateInfo.getThird() * 100);
            }
            AlertDialog dialog = new AlertDialog.Builder(getHostContext())
                    .setMessage(
                            bundleInfo.getBundleInfo() + ", renderMode: " + "RenderMode: V3"
                                    + ", aot: " + aotInfo + " hitRate " + hitRateInfoStr
                                    + "\n \n logPath:" + DRELogger.INSTANCE.getLogPath() + "\n \n adb pull "
                                    + DRELogger.INSTANCE.getLogPath() + " ~/Downloads/"
                    ).show();
            // Makes the dialog text selectable so the log path can be copied; if the message view
            // is not found, the error is printed and ignored.
            try {
                ((TextView) dialog.getWindow().getDecorView()
                        .findViewById(android.R.id.message)).setTextIsSelectable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Wraps the FrameLayout in a DREBase so it takes part in the container's Yoga layout.
        DREBase dreBase = new DREBase<FrameLayout>(hmContext) {
            @Override
            public FrameLayout createViewInstance(Context context) {
                return rootView;
            }
        };
        // Placed absolutely, 4dp in from the start edge and 2 percent up from the bottom.
        dreBase.getYogaNode().setPositionType(YogaPositionType.ABSOLUTE);

        dreBase.getYogaNode().setPosition(YogaEdge.START,
                DPUtil.dp2px(getHostContext(), 4));
        dreBase.getYogaNode().setPositionPercent(YogaEdge.BOTTOM, 2);
        getDREContainer().addView(dreBase);
    }


    /**
     * Always reached on the UI thread through the posted lambdas.
     */
    private void onPageRenderSucceedInternal(@NonNull DREContext hmContext,
            @NonNull JSValue page) {
        renderHost.onPageRenderSucceed(hmContext, page);
    }

    private void onPageRenderFailedInternal(Exception e) {
        renderHost.onPageRenderFailed(e);
    }

    /**
     * Attaches the view-state hooker before starting the context; does nothing while no context
     * exists.
     */
    public void onStart() {

        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onStart-" + this + " hmContext=" + hmContext);
        }
        if (this.hmContext != null) {
            this.hmContext.viewStateHooker = dreViewStateHooker;
            this.hmContext.onStart();
        }
    }

    public void onResume() {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onResume-" + this + " hmContext=" + hmContext);
        }
        if (this.hmContext != null) {
            this.hmContext.onResume();
        }
    }

    public void onPause() {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onPause-" + this + " hmContext=" + hmContext);
        }
        if (this.hmContext != null) {
            this.hmContext.onPause();
        }
    }

    /**
     * Besides stopping the context, this runs every pending launch task with a null module and 0L.
     */
    public void onStop() {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onStop-" + this + " hmContext=" + hmContext);
        }
        if (this.hmContext != null) {
            this.hmContext.onStop();
        }
        DRELaunchOpt.INSTANCE.runAllPendingTasks(null, 0L);
    }

    /**
     * Unregisters any waiting asset listener first, then destroys the context, marks the delegate
     * destroyed, releases the debugger and hooker, and finally frees the code-push engine.
     */
    public void onDestroy() {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onDestroy-" + this);
        }
        // A still-registered listener is removed so the asset manager no longer calls back into
        // this page.
        if (updateListener != null) {
            boolean result = DREAssetManager.INSTANCE.removeAssetUpdateListener(updateListener);
            if (result && DREAssetManager.INSTANCE.fetchAsset(page.getModuleName(), false) != null) {
                DRETrackerUtilsKt
                        .trackError(TrackErrorCode.ERROR_CODE_NO_ASSET_GET, "asset finally not fetched, page error", page, null);
            }
        }
        if (this.hmContext != null) {
            this.hmContext.onDestroy();
        }
        // Read by initHummer so a render that starts after this point skips setup.
        isDestroyed.set(true);

        if (DebugUtil.isDebuggable() && hmContext != null) {
            DREDebugger.release(hmContext);
        }

        if (dreViewStateHooker != null) {
            dreViewStateHooker.onDestroy();
        }

        // Reads "codePushDreAsset" from page.params to find the engine to release; any failure is
        // reported to the default namespace's exception callback instead of being thrown.
        if (isCodePush) {
            try {
                if (page != null && page.params != null) {
                    DREAsset dreAsset = (DREAsset) page.params.get("codePushDreAsset");
                    DREBundleInfo bundleInfo = DREAssetsUtilKt.getBundleInfo(dreAsset);
                    DREEnginePool.INSTANCE.releaseCodePushDREEngine(bundleInfo);
                }
            } catch (Throwable e) {
                ExceptionCallback exceptionCallback = DREConfigManager.getException(
                        "_HUMMER_SDK_NAMESPACE_DEFAULT_");
                if (exceptionCallback != null) {
                    exceptionCallback.onException(
                            new Exception("DREActivityDelegate#onDestroy isCodePush", e));
                }
            }
        }
    }

    /**
     * Clears isActive so the next appActive call emits again.
     */
    public void appEnterBackground() {
        if (this.hmContext != null && this.hmContext.mEngine != null) {
            this.isActive = false;
            this.hmContext.mEngine
                    .callJsFunction("DREEventEmitter", "emit", "APP_ENTER_BACKGROUND");
        }
    }

    /**
     * Emits only when moving from inactive to active, so repeated calls send a single event.
     */
    public void appActive() {
        if (this.hmContext != null && this.hmContext.mEngine != null && !this.isActive) {
            this.isActive = true;
            this.hmContext.mEngine
                    .callJsFunction("DREEventEmitter", "emit", "APP_BECOME_ACTIVE");
        }
    }

    /**
     * Emits only once until homePageDisappear clears isAppeared.
     */
    public void homePageAppear() {
        if (this.hmContext != null && this.hmContext.mEngine != null && !this.isAppeared) {
            this.isAppeared = true;
            this.hmContext.mEngine
                    .callJsFunction("DREEventEmitter", "emit", "DRE_HOMEPAGE_APPEAR");
        }
    }

    public void homePageDisappear() {
        if (this.hmContext != null && this.hmContext.mEngine != null) {
            this.isAppeared = false;
            this.hmContext.mEngine
                    .callJsFunction("DREEventEmitter", "emit", "DRE_HOMEPAGE_DISAPPEAR");
        }
    }

    /**
     * Only ACTION_DOWN clears focus; all other actions are ignored.
     */
    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FocusUtil.clearFocus(getHostContext());
        }
    }

    public void onNewIntent(Intent intent) {
        if (hmContext != null) {
            this.hmContext.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onActivityResult-" + this + " resultCode=" + resultCode + " hmContext=" + hmContext);
        }
        if (this.hmContext != null) {
            this.hmContext.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean useSkeleton() {
        return hasSkeleton;
    }

    public NavPage getPage() {
        return this.page;
    }

    /**
     * After forwarding to the context, emits a page-view report event when the lifecycle toggle is
     * on; it defaults to true.
     */
    public void onAppInForeground() {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.i(TAG, "onAppInForeground-" + this + " hmContext=" + hmContext);
        }
        if (this.hmContext != null) {
            this.hmContext.onAppInForeground();
            if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_report_pv_or_impression_opt", true) && this.hmContext.mEngine != null) {
                this.hmContext.mEngine
                        .callJsFunction("DREEventEmitter", "emit", "APP_BECOME_ACTIVE_REPORT_PAGE_VIEW");
            }
        }
    }

    /**
     * Mirrors onAppInForeground, emitting a tracking-cleanup event under the same toggle.
     */
    public void onAppInBackground() {
        if (this.hmContext != null) {
            this.hmContext.onAppInBackground();
            if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_report_pv_or_impression_opt", true) && this.hmContext.mEngine != null) {
                this.hmContext.mEngine
                        .callJsFunction("DREEventEmitter", "emit", "APP_ENTER_BACKGROUND_CLEAN_TRACKING_RECORDS");
            }
        }
    }

    /**
     * Does nothing in this class; onCreate calls it on every early exit.
     */
    public void finish() {
    }

    /**
     * The same namespace string is used throughout this class to look up exception callbacks.
     */
    public String getNamespace() {
        return "_HUMMER_SDK_NAMESPACE_DEFAULT_";
    }
}

/*
 * Runs one of many unrelated deferred tasks through a single Runnable type. The constructor fixes
 * a task id, a target and an argument. run switches on the id, casts target and argument to the
 * types that case expects, and does the work. Tasks include forwarding a camera open event and
 * surface info, tracking preview stream state, rebuilding an indexed list and its letter bar,
 * loading React Native sub-bundles, and starting a React root view with timing reports. Others
 * deliver badge, tab-status, upload, function, network and risk-token results. A mismatched id and
 * payload surfaces only as a ClassCastException inside run.
 */
package androidx.camera.camera2.internal.compat;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.camera.core.impl.e1;
import androidx.camera.core.j2;
import androidx.camera.core.v0;
import androidx.camera.view.PreviewView;

import com.renreren.common.ui.indexablerv.IndexAdapter;
import com.renreren.common.ui.indexablerv.IndexBar;
import com.renreren.common.ui.indexablerv.IndexItem;
import com.renreren.common.ui.indexablerv.IndexableAdapter;
import com.renreren.common.ui.indexablerv.IndexableItem;
import com.renreren.common.ui.indexablerv.IndexableLayout;
import com.beeasy.toppay.R;
import com.facebook.FacebookSdk;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.util.VersionComparator;
import com.ixtefen.reactpush.v1.load.BundleLoader;
import com.ixtefen.reactpush.v2.load.ReactPushBundleLoader;
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo;
import com.dalveren.app.data.viewmodel.noti.NotiFolderInfo;
import com.dalveren.app.dynamic.wrapper.DynamicNavigator;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import com.dalveren.app.react.ReactActivity3;
import com.dalveren.app.react.ReactBaseView;
import com.dalveren.app.react.context.MultiContextManager;
import com.dalveren.app.safemode.SafeModeHelper;
import com.dalveren.app.safemode.SafeModeRecoveryCallback;
import com.dalveren.app.safemode.domain.model.CrashType;
import com.dalveren.app.ui.actionbox2.item.FolderItemView;
import com.dalveren.app.ui.actionbox2.view.head.ActionBoxHeadView;
import com.dalveren.app.ui.home.react.ReactTabView;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.dre.base.bean.LazyReadOnlyMapWrapper;
import com.dalveren.leego.packagemanager.util.DREManifestUtil;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssListenerB;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssUploadManager;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;
import com.dalveren.react.modules.imageview.util.ImageExecutor;
import com.dalveren.dalnezo.auth.biometric.model.param.CloseBiometricResponse;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import kotlin.jvm.functions.Function1;

public final class y implements Runnable {
    /**
     * Selects the switch case. Ids 0 to 14 have their own cases, and any other value, including a
     * negative one, runs the default.
     */
    public final int a;
    /**
     * Object the selected case casts and acts on. Its type depends on a.
     */
    public final Object b;
    /**
     * Value passed to or read by the selected case. Its type depends on a.
     */
    public final Object c_4;

    @Override
    public final void run() {
        int taskId = this.a;
        // Only the letter-bar case uses this list, and only in show-all mode. Otherwise it stays
        // null and is never read.
        ArrayList headerLetters = null;
        // Read only by the tab case, which clears it when the bundle name is missing or its plugin
        // is not ready.
        boolean pluginReady = true;
        switch (taskId) {
            case 0:
                w.b_2 stateCallbackWrapper = (w.b_2) this.b;
                CameraDevice cameraDevice = (CameraDevice) this.c_4;
                // Runs on the executor that w.b_2 posted this task to, so the wrapped callback
                // never sees the camera thread directly.
                stateCallbackWrapper.a.onOpened(cameraDevice);
                return;
            case 1:
                // The listener must be an androidx.camera.view.i, or the cast below throws.
                j2.h surfaceListener = (j2.h) this.b;
                j2.g surfaceInfo = (j2.g) this.c_4;
                ((androidx.camera.view.i) surfaceListener).a(surfaceInfo);
                return;
            case 2:
                e1.a_2 observerWrapper = (e1.a_2) this.b;
                e1.b_2 result = (e1.b_2) this.c_4;
                // Updates are acted on only while the wrapper's flag is set. Otherwise the result
                // is dropped without touching the observer.
                if (observerWrapper.a.get()) {
                    Throwable error = result.b;
                    // On an error result, any pending future is cancelled without interruption and
                    // the stream is reported IDLE. Flag f is left unchanged on this path.
                    if (error != null) {
                        androidx.camera.view.f streamStateObserver = (androidx.camera.view.f) observerWrapper.b;
                        Future<?> future = streamStateObserver.e;
                        if (future != null) {
                            future.cancel(false);
                            streamStateObserver.e = null;
                        }
                        streamStateObserver.a(PreviewView.StreamState.IDLE);
                        return;
                    }
                    androidx.camera.view.f stateObserver = (androidx.camera.view.f) observerWrapper.b;
                    androidx.camera.core.impl.y.a_2 cameraState = (androidx.camera.core.impl.y.a_2) result.a_5;
                    // Any closing or released state reports IDLE. If a wait was started (f true),
                    // f is cleared and the stored future is cancelled and dropped.
                    if (cameraState == androidx.camera.core.impl.y.a_2.CLOSING || cameraState == androidx.camera.core.impl.y.a_2.CLOSED || cameraState == androidx.camera.core.impl.y.a_2.RELEASING || cameraState == androidx.camera.core.impl.y.a_2.RELEASED) {
                        stateObserver.a(PreviewView.StreamState.IDLE);
                        if (stateObserver.f) {
                            stateObserver.f = false;
                            Future<?> future2 = stateObserver.e;
                            if (future2 != null) {
                                future2.cancel(false);
                                stateObserver.e = null;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Opening, open or pending-open states start a new wait only when f is false,
                    // so repeated OPEN events do not chain duplicate futures.
                    if ((cameraState == androidx.camera.core.impl.y.a_2.OPENING || cameraState == androidx.camera.core.impl.y.a_2.OPEN || cameraState == androidx.camera.core.impl.y.a_2.PENDING_OPEN) && !stateObserver.f) {
                        androidx.camera.core.impl.x cameraInfo = stateObserver.a;
                        stateObserver.a(PreviewView.StreamState.IDLE);
                        ArrayList pendingCallbacks = new ArrayList();
                        // The chained future is kept in e so the closing and error paths can
                        // cancel it. The same pendingCallbacks list is shared by view.c and view.d
                        // in this chain.
                        stateObserver.e = androidx.camera.core.impl.utils.futures.g.h(
                                androidx.camera.core.impl.utils.futures.d.a(androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new androidx.camera.view.c(cameraInfo, stateObserver, pendingCallbacks)))
                                        .c(new androidx.camera.view.b_2(stateObserver), androidx.camera.core.impl.utils.executor.a_2.a()),
                                new v0(stateObserver), androidx.camera.core.impl.utils.executor.a_2.a());
                        androidx.camera.core.impl.utils.futures.g.a(stateObserver.e, new androidx.camera.view.d(cameraInfo, stateObserver, pendingCallbacks), androidx.camera.core.impl.utils.executor.a_2.a());
                        // Set only after e is stored, so the closing branch always finds the
                        // future it has to cancel.
                        stateObserver.f = true;
                        return;
                    }
                    return;
                }
                return;
            case 3:
                IndexableLayout indexableLayout = (IndexableLayout) this.b;
                ArrayList newItems = (ArrayList) this.c_4;
                IndexAdapter indexAdapter = indexableLayout.indexAdapter;
                // Old rows are removed only when a previous list exists and items holds more than
                // headers plus footers. For example, with 2 headers, 1 footer and 3 items, 3 > 3
                // is false and removeAll is skipped.
                if (indexAdapter.dataItems != null) {
                    int size = indexAdapter.items.size();
                    int headerCount = indexAdapter.headers.size();
                    if (size > indexAdapter.footerItems.size() + headerCount) {
                        indexAdapter.items.removeAll(indexAdapter.dataItems);
                    }
                }
                indexAdapter.dataItems = newItems;
                // New rows are inserted right after the headers, so headers stay first and footers
                // last.
                indexAdapter.items.addAll(indexAdapter.headers.size(), newItems);
                indexAdapter.notifyDataSetChanged();
                boolean showAllLetters = indexableLayout.showAllLetters;
                IndexBar indexBar = indexableLayout.indexBar;
                ArrayList<IndexItem> items = indexableLayout.indexAdapter.items;
                // The bar shares the adapter's item list, and its letters and positions are
                // rebuilt from scratch on every update.
                indexBar.items = items;
                indexBar.indexLetters.clear();
                indexBar.letterPositions.clear();
                if (showAllLetters) {
                    // In show-all mode the bar starts from the full letter resource. The list is
                    // copied into an ArrayList because Arrays.asList is fixed-size and the later
                    // adds would throw.
                    indexBar.indexLetters = Arrays.asList(indexBar.getResources().getStringArray(R.array.indexable_letter));
                    indexBar.indexLetters = new ArrayList(indexBar.indexLetters);
                    headerLetters = new ArrayList();
                }
                for (int position = 0; position < items.size(); position++) {
                    IndexItem indexableItem = items.get(position);
                    // Only title rows count: item type Integer.MAX_VALUE - 1, or a row with no
                    // data. Rows whose title is empty are ignored.
                    if (indexableItem.itemType == Integer.MAX_VALUE - 1 || indexableItem.data == null) {
                        String indexTitle = indexableItem.indexTitle;
                        if (!TextUtils.isEmpty(indexTitle)) {
                            // Show-all mode keeps the resource letters and appends "#" titles. It
                            // collects each title that is missing from the resource into
                            // headerLetters once.
                            if (!showAllLetters) {
                                indexBar.indexLetters.add(indexTitle);
                            } else if ("#".equals(indexTitle)) {
                                indexBar.indexLetters.add("#");
                            } else if (indexBar.indexLetters.indexOf(indexTitle) < 0 && !headerLetters.contains(indexTitle)) {
                                headerLetters.add(indexTitle);
                            }
                            // The first position of a title wins. With title A at rows 0 and 5,
                            // for example, A maps to 0 and jumps to its earliest row.
                            if (!indexBar.letterPositions.containsKey(indexTitle)) {
                                indexBar.letterPositions.put(indexTitle, position);
                            }
                        }
                    }
                }
                if (showAllLetters) {
                    // Titles absent from the resource go ahead of the standard letters, in order
                    // of first appearance.
                    indexBar.indexLetters.addAll(0, headerLetters);
                }
                indexBar.requestLayout();
                // The change listener fires only after the bar is rebuilt, then the layout
                // refreshes its views.
                IndexableAdapter.ChangeListener changeListener = indexableLayout.indexableAdapter.changeListener;
                if (changeListener != null) {
                    changeListener.onChanged();
                }
                indexableLayout.refreshViews();
                return;
            case 4:
                FacebookSdk.f((Context) this.b, (String) this.c_4);
                return;
            case 5:
                ReactPushBundleLoader reactPushBundleLoader = (ReactPushBundleLoader) this.b;
                List<String> bundleNames = (List) this.c_4;
                ExecutorService executorService = ReactPushBundleLoader.executor;
                PixelDensity.logger.info("Loading sub-bundles: " + TextUtils.join(", ", bundleNames));
                for (String bundleName : bundleNames) {
                    // A bundle is loaded only if bundleStates knows it and does not have it marked
                    // TRUE. Unknown and already-loaded names take the skip path below.
                    if (reactPushBundleLoader.bundleStates.containsKey(bundleName) && !Boolean.TRUE.equals(reactPushBundleLoader.bundleStates.get(bundleName))) {
                        ReactContext reactContext = null;
                        ReactInstanceManager reactInstanceManager = reactPushBundleLoader.instanceManager;
                        CatalystInstance catalystInstance = null;
                        // Without an instance manager or a current context, catalystInstance stays
                        // null, so nothing is loaded or marked.
                        if (reactInstanceManager != null && (reactContext = reactInstanceManager.getCurrentReactContext()) != null) {
                            catalystInstance = reactContext.getCatalystInstance();
                        }
                        PixelDensity.logger.info("Loading sub-bundle: " + bundleName);
                        // Example: bundle name home becomes bundlePath followed by home.bundle.
                        String bundleFile = reactPushBundleLoader.bundlePath.concat(bundleName).concat(".bundle");
                        try {
                            // The static VersionComparator.seen set stops the same file from being
                            // loaded twice, and a destroyed instance is skipped.
                            if (catalystInstance != null && !catalystInstance.isDestroyed() && !VersionComparator.seen.contains(bundleFile)) {
                                catalystInstance.loadScriptFromFile(bundleFile, bundleFile, false);
                                VersionComparator.seen.add(bundleFile);
                            }
                        } catch (Exception exception) {
                            PixelDensity.logger.error(exception);
                        }
                        // The bundle is marked loaded even when loading threw, so a failing bundle
                        // is not retried. Without a runtime it stays unmarked for a later request.
                        if (catalystInstance != null) {
                            reactPushBundleLoader.bundleStates.put(bundleName, Boolean.TRUE);
                            PixelDensity.logger.info("Loaded sub-bundles successfully: " + bundleName);
                        }
                        // onLoadFinished fires once per requested name, whether the bundle loaded,
                        // failed, was skipped or was left unmarked.
                        BundleLoader.LoadCallback loadCallback = reactPushBundleLoader.callback;
                        if (loadCallback != null) {
                            loadCallback.onLoadFinished();
                        }
                        continue;
                    }
                    PixelDensity.logger.info("Loading sub-bundle: " + bundleName + " is already loaded, skipping");
                    BundleLoader.LoadCallback skipCallback = reactPushBundleLoader.callback;
                    if (skipCallback != null) {
                        skipCallback.onLoadFinished();
                    }
                }
                return;
            case 6:
                ((com.google.android.exoplayer2.source.ads.b_2) this.b).getClass();
                throw null;
            case 7:
                com.google.android.exoplayer2.video.n.a_2 listenerHolder = (com.google.android.exoplayer2.video.n.a_2) this.b;
                com.google.android.exoplayer2.decoder.e decoderInfo = (com.google.android.exoplayer2.decoder.e) this.c_4;
                com.google.android.exoplayer2.video.n videoListener = listenerHolder.b;
                int utilValue = com.google.android.exoplayer2.util.Util.SDK_INT;
                videoListener.B(decoderInfo);
                return;
            case 8:
                ReactActivity3.StartReactTask startReactTask = (ReactActivity3.StartReactTask) this.b;
                Bundle bundle = (Bundle) this.c_4;
                // A finishing activity is left untouched: no indicator change, no start and no
                // timing report.
                if (!startReactTask.activity.isFinishing()) {
                    com.dalveren.app.react.PageLoadingIndicator loadingIndicator = startReactTask.activity.loadingIndicator;
                    if (loadingIndicator != null) {
                        loadingIndicator.setVisible(false);
                    }
                    ReactActivity3 reactActivity = startReactTask.activity;
                    ReactRootView reactRootView = reactActivity.rootView;
                    if (reactRootView != null) {
                        try {
                            // Any Throwable from starting or reporting goes to the safe-mode
                            // reporter instead of escaping run.
                            reactRootView.startReactApplication(com.dalveren.app.react.ReactManager.getInstance().getReactInstanceManager(), reactActivity.moduleName, bundle);
                            long currentTimeMillis = System.currentTimeMillis();
                            ReactActivity3 startedActivity = startReactTask.activity;
                            // Measured from activity creation until just after
                            // startReactApplication returns.
                            long startupDuration = currentTimeMillis - startedActivity.createTime;
                            // Click-to-render is reported at most once per activity. It needs a
                            // recorded click time and a module name, and a non-negative
                            // difference; for example, a click at 1000 and now at 1350 reports
                            // 350.
                            if (!startedActivity.clickToRenderReported && startedActivity.clickTime >= 0 && !TextUtils.isEmpty(startedActivity.moduleName)) {
                                long clickToRenderTime = currentTimeMillis - startReactTask.activity.clickTime;
                                if (clickToRenderTime >= 0) {
                                    ReactActivity3 reportingActivity = startReactTask.activity;
                                    String moduleName = reportingActivity.moduleName;
                                    DynamicNavigator dynamicNavigator = DynamicNavigator.INSTANCE;
                                    RnFlowReporter.reportNavigatorFirstScreen(clickToRenderTime, moduleName, "rn_click_to_render", "RN63", dynamicNavigator.isRnPreloadEnabled());
                                    reportingActivity.clickToRenderReported = true;
                                }
                            }
                            // If the report tag is already set, the duration is reported at once
                            // and renderDuration is reset to -1. Otherwise the value stays in
                            // renderDuration. The lock serializes access to these fields.
                            synchronized (startReactTask.activity.renderTimeLock) {
                                startReactTask.activity.renderDuration = startupDuration;
                                String pluginName = startReactTask.activity.renderReportTag;
                                if (pluginName != null) {
                                    RnFlowReporter.reportCreateToRenderPlugin(startupDuration, startReactTask.activity.moduleName, pluginName);
                                    startReactTask.activity.renderDuration = -1;
                                }
                            }
                            return;
                        } catch (Throwable throwable) {
                            SafeModeHelper.reportError(throwable, CrashType.RN_CRITICAL_ERROR_PLATFORM, new HashMap(), SafeModeRecoveryCallback.INSTANCE);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 9:
                NotiBadgeInfo notiBadgeInfo = (NotiBadgeInfo) this.b;
                ActionBoxHeadView actionBoxHeaderView = (ActionBoxHeadView) this.c_4;
                int headerInit = ActionBoxHeadView.STATIC_INIT;
                NotiFolderInfo updatedNotiFolder = notiBadgeInfo.getUpdatedNotiFolder();
                // With no updated folder the view is left as it is.
                if (updatedNotiFolder != null) {
                    // A folder id with no view skips the unread update but can still update the
                    // activity count below.
                    FolderItemView folderItemView = actionBoxHeaderView.folderItems.get(updatedNotiFolder.getNotiFolderId());
                    if (folderItemView != null) {
                        folderItemView.setUnreadCount(updatedNotiFolder.getUnreadCount());
                    }
                    // Folder id 51 also sets the header's separate activity unread count.
                    if (updatedNotiFolder.getNotiFolderId() == 51) {
                        actionBoxHeaderView.setActivityUnreadCount(updatedNotiFolder.getUnreadCount());
                        return;
                    }
                    return;
                }
                return;
            case 10:
                ReactTabView reactTabView = (ReactTabView) this.b;
                String tabModuleName = (String) this.c_4;
                int tabInit = ReactTabView.STATIC_INIT;
                try {
                    String parseBundleName = RnFlowReporter.parseBundleName(tabModuleName);
                    // Download status is queried only for a known bundle name. A null name counts
                    // as not downloaded and not ready.
                    boolean isPluginDownloaded = parseBundleName != null ? MultiContextManager.INSTANCE.isPluginDownloaded(parseBundleName) : false;
                    if (parseBundleName == null || !reactTabView.pluginChecker.arePluginsReady(Collections.singletonList(parseBundleName))) {
                        pluginReady = false;
                    }
                    String loadStatus = RnFlowReporter.loadStatus(parseBundleName, isPluginDownloaded, pluginReady);
                    // loadStatus is updated on every run. The report is sent only while createTime
                    // is non-negative, and createTime is then set to -1, so it happens once.
                    synchronized (reactTabView.stateLock) {
                        reactTabView.loadStatus = loadStatus;
                        long createTime = reactTabView.createTime;
                        if (createTime >= 0) {
                            RnFlowReporter.reportCreateToRenderPlugin(createTime, tabModuleName, loadStatus);
                            reactTabView.createTime = -1;
                        }
                    }
                    return;
                } catch (Exception exception) {
                    Logger2.error("_RN_tab", "computePluginLoadStatus failed", exception);
                    return;
                }
            case 11:
                DREManifestUtil.parseImageManifestLazily((DREAsset) this.b, (LazyReadOnlyMapWrapper) this.c_4);
                return;
            case 12:
                UssListenerB ussListenerB = (UssListenerB) this.b;
                FileUploadResult fileUploadResult = (FileUploadResult) this.c_4;
                // The listener gets both the built result and the error mapped from the result's
                // stage. With no listener, both are discarded.
                InnerFileUploadResult buildUploadResult = UssUploadManager.buildUploadResult(ussListenerB.owner, fileUploadResult, null, true);
                UploadManager.UploadError uploadError = ussListenerB.owner.toUploadError(fileUploadResult.stage);
                UploadManager.UploadCallback uploadCallback = ussListenerB.owner.listener;
                if (uploadCallback != null) {
                    ((UploadCallbackAdapter) uploadCallback).onUploadFinished(buildUploadResult, uploadError);
                    return;
                }
                return;
            case 13:
                Function1 function1 = (Function1) this.b;
                Object value = this.c_4;
                kotlin.Lazy executorLazy = ImageExecutor.executor;
                // A null function makes this case a no-op.
                if (function1 != null) {
                    function1.invoke(value);
                    return;
                }
                return;
            case 14:
                ((GatewayCallback) this.b).onSuccess((CloseBiometricResponse) this.c_4);
                return;
            default:
                // Every id outside 0 to 14 ends here and must carry a RiskTokenManager2 and a Map.
                RiskTokenManager2.accessPollGrayExtResult((RiskTokenManager2) this.b, (Map) this.c_4);
                return;
        }
    }

    /**
     * Nothing is validated here. The pairing of id with target and argument types is checked only
     * by the casts inside run.
     */
    public y(int taskId, Object target, Object argument) {
        this.a = taskId;
        this.b = target;
        this.c_4 = argument;
    }
}

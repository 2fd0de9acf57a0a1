/*
 * Maps a method name from script code onto a DRERecyclerView call. Positional arguments are
 * unpacked from a DREArray, and JSCallback arguments are wrapped in VVCallBackWrapper. Most cases
 * run on the calling thread and fall through to a shared tail that ends the trace section and
 * resolves the DREPromise with res. getAsyncItemBound, getItemBound and scrollStickyViewToTop
 * return early and settle the promise later, from a callback or a UI-thread runnable. Unknown
 * names do nothing and resolve with null.
 */
package com.dalveren.leego.render.v3;

import android.os.Looper;
import android.os.Trace;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.js.core.engine.JSCallback;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.uimanager.VVCallBackWrapper;
import com.dalveren.monitor.trace.Tracer;

public class ViewInvokerHelper {
    public static void invoke(
        final DRERecyclerView instance,
        String method,
        final DREArray params,
        final DREPromise promise
    ) {
        // Every path must close this section: the three early-return cases call endSection
        // themselves, and all others reach the shared tail.
        Trace.beginSection("ViewInvoke" + method);
        // Stays null for every case except getDataByKey, so most calls resolve with null.
        Object res = null;
        switch (method) {
            case "registerTopVisibleIndexChangeAction":
                // Callback-registering cases expect the JSCallback at index 0; a different type
                // there throws ClassCastException from the cast.
                instance.registerTopVisibleIndexChangeAction(new VVCallBackWrapper(
                    (JSCallback) params.get(0)));
                break;
            case "reloadData":
                instance.reloadData();
                break;
            case "registerOnOverScrollTop":
                instance.registerOnOverScrollTop(new VVCallBackWrapper(
                    (JSCallback) params.get(0)));
                break;
            case "registerOnOverScrollBottom":
                instance.registerOnOverScrollBottom(new VVCallBackWrapper(
                    (JSCallback) params.get(0)));
                break;
            case "registerOnScrollEnd":
                instance.registerOnScrollEnd(new VVCallBackWrapper(
                    (JSCallback) params.get(0)));
                break;
            case "scrollToIndexWithConfig":
                // Arguments are the index at 0, a config string at 1 and the completion callback
                // at 2.
                instance.scrollToIndexWithConfig(
                    params.getInt(0),
                    params.getString(1),
                    new VVCallBackWrapper((JSCallback) params.get(2)));
                break;
            case "getAsyncItemBound":
                // The work is posted to the UI thread and the trace section ends right after
                // posting, so the section does not cover the bound lookup itself.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tracer spans are recorded only when the runnable really executes on the
                        // main looper.
                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            Tracer.begin("run", "com/dalveren/leego/render/v3/ViewInvokerHelper$2", "runnable");
                        }
                        // The promise settles only here: success resolves with the bounds JSON,
                        // and failure rejects with a null reason.
                        instance.getAsyncItemBound(params.getString(0), new IInvokerGetItemBoundCallback() {
                            @Override
                            public void onGetItemBoundSuccess(JSONObject params) {
                                promise.resolve(params);
                            }

                            @Override
                            public void onGetItemBoundFailed() {
                                promise.reject(null);
                            }
                        });
                        if (onMainThread) {
                            Tracer.end("run", "com/dalveren/leego/render/v3/ViewInvokerHelper$2", "runnable");
                        }
                    }
                });
                // Returning skips the shared tail, which would otherwise resolve the promise with
                // null before the bound lookup finished.
                Trace.endSection();
                return;
            case "insertDataAfterKey":
                instance.insertDataAfterKey(
                    params.getString(0),
                    params.getString(1));
                break;
            case "removeDataByKey":
                instance.removeDataByKey(params.getString(0));
                break;
            case "removeDataByKeys":
                instance.removeDataByKeys(
                    params.getString(0));
                break;
            case "scrollToIndex":
                // Index at 0 and the completion callback at 1.
                instance.scrollToIndex(params.getInt(0), new VVCallBackWrapper((JSCallback) params.get(1)));
                break;
            case "removeTopVisibleIndexChangeAction":
                instance.removeTopVisibleIndexChangeAction();
                break;
            case "setLayoutModelArray":
                instance.setLayoutModelArray(
                    params.getString(0));
                break;
            case "registerTopVisibleIndexChangeActionV2":
                instance.registerTopVisibleIndexChangeActionV2(
                    new VVCallBackWrapper((JSCallback) params.get(0)), params.getString(1));
                break;
            case "addMoreLayoutModelData":
                instance.addMoreLayoutModelData(
                    params.getString(0));
                break;
            case "removeOnScrollEnd":
                instance.removeOnScrollEnd();
                break;
            case "removeOnOverScrollTop":
                instance.removeOnOverScrollTop();
                break;
            case "removeOnOverScrollBottom":
                instance.removeOnOverScrollBottom();
                break;
            case "scrollToDisplayItem":
                instance.scrollToDisplayItem(params.getString(0));
                break;
            case "scrollToTop":
                instance.scrollToTop();
                break;
            case "handleBeginDrag":
                instance.handleBeginDrag(new VVCallBackWrapper(
                    (JSCallback) params.get(0)));
                break;
            case "getItemBound":
                // Unlike getAsyncItemBound, the bound is read synchronously on the UI thread, and
                // whatever getItemBound returns, including null, resolves the promise.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            Tracer.begin("run", "com/dalveren/leego/render/v3/ViewInvokerHelper$1", "runnable");
                        }
                        promise.resolve(instance.getItemBound(params.getString(0)));
                        if (onMainThread) {
                            Tracer.end("run", "com/dalveren/leego/render/v3/ViewInvokerHelper$1", "runnable");
                        }
                    }
                });
                // Early return for the same reason as above: the runnable is the one that
                // resolves.
                Trace.endSection();
                return;
            case "removeOnDragEnd":
                instance.removeOnDragEnd();
                break;
            case "scrollTo":
                // With one argument, scrollTo gets no callback; with two or more, index 1 becomes
                // the callback. An empty array calls nothing, but the promise is still resolved
                // with null.
                if (params.size() == 1) {
                    instance.scrollTo((DREMap) params.get(0), null);
                } else if (params.size() > 1) {
                    instance.scrollTo((DREMap) params.get(0), new VVCallBackWrapper(
                        (JSCallback) params.get(1)));
                }
                break;
            case "registerPullToRefreshAction":
                instance.registerPullToRefreshAction(new VVCallBackWrapper(
                    (JSCallback) params.get(0)));
                break;
            case "setScrollEnabled":
                instance.setScrollEnabled(params.getBoolean(0));
                break;
            case "showScrollIndicator":
                instance.showScrollIndicator(params.getBoolean(0));
                break;
            case "stopPullToRefreshAnimation":
                instance.stopPullToRefreshAnimation();
                break;
            case "stopInfiniteScrollingAnimation":
                instance.stopInfiniteScrollingAnimation();
                break;
            case "removeInfiniteScrollingAction":
                instance.removeInfiniteScrollingAction();
                break;
            case "registerInfiniteScrollingAction":
                // The callback is at index 0 and an int setting at index 1.
                instance.registerInfiniteScrollingAction(new VVCallBackWrapper((JSCallback) params.get(0)), params.getInt(1));
                break;
            case "setLoadMoreText":
                instance.setLoadMoreText(
                    params.getString(0));
                break;
            case "hidePullToRefreshView":
                instance.hidePullToRefreshView();
                break;
            case "showPullToRefreshView":
                instance.showPullToRefreshView();
                break;
            case "registerOnDragEnd":
                instance.registerOnDragEnd(new VVCallBackWrapper(
                    (JSCallback) params.get(0)));
                break;
            case "scrollStickyViewToTop":
                // Both outcomes resolve rather than reject, so the script side receives the
                // message string either way and must inspect it.
                instance.scrollStickyViewToTop(params.getString(0), params.getString(1), new IInvokerCallBack() {
                    @Override
                    public void onInvokeSuccess(String params) {
                        promise.resolve(params);
                    }

                    @Override
                    public void onInvokeFailed(String params) {
                        promise.resolve(params);
                    }
                });
                // Returns early so that only the callback settles the promise.
                Trace.endSection();
                return;
            case "registerPagingAction":
                instance.registerPagingAction(new VVCallBackWrapper(
                    (JSCallback) params.get(0)));
                break;
            case "setForbiddenAreaConfig":
                instance.setForbiddenAreaConfig(params.getString(0));
                break;
            case "jumpToNextPagingCard":
                instance.jumpToNextPagingCard();
                break;
            case "jumpToPreviousPagingCard":
                instance.jumpToPreviousPagingCard();
                break;
            case "batchUpdateData":
                instance.batchUpdateData(
                    params.getString(0));
                break;
            case "insertOrReplaceWithConfig":
                instance.insertOrReplaceWithConfig(params.getString(0), params.getString(1));
                break;
            case "insertOrReplaceData":
                // Two ints at indexes 0 and 1, then the data string at 2.
                instance.insertOrReplaceData(params.getInt(0), params.getInt(1), params.getString(2));
                break;
            case "getDataByKey":
                // The Opt variant runs only when the toggle is on and a second key is supplied;
                // otherwise the single-key lookup is used, so callers without index 1 keep the old
                // behaviour.
                if (ToggleManager.INSTANCE.getDreRecyclerViewLayoutIdOptToggle() &&
                    params.getString(1) != null) {
                    res = instance.getDataByKeyOpt(params.getString(0), params.getString(1));
                } else {
                    res = instance.getDataByKey(params.getString(0));
                }
                break;
            case "insertDataBeforeKey":
                instance.insertDataBeforeKey(params.getString(0), params.getString(1));
                break;
            case "updateDataByKey":
                // Same toggle rule, keyed on the third argument: with it present and the toggle
                // on, all three strings go to updateDataByKeyOpt; otherwise the first two go to
                // updateDataByKey.
                if (ToggleManager.INSTANCE.getDreRecyclerViewLayoutIdOptToggle() &&
                    params.getString(2) != null) {
                    instance.updateDataByKeyOpt(params.getString(0), params.getString(1),
                        params.getString(2));
                }else {
                    instance.updateDataByKey(params.getString(0), params.getString(1));
                }
                break;
            case "cleanTrackingRecords":
                instance.cleanTrackingRecords();
                break;
            // Unknown method names are ignored rather than rejected.
            default:
                break;
        }
        Trace.endSection();
        // Resolves immediately after the synchronous call, so the script side learns only that the
        // call ran, not any UI outcome, except that getDataByKey returns its data.
        promise.resolve(res);
    }
}

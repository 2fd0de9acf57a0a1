/*
 * Runs a named page operation against a page view and its context: compensation impressions,
 * clearing impression records, impression delay, image business id, touch notification and
 * keyboard status. Arguments are read from a DREArray by index. Each call is enclosed in a trace
 * section named after the operation, and the promise is resolved with null once the switch
 * finishes. An unknown operation name does nothing except resolve the promise.
 */
package com.dalveren.leego.render.v3;

import android.os.Trace;

import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.impression.dre.interceptor.DuplicateImpressionInterceptor;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.render.common.DREOperationJustForRoot;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.tools.ThreadUtils;

import java.util.ArrayList;

public class PageInvokerHelper {
    public static void invoke(final DREViewBase view, String opt, DREArray values, DREPromise promise) {
        // The section name is "ViewInvoke" followed by the operation, for example
        // "ViewInvokesetImageBizId"; it is closed after the switch on the same thread.
        Trace.beginSection("ViewInvoke"+opt);
        switch (opt) {
            case "triggerCompensationImpressionTracker": {
                // The visibility notice is posted to the UI thread, so invoke can return and
                // resolve the promise before it runs.
                ThreadUtils.runOnUiThread(() -> notifyPageVisibleSafely(view));
                break;
            }
            case "cleanTrackingRecords": {
                // The interceptor is looked up as a service of the view's context; if none is
                // registered, nothing is cleared.
                Object receiver = view.getContext().getService(DuplicateImpressionInterceptor.class);
                if (receiver instanceof DuplicateImpressionInterceptor) {
                    ((DuplicateImpressionInterceptor) receiver).seenIds.clear();
                }
                break;
            }
            case "setUbtImpressionDelay": {
                view.getContext().setPageUbtImpressionDelay(values.getLong(0));
                break;
            }
            case "setImageBizId": {
                String bizId = values.getString(0);
                // A null or empty id is ignored, and a non-numeric one such as "abc" fails
                // Integer.parseInt and is swallowed, so the previous id stays in place.
                if (bizId != null && bizId.length() > 0) {
                    try {
                        view.getContext().getPageContext().setImageBizId( Integer.parseInt(bizId) );
                    } catch (Exception ignore){}
                }
                break;
            }
            case "registerTouchNotify": {
                // Touch notification is handled only by root views; a null map at index 0 removes
                // any existing registration.
                if (view instanceof DREOperationJustForRoot) {
                    DREMap touchNotify = values.getMap(0);
                    if (touchNotify == null) {
                        ((DREOperationJustForRoot) view).removeTouchNotify();
                        break;
                    }
                    DREArray eventTypesJSArray = touchNotify.getArray("eventTypes");
                    // A throttle above zero is passed on, and zero or a negative value becomes
                    // null; for example, 0 gives null and 300 gives 300.
                    long throttleJSLong = touchNotify.getLong("throttleTime");
                    // A missing or empty eventTypes array falls through to removeTouchNotify
                    // instead of registering.
                    if (eventTypesJSArray != null && !eventTypesJSArray.isEmpty()) {
                        ArrayList<Integer> eventTypes = new ArrayList<>();
                        // "UP" maps to 1 and "DOWN" maps to 0, other strings are skipped silently,
                        // and non-strings are logged. For example, ["DOWN", "MOVE", 5] yields [0]
                        // with one log line, and the result is registered even when the list ends
                        // up empty.
                        for (int i = 0; i < eventTypesJSArray.size(); i++) {
                            Object eventTypeObject = eventTypesJSArray.get(i);
                            if (eventTypeObject != null && eventTypeObject instanceof String) {
                                String eventType = (String) eventTypeObject;
                                if (eventType.equals("UP")) {
                                    eventTypes.add(1);
                                } else if (eventType.equals("DOWN")) {
                                    eventTypes.add(0);
                                }
                            } else {
                                HMLog.e("PageInvokerHelper", "registerTouchNotify eventType is null or data type is not String");
                            }
                        }
                        ((DREOperationJustForRoot) view).registerTouchNotify(eventTypes, throttleJSLong > 0 ? throttleJSLong : null);
                        break;
                    }
                    ((DREOperationJustForRoot) view).removeTouchNotify();
                }
                break;
            }
            case "removeTouchNotify": {
                if (view instanceof DREOperationJustForRoot) {
                    ((DREOperationJustForRoot) view).removeTouchNotify();
                }
                break;
            }

            case "registerKeyboardStatusChange": {
                if (view instanceof DREOperationJustForRoot) {
                    // The boolean at index 0 is passed straight to the root view; views of other
                    // types ignore this operation.
                    boolean isOpend = values.getBoolean(0);
                    ((DREOperationJustForRoot) view).registerKeyboardStatusChange(isOpend);
                }
                break;
            }
        }
        Trace.endSection();
        promise.resolve(null);
    }

    /**
     * This runs from a posted UI-thread task, so exceptions are reported here rather than
     * propagated.
     */
    private static void notifyPageVisibleSafely(DREViewBase view) {
        try {
            ImpressionManager impressionManager = view.getContext().getService(ImpressionManager.class);
            if (impressionManager != null) {
                impressionManager.onPageVisibilityChange(true);
            }
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
    }
}

/*
 * React Native module that lets JavaScript create intersection observers for container views,
 * register child views with visibility thresholds, trigger recalculation and tear observers down.
 * Each bridge method takes a string and casts the converted result to a parameter object. When
 * that result is non-null, the real work is queued as a UI block, so the observer map keyed by
 * container id is read and changed only inside those blocks. observe and calculate run an
 * immediate check and then schedule a delayed one. Results come back through notifyObserve, which
 * emits them to JavaScript as JSON. constructor must run for a container id first; otherwise
 * observe and calculate only log an exception.
 */
package com.dalveren.sz.bizcommon.rn.intersection;

import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.ixtefen.android.appkit.thread.ThreadManager;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sdk.util.GsonHolder;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.NativeIntersectionEvent;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.RnCalculateParam;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.RnCreateObserverParam;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.RnDisconnectParam;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.RnObserveParam;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.RnUnobserveParam;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.Threshold;
import com.dalveren.sz.bizcommon.rn.intersection.view.ScrollableView;
import com.dalveren.sz.bizcommon.rn.intersection.view.ScrollableViewFactory;
import com.dalveren.sz.bizcommon.rn.intersection.view.ScrollableViewHandle;
import com.dalveren.sz.bizcommon.rn.intersection.view.ViewResolveException;

@ReactModule(name = IntersectionObserverModule.NAME)
public class IntersectionObserverModule extends ReactContextBaseJavaModule implements ScrollableViewObserver.ViewEventListener {

    public static final String NAME = "IntersectionObserverModule";
    /**
     * Keyed by container id, with at most one observer per container. A later constructor call for
     * the same id replaces the earlier observer.
     */
    private final SparseArray<ScrollableViewObserver> mIntersectionObserverList = new SparseArray<>();

    public IntersectionObserverModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The block is not run now but queued on the UI manager's UI implementation. Without a
     * UIManagerModule the block is dropped and only logged.
     */
    private void runOnUiThread(UIBlock block) {
        UIManagerModule uiManagerModule = getUIManagerModule();
        if (uiManagerModule != null) {
            uiManagerModule.getUIImplementation().addUIBlock(block);
        } else {
            BizLogger.logException(new Exception(), NAME + " no UIManagerModule");
        }
    }

    @ReactMethod
    public void calculate(String info) {
        // A null result ends the call without logging anything.
        final RnCalculateParam calculateParam = (RnCalculateParam) androidx.appcompat.c.i(info, RnCalculateParam.class);
        if (calculateParam != null) {
            runOnUiThread(nativeViewHierarchyManager -> {
                BizLogger.logInfo(NAME + " calculate containerId: " + calculateParam.containerId);
                ScrollableViewObserver observer = mIntersectionObserverList.get(calculateParam.containerId);
                if (observer != null) {
                    // Having a parent container selects nested mode, where the visible area is the
                    // overlap of both containers.
                    int mode = observer.parentContainer == null
                            ? ScrollableViewObserver.CALCULATE_MODE_NORMAL
                            : ScrollableViewObserver.CALCULATE_MODE_NESTED;
                    // Passing null checks every registered child right away. scheduleCheck then
                    // posts one more full check after the longest threshold duration, but only if
                    // some duration is above zero.
                    observer.checkIntersection(null, mode);
                    observer.scheduleCheck(mode);
                } else {
                    BizLogger.logException(new Exception(), NAME + " No such IntersectionObserver when calculate:" + calculateParam.containerId);
                }
            });
        }
    }

    @ReactMethod
    public void constructor(String info) {
        final RnCreateObserverParam createParam = (RnCreateObserverParam) androidx.appcompat.c.i(info, RnCreateObserverParam.class);
        if (createParam != null) {
            runOnUiThread(nativeViewHierarchyManager -> {
                BizLogger.logInfo(NAME + " create constructor: " + createParam.containerId);
                ScrollableViewObserver oldObserver = mIntersectionObserverList.get(createParam.containerId);
                // The old observer's maps are cleared and its containers destroyed before the new
                // observer replaces it in the map.
                if (oldObserver != null) {
                    oldObserver.observers.clear();
                    oldObserver.durations.clear();
                    oldObserver.container.destroy();
                    if (oldObserver.parentContainer != null) {
                        oldObserver.parentContainer.destroy();
                    }
                }
                ScrollableView container = ScrollableViewFactory.create(createParam.containerId, IntersectionObserverModule.this);
                // A parentContainerId of 0 means there is no parent, which puts the observer in
                // normal mode.
                ScrollableView parentContainer = createParam.parentContainerId != 0 ? ScrollableViewFactory.create(createParam.parentContainerId, IntersectionObserverModule.this) : null;
                // The module itself serves as the listener, so results come back through
                // notifyObserve and views are looked up through resolveView.
                ScrollableViewObserver observer = new ScrollableViewObserver(createParam.calculateInterval, container, parentContainer, IntersectionObserverModule.this);
                mIntersectionObserverList.put(createParam.containerId, observer);
            });
        }
    }

    @ReactMethod
    public void disconnect(String info) {
        final RnDisconnectParam disconnectParam = (RnDisconnectParam) androidx.appcompat.c.i(info, RnDisconnectParam.class);
        if (disconnectParam != null) {
            runOnUiThread(nativeViewHierarchyManager -> {
                BizLogger.logInfo(NAME + " disconnect containerId: " + disconnectParam.containerId);
                ScrollableViewObserver observer = mIntersectionObserverList.get(disconnectParam.containerId);
                if (observer != null) {
                    // The observer is removed from the map first, so later calls for this id find
                    // nothing and log an exception.
                    mIntersectionObserverList.remove(disconnectParam.containerId);
                }
                if (observer != null) {
                    int size = observer.observers.size();
                    // Each child's trackers are dropped and its view handle released before the
                    // maps are cleared and both containers are destroyed.
                    for (int i = 0; i < size; i++) {
                        ChildObserver childObserver = observer.observers.valueAt(i);
                        childObserver.thresholdTrackers.clear();
                        childObserver.thresholdTrackers = null;
                        childObserver.childView = null;
                    }
                    observer.observers.clear();
                    observer.durations.clear();
                    observer.container.destroy();
                    if (observer.parentContainer != null) {
                        observer.parentContainer.destroy();
                    }
                }
            });
        }
    }

    /**
     * Serializes the event and emits it to JS as "SSZFIntersectionEvent" on the main thread (ThreadManager),
     * not on the calling thread.
     */
    @Override
    public void notifyObserve(NativeIntersectionEvent event) {
        ThreadManager.getInstance().post(() -> {
            // tracing is only recorded when running on the main thread
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/sz/bizcommon/rn/intersection/IntersectionObserverModule$6", "runnable");
            }
            DeviceEventManagerModule.RCTDeviceEventEmitter reactContext = getEventEmitter();
            if (reactContext != null) {
                String eventName = "SSZFIntersectionEvent";
                // If serialization throws, an empty string is still emitted under the same event
                // name.
                String json = "";
                try {
                    json = GsonHolder.gson.toJson(event);
                } catch (Exception e) {
                    BizLogger.logException(e, "GSON.toJson exception");
                }
                reactContext.emit(eventName, json);
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/sz/bizcommon/rn/intersection/IntersectionObserverModule$6", "runnable");
            }
        });
    }

    @ReactMethod
    public void observe(String info) {
        final RnObserveParam observeParam = (RnObserveParam) androidx.appcompat.c.i(info, RnObserveParam.class);
        if (observeParam != null && observeParam.isValid()) {
            runOnUiThread(nativeViewHierarchyManager -> {
                BizLogger.logInfo(NAME + " observe containerId: " + observeParam.containerId + "  childId: " + observeParam.childId);
                ScrollableViewObserver observer = mIntersectionObserverList.get(observeParam.containerId);
                if (observer != null) {
                    ScrollableViewHandle handle = new ScrollableViewHandle(observeParam.childId, IntersectionObserverModule.this);
                    // The child's entry in durations is its largest threshold duration. For
                    // example, thresholds of 0, 200 and 800 ms give 800. scheduleCheck then uses
                    // the largest of these entries across all children.
                    int maxDuration = 0;
                    for (Threshold threshold : observeParam.thresholds) {
                        if (threshold.duration > maxDuration) {
                            maxDuration = threshold.duration;
                        }
                    }
                    observer.durations.put(observeParam.childId, maxDuration);
                    // put replaces any earlier child observer registered for the same childId.
                    ChildObserver childObserver = new ChildObserver(handle, observeParam.thresholds, observeParam, observer.listener, observer);
                    observer.observers.put(observeParam.childId, childObserver);
                    int mode = observer.parentContainer == null
                            ? ScrollableViewObserver.CALCULATE_MODE_NORMAL
                            : ScrollableViewObserver.CALCULATE_MODE_NESTED;
                    // Only the new child is checked now; the delayed pass then checks all of them.
                    observer.checkIntersection(childObserver, mode);
                    observer.scheduleCheck(mode);
                } else {
                    BizLogger.logException(new Exception(), NAME + " No such IntersectionObserver when observe:" + observeParam.containerId);
                }
            });
        } else if (observeParam != null) {
            // Reached when the cast result is non-null but fails isValid; nothing is registered
            // and the exception is only logged.
            BizLogger.logException(new Exception(), NAME + " Observe thresholds empty:" + observeParam.containerId);
        }
    }

    @Override
    @NonNull
    public View resolveView(int containerId) throws ViewResolveException {
        UIManagerModule uiManagerModule = getUIManagerModule();
        if (uiManagerModule == null) {
            throw new ViewResolveException(NAME + " UIManagerModule not set: " + containerId);
        }
        try {
            return uiManagerModule.resolveView(containerId);
        } catch (IllegalViewOperationException e) {
            throw new ViewResolveException(NAME + " resolveView view not found: " + containerId);
        }
    }

    /**
     * No-op.
     */
    @ReactMethod
    public void observeReach(String info) {
    }

    @ReactMethod
    public void unobserve(String info) {
        final RnUnobserveParam unobserveParam = (RnUnobserveParam) androidx.appcompat.c.i(info, RnUnobserveParam.class);
        if (unobserveParam != null) {
            runOnUiThread(nativeViewHierarchyManager -> {
                BizLogger.logInfo(NAME + " unobserve containerId: " + unobserveParam.containerId + "  childId: " + unobserveParam.childId);
                ScrollableViewObserver observer = mIntersectionObserverList.get(unobserveParam.containerId);
                if (observer != null) {
                    // If the container or the child is unknown, nothing happens and nothing is
                    // logged.
                    int childId = unobserveParam.childId;
                    ChildObserver childObserver = observer.observers.get(childId);
                    if (childObserver != null) {
                        childObserver.thresholdTrackers.clear();
                        childObserver.thresholdTrackers = null;
                        childObserver.childView = null;
                        observer.observers.remove(childId);
                        // Once the duration is removed, the next scheduleCheck no longer waits on
                        // this child. When no duration above zero remains, no delayed check is
                        // posted.
                        observer.durations.delete(childId);
                    }
                }
            });
        }
    }

    /**
     * No-op.
     */
    @ReactMethod
    public void unobserveReach(String info) {
    }

    private DeviceEventManagerModule.RCTDeviceEventEmitter getEventEmitter() {
        // notifyObserve checks this result for null and drops the event in that case.
        return getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    private UIManagerModule getUIManagerModule() {
        return getReactApplicationContext().getNativeModule(UIManagerModule.class);
    }

}

// Stand-in for React Native's com.facebook.react.uimanager.NativeViewHierarchyOptimizer: in React
// Native it folds layout-only views out of the native tree; the stand-in folds nothing and hands
// every operation to its queue, so it only carries the queue the shadow nodes' updates go to.
package com.facebook.react.uimanager;

public class NativeViewHierarchyOptimizer {
    private final UIViewOperationQueue mUIViewOperationQueue;

    public NativeViewHierarchyOptimizer(UIViewOperationQueue uiViewOperationQueue) {
        mUIViewOperationQueue = uiViewOperationQueue;
    }

    public UIViewOperationQueue getUIViewOperationQueue() {
        return mUIViewOperationQueue;
    }
}

// Stand-in for React Native's com.facebook.react.uimanager.UIImplementation: the layer between the
// UIManagerModule and its operation queue; here it only hands out the queue over the module's views.
package com.facebook.react.uimanager;

public class UIImplementation {
    private final UIViewOperationQueue mOperationsQueue;

    public UIImplementation(UIManagerModule uiManager) {
        mOperationsQueue = new UIViewOperationQueue(new NativeViewHierarchyManager(uiManager));
    }

    protected UIViewOperationQueue getUIViewOperationQueue() {
        return mOperationsQueue;
    }

    public void addUIBlock(UIBlock block) {
        mOperationsQueue.enqueueUIBlock(block);
    }
}

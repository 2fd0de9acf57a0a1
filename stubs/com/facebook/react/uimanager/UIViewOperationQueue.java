// Stand-in for React Native's com.facebook.react.uimanager.UIViewOperationQueue: view operations run at
// once in the stand-in, so the queue only keeps the hierarchy manager that owns the views.
package com.facebook.react.uimanager;

public class UIViewOperationQueue {
    private final NativeViewHierarchyManager mNativeViewHierarchyManager;

    public UIViewOperationQueue(NativeViewHierarchyManager nativeViewHierarchyManager) {
        mNativeViewHierarchyManager = nativeViewHierarchyManager;
    }

    NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return mNativeViewHierarchyManager;
    }

    /** Posts the block to the UI thread, where it runs with the hierarchy manager. */
    public void enqueueUIBlock(final UIBlock block) {
        com.facebook.react.bridge.UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                block.execute(mNativeViewHierarchyManager);
            }
        });
    }

    /** Posts a shadow node's extra data to the UI thread, for the view manager of the view with this tag. */
    public void enqueueUpdateExtraData(final int reactTag, final Object extraData) {
        com.facebook.react.bridge.UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNativeViewHierarchyManager.updateViewExtraData(reactTag, extraData);
            }
        });
    }
}

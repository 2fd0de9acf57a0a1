// Stand-in for React Native's com.facebook.react.uimanager.UIBlock: a piece of work run on the UI
// thread with the manager that owns the native views.
package com.facebook.react.uimanager;

public interface UIBlock {
    void execute(NativeViewHierarchyManager nativeViewHierarchyManager);
}

// Stand-in for React Native's com.facebook.react.uimanager.ReactShadowNode: the layout-side twin of a native view.
package com.facebook.react.uimanager;

public interface ReactShadowNode<T extends ReactShadowNode> {
    boolean isVirtual();

    String getViewClass();

    void setViewClassName(String viewClassName);

    int getReactTag();

    void setReactTag(int reactTag);

    ThemedReactContext getThemedContext();

    void setThemedContext(ThemedReactContext themedContext);

    int getChildCount();

    T getChildAt(int i);

    void addChildAt(T child, int i);

    T removeChildAt(int i);

    T getParent();

    int indexOf(T child);

    void markUpdated();

    boolean hasUpdates();

    void markUpdateSeen();

    void dirty();

    void dispose();
}

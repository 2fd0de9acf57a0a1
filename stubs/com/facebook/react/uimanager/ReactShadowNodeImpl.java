// Stand-in for React Native's com.facebook.react.uimanager.ReactShadowNodeImpl: a shadow node tree kept in plain Java (no Yoga).
package com.facebook.react.uimanager;

import java.util.ArrayList;

public class ReactShadowNodeImpl implements ReactShadowNode<ReactShadowNodeImpl> {
    private int mReactTag;
    private String mViewClassName;
    private ThemedReactContext mThemedContext;
    private boolean mNodeUpdated = true;
    private ArrayList<ReactShadowNodeImpl> mChildren;
    private ReactShadowNodeImpl mParent;

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public String getViewClass() {
        return mViewClassName;
    }

    @Override
    public void setViewClassName(String viewClassName) {
        mViewClassName = viewClassName;
    }

    @Override
    public int getReactTag() {
        return mReactTag;
    }

    @Override
    public void setReactTag(int reactTag) {
        mReactTag = reactTag;
    }

    @Override
    public ThemedReactContext getThemedContext() {
        return mThemedContext;
    }

    @Override
    public void setThemedContext(ThemedReactContext themedContext) {
        mThemedContext = themedContext;
    }

    @Override
    public int getChildCount() {
        return mChildren == null ? 0 : mChildren.size();
    }

    @Override
    public ReactShadowNodeImpl getChildAt(int i) {
        if (mChildren == null) {
            throw new ArrayIndexOutOfBoundsException("Index " + i + " out of bounds: node has no children");
        }
        return mChildren.get(i);
    }

    @Override
    public void addChildAt(ReactShadowNodeImpl child, int i) {
        if (mChildren == null) {
            mChildren = new ArrayList<>(4);
        }
        mChildren.add(i, child);
        child.mParent = this;
        markUpdated();
    }

    @Override
    public ReactShadowNodeImpl removeChildAt(int i) {
        if (mChildren == null) {
            throw new ArrayIndexOutOfBoundsException("Index " + i + " out of bounds: node has no children");
        }
        ReactShadowNodeImpl removed = mChildren.remove(i);
        removed.mParent = null;
        markUpdated();
        return removed;
    }

    @Override
    public ReactShadowNodeImpl getParent() {
        return mParent;
    }

    @Override
    public int indexOf(ReactShadowNodeImpl child) {
        return mChildren == null ? -1 : mChildren.indexOf(child);
    }

    @Override
    public void markUpdated() {
        if (mNodeUpdated) {
            return;
        }
        mNodeUpdated = true;
        if (mParent != null) {
            mParent.markUpdated();
        }
    }

    @Override
    public boolean hasUpdates() {
        return mNodeUpdated;
    }

    @Override
    public void markUpdateSeen() {
        mNodeUpdated = false;
    }

    @Override
    public void dirty() {
        markUpdated();
    }

    @Override
    public void dispose() {
        if (mChildren != null) {
            mChildren.clear();
        }
        mParent = null;
    }
}

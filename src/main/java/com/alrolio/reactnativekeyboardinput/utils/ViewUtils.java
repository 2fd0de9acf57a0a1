/*
 * Looks up the current activity's window and searches a view tree for a ReactRootView. The target
 * class is kept in one static holder that findReactRootView reads on each call.
 */
package com.alrolio.reactnativekeyboardinput.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.react.ReactRootView;
import com.alrolio.reactnativekeyboardinput.ActivityHolder;

public final class ViewUtils {

    public static Window getCurrentWindow() {
        Activity activity = ActivityHolder.activity;
        // Returns null when ActivityHolder has no activity set.
        return activity == null ? null : activity.getWindow();
    }

    public static final ReactRootViewTypeHolder reactRootViewType = new ReactRootViewTypeHolder(ReactRootView.class);

    // depth-first search for the first shown ReactRootView
    public static View findReactRootView(ViewGroup parent) {
        ReactRootViewTypeHolder rrvType = ViewUtils.reactRootViewType;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // isAssignableFrom also matches subclasses of ReactRootView. A hidden match is not
            // returned, but its children are still searched, because it is a ViewGroup.
            boolean isRoot = rrvType.viewClass.isAssignableFrom(child.getClass()) && child.isShown();
            if (isRoot) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View rootView = findReactRootView((ViewGroup) child);
                if (rootView != null) return rootView;
            }
        }
        return null;
    }

    public static final class ReactRootViewTypeHolder {

        public final Class viewClass;

        public ReactRootViewTypeHolder(Class viewClass) {
            this.viewClass = viewClass;
        }
    }
}

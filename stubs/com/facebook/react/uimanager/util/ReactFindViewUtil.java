// Stand-in for React Native's com.facebook.react.uimanager.util.ReactFindViewUtil: finds a view by
// the nativeID that BaseViewManager.setNativeId keeps in its view_tag_native_id tag.
package com.facebook.react.uimanager.util;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.R;

public final class ReactFindViewUtil {
    private ReactFindViewUtil() {
    }

    /** The first view under root (root included, depth first) whose nativeID equals nativeId, or null. */
    public static View findView(View root, String nativeId) {
        if (root == null) {
            return null;
        }
        Object tag = root.getTag(R.id.view_tag_native_id);
        if (tag instanceof String && tag.equals(nativeId)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), nativeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

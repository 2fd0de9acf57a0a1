package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id below a root: the root's children and their descendants, not the root
 * itself, as generated view bindings do.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * The first child view (depth first, in child order) of root that has the id, or null when
     * root is not a group or none has it.
     */
    public static View findViewInGroup(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

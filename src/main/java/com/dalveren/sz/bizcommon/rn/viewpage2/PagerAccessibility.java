package com.dalveren.sz.bizcommon.rn.viewpage2;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Offers accessibility services "scroll forward/backward" actions on the pager that move one page,
 * as far as the adapter has pages and user input is enabled.
 */
public final class PagerAccessibility {
    private final ViewPager2 pager;
    /** Told of each new current item; set by the view manager once the list is wired. */
    public AccessibilityCallback accessibilityCallback;

    public PagerAccessibility(ViewPager2 pager) {
        this.pager = pager;
    }

    void onSetNewCurrentItem() {
        if (accessibilityCallback != null) {
            accessibilityCallback.onPageSelected(pager.getCurrentItem());
        }
    }

    void updatePageActions(int position) {
        ViewCompat.removeAccessibilityAction(pager, AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
        ViewCompat.removeAccessibilityAction(pager, AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || !pager.isUserInputEnabled()) {
            return;
        }
        if (position < adapter.getItemCount() - 1) {
            ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat.ACTION_SCROLL_FORWARD, null,
                    (view, arguments) -> {
                        pager.setCurrentItem(position + 1, true);
                        return true;
                    });
        }
        if (position > 0) {
            ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat.ACTION_SCROLL_BACKWARD, null,
                    (view, arguments) -> {
                        pager.setCurrentItem(position - 1, true);
                        return true;
                    });
        }
    }
}

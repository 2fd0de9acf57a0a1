/*
 * Builds the scroll info for a recycler view: the first and last visible positions, plus how much
 * of each of those items, in percent, lies inside the visible area. When the list is nested in a
 * parent, the parent's top offset shifts item positions before clipping. The last position is then
 * moved back to the last item that is still partly visible.
 */
package com.ixtefen.rnrecyclerview.libraryv2.util;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixtefen.rnrecyclerview.library.recycler.ReactLinearLayoutManager;
import com.ixtefen.rnrecyclerview.libraryv2.recycler.ReactRecyclerView;
import com.ixtefen.rnrecyclerview.libraryv2.scroll.ScrollInfo;

public final class ScrollUtils {

  public static ScrollInfo buildScrollInfo(int scrollDeviation,
      @NonNull String scrollDirection,
      int totalHeight,
      int contentHeight,
      String mode,
      @NonNull ReactLinearLayoutManager layoutManager,
      ReactRecyclerView recyclerView) {
    // nested without a parent top callback: no visibility info is reported
    if (recyclerView.nestedInParent && recyclerView.getParentTopCallback() == null) {
      // Positions and percents are all reported as zero here.
      return ScrollInfo.create(scrollDeviation, totalHeight, contentHeight, scrollDirection, mode, 0, 0, 0, 0);
    }
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    int firstVisibleOffset = 0;
    if (recyclerView.nestedInParent && recyclerView.getParentTopCallback() != null) {
      firstVisibleOffset = recyclerView.getParentTopCallback().getTop();
    }
    int firstVisiblePercent = getVisiblePercent(firstVisibleOffset, firstVisiblePosition, layoutManager);
    int lastVisiblePercent = getVisiblePercent(firstVisibleOffset, lastVisiblePosition, layoutManager);
    // when offset by the parent, take the last position whose visible percent is not 0
    if (firstVisibleOffset != 0) {
      // Walks from the last visible position toward the first; if no item is visible, the original
      // last position and percent are kept.
      for (int i = lastVisiblePosition; i >= firstVisiblePosition; i--) {
        int visiblePercent = getVisiblePercent(firstVisibleOffset, i, layoutManager);
        if (visiblePercent != 0) {
          lastVisiblePosition = i;
          lastVisiblePercent = visiblePercent;
          break;
        }
      }
    }

    return ScrollInfo.create(scrollDeviation,
        totalHeight,
        contentHeight,
        scrollDirection,
        mode,
        firstVisiblePosition,
        firstVisiblePercent,
        lastVisiblePosition,
        lastVisiblePercent);
  }

  /**
   * Intersects the item's span, shifted by offset, with the overlap of the layout's bounds and
   * those bounds shifted by offset. Example with height 1000 and offset 0: an item at top -50 with
   * height 200 spans -50..150 and the window is 0..1000, so 150 px show and the result is 75. A
   * position with no attached view returns 0.
   */
  public static int getVisiblePercent(int offset, int position, @NonNull ReactLinearLayoutManager layoutManager) {
    View firstVisibleItemView = layoutManager.findViewByPosition(position);
    if (firstVisibleItemView == null) {
      return 0;
    }
    int layoutTop = 0;
    int layoutBottom = layoutManager.getHeight();
    int parentTop = offset;
    int parentBottom = offset + layoutManager.getHeight();
    int itemTop = firstVisibleItemView.getTop();
    int itemSize = firstVisibleItemView.getHeight();
    int top = itemTop + offset;
    int bottom = top + itemSize;
    int layoutStart = Math.max(layoutTop, parentTop);
    int layoutEnd = Math.min(layoutBottom, parentBottom);
    int visibleSize = Math.max(0, Math.min(bottom, layoutEnd) - Math.max(layoutStart, top));
    // The cast truncates toward zero. For a zero-height item the division is 0 / 0.0, which is
    // NaN, and NaN cast to int gives 0.
    int percentage = (int) (visibleSize / (itemSize * 1.0) * 100.0);
    return percentage;
  }
}

package com.dalveren.app.ui.base;

import android.view.ViewGroup;

import com.dalveren.app.ui.actionbox2.item.ChildActionItemViewImpl;
import com.dalveren.app.ui.actionbox2.item.ParentActionItemViewHolder;

import java.util.ArrayList;

public abstract class ExpandableActionAdapter<
        P extends com.bignerdranch.expandablerecyclerview.model.b_2<C>, C>
    extends com.bignerdranch.expandablerecyclerview.b_2<
        P, C, com.bignerdranch.expandablerecyclerview.c, com.bignerdranch.expandablerecyclerview.a_2> {
  public interface ActionBoxListener<P, C> {}

  public interface ItemActionCallback<P> {}

  public ItemActionCallback<P> itemCallback;
  public ActionBoxListener<P, C> listener;

  public BaseRecyclerAdapter.ViewProvider headerProvider;
  public BaseRecyclerAdapter.ViewProvider footerProvider;

  public abstract void bindGroupViewHolder(
      com.bignerdranch.expandablerecyclerview.c viewHolder, P parent);

  public abstract ChildActionItemViewImpl createHeaderViewHolder(
      ViewGroup parent);

  public abstract ParentActionItemViewHolder createItemViewHolder(
      ViewGroup parent, ItemActionCallback itemCallback);

  /**
   * A footer row exists only while footerProvider is set. The same holds for headerProvider and
   * the header row.
   */
  public final boolean hasFooter() {
    return footerProvider != null;
  }

  public final boolean hasHeader() {
    return headerProvider != null;
  }

  /**
   * Empty means no rows besides an optional header and footer. For example, two rows with both
   * providers set gives 2 - 2 = 0, which counts as empty.
   */
  public final boolean isEmpty() {
    int countItem = 0;
    if (hasFooter()) {
      countItem += 1;
    }
    if (hasHeader()) {
      countItem += 1;
    }
    return this.getItemCount() - countItem == 0;
  }

  /**
   * Starts with an empty parent list.
   */
  public ExpandableActionAdapter() {
    super(new ArrayList<>());
  }
}

/*
 * Base adapter for a two-level expandable list built on the expandablerecyclerview library.
 * Subclasses supply how group holders are created and bound and how child item views are created;
 * the base wires every group and child row to an ActionItemLongClickListener, which reads the
 * shared listener field at press time. Optional header and footer providers only change the count
 * used by isEmpty.
 */
package com.dalveren.app.ui.base;

import android.view.ViewGroup;

import com.dalveren.app.ui.actionbox2.item.ChildActionItemViewImpl;
import com.dalveren.app.ui.actionbox2.item.ParentActionItemViewHolder;

import java.util.ArrayList;

public abstract class ExpandableActionAdapter<
        P extends com.bignerdranch.expandablerecyclerview.model.Parent<C>, C>
    extends com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter<
        P, C, com.bignerdranch.expandablerecyclerview.ParentViewHolder, com.bignerdranch.expandablerecyclerview.ChildViewHolder> {
  public interface ActionBoxListener<P, C> {}

  public interface ItemActionCallback<P> {
    /** A group's arrow was tapped: expand asks for its children (false collapses), at the holder's position. */
    void onGroupExpandClicked(P group, boolean expand, int position);
  }

  /**
   * Passed to each group holder when it is created, so it should be set before rows are first
   * built.
   */
  public ItemActionCallback<P> itemCallback;
  /**
   * Read by the long-click listener when a press happens; while null, long presses are consumed
   * without action.
   */
  public ActionBoxListener<P, C> listener;

  public BaseRecyclerAdapter.ViewProvider headerProvider;
  public BaseRecyclerAdapter.ViewProvider footerProvider;

  public abstract void bindGroupViewHolder(
      com.bignerdranch.expandablerecyclerview.ParentViewHolder viewHolder, P parent);

  public abstract ChildActionItemViewImpl createHeaderViewHolder(
      ViewGroup parent);

  public abstract ParentActionItemViewHolder createItemViewHolder(
      ViewGroup parent, ItemActionCallback itemCallback);

  public final boolean hasFooter() {
    return footerProvider != null;
  }

  public final boolean hasHeader() {
    return headerProvider != null;
  }

  public final boolean isEmpty() {
    // Subtracts one row for each header or footer provider that is set. Example: both set and
    // getItemCount() returns 2, so 2 - 2 = 0 and the list counts as empty.
    int countItem = 0;
    if (hasFooter()) {
      countItem += 1;
    }
    if (hasHeader()) {
      countItem += 1;
    }
    return this.getItemCount() - countItem == 0;
  }

  /** A group row: the item holder, with the adapter's callback. */
  @Override
  public com.bignerdranch.expandablerecyclerview.ParentViewHolder onCreateParentViewHolder(
      ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, itemCallback);
  }

  @Override
  public void onBindParentViewHolder(
      com.bignerdranch.expandablerecyclerview.ParentViewHolder holder, int parentPosition, P parent) {
    bindGroupViewHolder(holder, parent);
    holder.itemView.setOnLongClickListener(new ActionItemLongClickListener(this, holder, parent));
  }

  /** A child row: the child item view that createHeaderViewHolder builds. */
  @Override
  public com.bignerdranch.expandablerecyclerview.ChildViewHolder onCreateChildViewHolder(
      ViewGroup parent, int viewType) {
    return new com.bignerdranch.expandablerecyclerview.ChildViewHolder(createHeaderViewHolder(parent));
  }

  @Override
  public void onBindChildViewHolder(
      com.bignerdranch.expandablerecyclerview.ChildViewHolder holder, int parentPosition, int childPosition, C child) {
    ((Binder2) holder.itemView).bind(child);
    // The child is cast to Parent, so child objects must implement Parent, and the item view must
    // implement Binder2 for the bind above.
    holder.itemView.setOnLongClickListener(
        new ActionItemLongClickListener(this, holder, (com.bignerdranch.expandablerecyclerview.model.Parent) child));
  }

  public ExpandableActionAdapter() {
    // Starts with an empty list of groups.
    super(new ArrayList<>());
  }
}

/*
 * Hosts React-rendered row views inside RecyclerView holders. On a holder's first bind, bindRow
 * takes a row view from the pool list for the holder's view type and moves it into the holder's
 * RowContainerView. It then finds and caches the row's executor with a tree walk, copies the row's
 * keys onto the row view, and dispatches a row event so the React side can fill the reused view
 * for its new position. DataSourceDiffTask replaces items just before dispatching diff updates.
 * View types come from items and are turned into pool keys through viewCache.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.uimanager.events.EventDispatcher;
import com.ixtefen.rnrecyclerview.libraryv2.util.IdNameMap;
import com.ixtefen.rnrecyclerview.libraryv2.util.ViewListMap;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll.RowEventFactory;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util.ExecutorCollector;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util.ViewTreeWalker;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view.RecyclerRowView;

import java.util.ArrayList;
import java.util.List;

public final class ReactRecyclerAdapter extends RecyclerView.Adapter<RowViewHolder> {
    public final ViewListMap viewPool;
    public final IdNameMap viewCache;
    /**
     * Starts empty, so getItemCount is 0 until the first diff is applied.
     */
    public List<RowData> items;

    public ReactRecyclerAdapter(
            final ViewListMap viewPool,
            final IdNameMap viewCache,
            final SszLvReactRecyclerView parent
    ) {
        this.viewPool = viewPool;
        this.viewCache = viewCache;
        this.items = new ArrayList<>();
    }

    public void bindRow(@NonNull RowViewHolder holder, int position) {
        // 重新设置内部的rowView
        if (holder.rowView == null) {
            // The holder's int view type is translated by viewCache into the key under which the
            // pool keeps its list of row views.
            List<View> viewList = (List<View>) viewPool.viewMap.get(viewCache.getName(holder.getItemViewType()));
            View targetView = null;
            View fallbackView = null;
            // Preference order is: a row view whose initRowIndex equals this position, then the
            // first one with a negative index, then the list head. For example, with init indexes
            // [5, -1, 3], position 3 picks the third view and position 7 picks the second.
            for (View view : viewList) {
                if (view instanceof RecyclerRowView) {
                    RecyclerRowView recyclerRowView = (RecyclerRowView)view;
                    // target view
                    if (recyclerRowView.getInitRowIndex() == position) {
                        targetView = view;
                        // Resetting to -1 marks the initial index as used, so this view later
                        // becomes a fallback candidate instead of matching again.
                        recyclerRowView.setInitRowIndex(-1);
                        break;
                    }
                    // fallback view: 第一个还没有填充过inner的view
                    else if (recyclerRowView.getInitRowIndex() < 0 && fallbackView == null) {
                        fallbackView = view;
                    }
                }
            }
            if (targetView == null) {
                if (fallbackView != null) {
                    // 降级操作
                    targetView = fallbackView;
                } else {
                    // The last resort needs a non-empty pool list for this type, or get(0) throws.
                    targetView = viewList.get(0);
                }
            }
            // Moving the chosen view to the tail leaves the least recently taken view at the head,
            // where the last-resort branch takes from.
            viewList.remove(targetView);
            viewList.add(targetView);

            // 移除原来的父View (包括父View是RecyclerView时)
            if (targetView.getParent() != null) {
                ((ViewGroup) targetView.getParent()).removeView(targetView);
            }
            ((ViewGroup) holder.itemView).addView(targetView);
            // Caching the row view on the holder means later binds of this holder skip the pool
            // search entirely.
            holder.rowView = targetView;
        }
        final View view1 = holder.rowView;
        if (view1 instanceof RecyclerRowView) {
            RecyclerRowView rowView = (RecyclerRowView) holder.rowView;
            viewPool.refreshGroup(rowView, rowView.getViewType());
            // Executor binding runs only when the row view's inner row id differs from the
            // position being bound.
            if (rowView.getInnerRowId() != position) {
                // The executor found by the tree walk is stored on the holder, so the walk happens
                // once per holder.
                if (holder.executor != null) {
                    // 如果已经有executor, 那么就继续复用
                    holder.bindExecutor();
                } else if (holder.rowView instanceof ViewGroup && ((ViewGroup) holder.rowView).getChildCount() > 0) {
                    // 如果第一次的inner 对应的holder，树遍历获取inner的角色
                    ExecutorCollector executorCollector = new ExecutorCollector();
                    // Only row views that already have children are walked; an empty one leaves
                    // the executor null, so a later bind tries again.
                    ViewTreeWalker walker = new ViewTreeWalker(executorCollector);
                    walker.walk((ViewGroup) holder.rowView);

                    holder.executor = executorCollector.executor;
                    holder.bindExecutor();
                }

            }

            final RowData item = items.get(position);
            // rowIndex is set before the event is built because the event carries it.
            rowView.rowIndex = position;

            rowView.dataSourceKey = item.dataSourceKey;
            rowView.pageType = item.pageType;
            EventDispatcher eventDispatcher = rowView.eventDispatcher;

            // The event carries the row view's id, rowId, rowIndex, itemIndex and pageKey, so the
            // React side knows which row's content to render into this reused view.
            eventDispatcher.dispatchEvent(
                    RowEventFactory.create(
                            rowView.getId(),
                            item.rowId,
                            rowView.rowIndex,
                            rowView.itemIndex,
                            item.pageKey
                    ));

            ViewGroup parent = (ViewGroup) rowView.getParent();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; a payload comes from getChangePayload. Both
        // paths end in bindRow.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String pageKey = (String) payloads.get(0);

            bindRow(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RowViewHolder holder, int position) {
        final String pageKey = items.get(position).pageKey;
        bindRow(holder, position);

        BizLogger.logWithTag("ReactRecyclerAdapter", "onBindViewHolder " + holder.hashCode() + " position " + position);
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        RowViewHolder holder = createViewHolder(parent);
        BizLogger.logWithTag("ReactRecyclerAdapter", "onCreateViewHolder " + holder.hashCode());
        return holder;
    }

    private RowViewHolder createViewHolder(final ViewGroup parent) {
        // Each holder gets a fresh empty container; the row view is attached to it later, in
        // bindRow.
        return new RowViewHolder(new RowContainerView(parent.getContext(), this));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type stored in RowData decides which pool list bindRow draws from.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Adapter that serves cells from a pool of prebuilt item views grouped by view-type name, instead
 * of inflating new ones. onCreateViewHolder maps the integer view type to its name, borrows a free
 * cached view and wraps it in a fresh ItemContainer. bindItem then marks that view with its row,
 * clears stale images when the row changed, copies label and value from the CellTemplateNode and
 * dispatches an event for the row. AdapterDiffTask replaces the items list as a whole before it
 * dispatches its notifications.
 */
package com.ixtefen.rnrecyclerview.library.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bolts.RowViewPool;

import com.facebook.react.uimanager.events.EventDispatcher;
import com.ixtefen.rnrecyclerview.library.scroll.ScrollEvents;
import com.ixtefen.rnrecyclerview.library.util.ChildViewBuffer;
import com.ixtefen.rnrecyclerview.library.util.ChildViewCollector;
import com.ixtefen.rnrecyclerview.library.util.ViewCache;
import com.ixtefen.rnrecyclerview.library.view.ReactRecyclerItemView;
import com.dalveren.splogger.SpLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ReactRecyclerAdapter extends RecyclerView.Adapter<ReactViewHolder> {
    public List<CellTemplateNode> items;
    public final RowViewPool viewCaches;
    public final ViewCache viewTypeMap;

    public ReactRecyclerAdapter(RowViewPool viewCaches, ViewCache viewTypeMap) {
        this.viewCaches = viewCaches;
        this.viewTypeMap = viewTypeMap;
        items = new ArrayList<>();
    }

    /**
     * Acts only when the holder's view is a ReactRecyclerItemView; a holder built around a
     * PlaceholderView is left untouched.
     */
    public final void bindItem(@NonNull ReactViewHolder holder, int position) {
        if (holder.container instanceof ReactRecyclerItemView) {
            ReactRecyclerItemView itemView = (ReactRecyclerItemView) holder.container;
            RowViewPool viewCaches = this.viewCaches;
            String viewType = itemView.getViewType();
            List viewCache = (List) ((Map) viewCaches.a).get(viewType);
            if (viewCache != null) {
                // Moving the bound view to the end of its type's cache list keeps recently bound
                // views last, so onCreateViewHolder, which scans from the front, tries the other
                // views first.
                if (viewCache.remove(itemView)) {
                    viewCache.add(itemView);
                }
            }
            // Images are cleared only when the view last showed a different row. Example: a view
            // that held row 4 and is now bound to row 9 has its images cleared; binding it to row
            // 9 again keeps them.
            if (itemView.getInnerRowId() != position) {
                if (holder.imageViews != null) {
                    holder.clearImages();
                } else if (holder.container instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) holder.container;
                    final int childCount = viewGroup.getChildCount();
                    if (childCount > 0) {
                        final ChildViewBuffer storage = new ChildViewBuffer();
                        final ChildViewCollector collector = new ChildViewCollector(storage);
                        collector.collect(viewGroup);
                        holder.imageViews = storage.views;
                        holder.clearImages();
                    }
                }
            }
            CellTemplateNode cellTemplateNode = items.get(position);
            // The row index is set before the event is built, so the event reports the new row.
            itemView.innerRowId = position;
            itemView.label = cellTemplateNode.label;
            itemView.value = cellTemplateNode.value;
            EventDispatcher eventDispatcher = itemView.eventDispatcher;
            eventDispatcher.dispatchEvent(
                    ScrollEvents.create(itemView.getId(), cellTemplateNode.key, itemView.innerRowId,
                            itemView.key, cellTemplateNode.text)
            );
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull ReactViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload binds, such as the ones AdapterDiffTask sends carrying the new text, go through
        // the same full bind as a fresh one.
        if (payloads.isEmpty()) {
            String text = items.get(position).text;
            bindItem(holder, position);
        } else {
            String text = (String) payloads.get(0);
            bindItem(holder, position);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull ReactViewHolder holder, int position) {
        String key = items.get(position).text;

        bindItem(holder, position);
    }

    @NonNull
    @Override
    public final ReactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns the node's integer type, which is turned back here into the name
        // that keys the cache.
        String viewTypeName = (String) ((Map) viewTypeMap.viewTypeNames).get(viewType);
        List viewCache = (List) ((Map) viewCaches.a).get(viewTypeName);
        View view;
        // The first cached view not shown in another holder's attached container is taken and
        // appended back to the end, so it stays in the cache and the list rotates.
        view = null;
        if (viewCache != null) {
            for (int i = 0; i < viewCache.size(); i++) {
                View candidate = (View) viewCache.get(i);
                // Skips views that already sit in an attached container, so one view is never
                // placed in two visible cells.
                if (candidate.getParent() instanceof ItemContainer && ((View) candidate.getParent()).getParent() != null) {
                    continue;
                }
                view = (View) viewCache.remove(i);
                // A view still parented by a RecyclerView is left where it is; any other parent is
                // detached before the view is re-added below.
                if (view.getParent() != null && !(view.getParent() instanceof RecyclerView)) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                viewCache.add(view);
                break;
            }
        }
        ItemContainer container = new ItemContainer(parent.getContext(), this);
        if (view != null) {
            container.addView(view);
        } else {
            SpLogger.log("RN_Container", "Received a null view from viewCache in ReactRecyclerAdapter for viewType:"
                    + (String) ((Map) viewTypeMap.viewTypeNames).get(viewType), null);
            view = new PlaceholderView(parent.getContext());
        }
        return new ReactViewHolder(container, view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Empty view used for a cell when no cached view is available for its view type.
     */
    public static final class PlaceholderView extends View {
        public PlaceholderView(Context context) {
            super(context);
        }
    }
}

// Stand-in for bignerdranch expandablerecyclerview 3.0.0-RC1 (see model/Parent.java): a RecyclerView adapter over parents and their children, kept as one flat list in which an expanded parent is followed by its children.
package com.bignerdranch.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.ExpandableWrapper;
import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    protected List<ExpandableWrapper<P, C>> mFlatItemList;

    public ExpandableRecyclerAdapter(List<P> parentList) {
        mFlatItemList = generateFlattenedParentChildList(parentList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH pvh = onCreateParentViewHolder(viewGroup, viewType);
            pvh.setParentViewHolderExpandCollapseListener(new ParentViewHolder.ParentViewHolderExpandCollapseListener() {
                @Override
                public void onParentExpanded(int flatParentPosition) {
                    parentExpandedFromViewHolder(flatParentPosition);
                }

                @Override
                public void onParentCollapsed(int flatParentPosition) {
                    parentCollapsedFromViewHolder(flatParentPosition);
                }
            });
            pvh.mExpandableAdapter = this;
            return pvh;
        }
        CVH cvh = onCreateChildViewHolder(viewGroup, viewType);
        cvh.mExpandableAdapter = this;
        return cvh;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        ExpandableWrapper<P, C> row = mFlatItemList.get(flatPosition);
        if (row.isParent()) {
            PVH pvh = (PVH) holder;
            if (pvh.shouldItemViewClickToggleExpansion()) {
                pvh.setMainItemClickToExpand();
            }
            pvh.setExpanded(row.isExpanded());
            pvh.mParent = row.getParent();
            onBindParentViewHolder(pvh, getNearestParentPosition(flatPosition), row.getParent());
        } else {
            CVH cvh = (CVH) holder;
            cvh.mChild = row.getChild();
            onBindChildViewHolder(cvh, getNearestParentPosition(flatPosition), getChildPosition(flatPosition), row.getChild());
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    @Override
    public int getItemCount() {
        return mFlatItemList.size();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        ExpandableWrapper<P, C> row = mFlatItemList.get(flatPosition);
        if (row.isParent()) {
            return getParentViewType(getNearestParentPosition(flatPosition));
        }
        return getChildViewType(getNearestParentPosition(flatPosition), getChildPosition(flatPosition));
    }

    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    protected void parentExpandedFromViewHolder(int flatParentPosition) {
        if (flatParentPosition >= 0 && flatParentPosition < mFlatItemList.size()) {
            updateExpandedParent(mFlatItemList.get(flatParentPosition), flatParentPosition);
        }
    }

    protected void parentCollapsedFromViewHolder(int flatParentPosition) {
        if (flatParentPosition >= 0 && flatParentPosition < mFlatItemList.size()) {
            updateCollapsedParent(mFlatItemList.get(flatParentPosition), flatParentPosition);
        }
    }

    int getNearestParentPosition(int flatPosition) {
        if (flatPosition == 0) {
            return 0;
        }
        int parentCount = -1;
        for (int i = 0; i <= flatPosition; i++) {
            if (mFlatItemList.get(i).isParent()) {
                parentCount++;
            }
        }
        return parentCount;
    }

    int getChildPosition(int flatPosition) {
        if (flatPosition == 0) {
            return 0;
        }
        int childCount = 0;
        for (int i = 0; i < flatPosition; i++) {
            if (mFlatItemList.get(i).isParent()) {
                childCount = 0;
            } else {
                childCount++;
            }
        }
        return childCount;
    }

    /** Shows a new list of parents; with preserveExpansionState, parents expanded before (by equals) stay expanded. */
    public void setParentList(List<P> parentList, boolean preserveExpansionState) {
        List<P> expanded = new ArrayList<>();
        if (preserveExpansionState) {
            for (ExpandableWrapper<P, C> row : mFlatItemList) {
                if (row.isParent() && row.isExpanded()) {
                    expanded.add(row.getParent());
                }
            }
        }
        mFlatItemList = generateFlattenedParentChildList(parentList);
        for (int i = mFlatItemList.size() - 1; i >= 0; i--) {
            ExpandableWrapper<P, C> row = mFlatItemList.get(i);
            if (row.isParent() && !row.isExpanded() && expanded.contains(row.getParent())) {
                row.setExpanded(true);
                mFlatItemList.addAll(i + 1, row.getWrappedChildList());
            }
        }
        notifyDataSetChanged();
    }

    private void updateExpandedParent(ExpandableWrapper<P, C> row, int flatParentPosition) {
        if (row.isExpanded()) {
            return;
        }
        row.setExpanded(true);
        List<ExpandableWrapper<P, C>> children = row.getWrappedChildList();
        mFlatItemList.addAll(flatParentPosition + 1, children);
        notifyItemRangeInserted(flatParentPosition + 1, children.size());
    }

    private void updateCollapsedParent(ExpandableWrapper<P, C> row, int flatParentPosition) {
        if (!row.isExpanded()) {
            return;
        }
        row.setExpanded(false);
        int count = row.getWrappedChildList().size();
        for (int i = 0; i < count; i++) {
            mFlatItemList.remove(flatParentPosition + 1);
        }
        notifyItemRangeRemoved(flatParentPosition + 1, count);
    }

    private List<ExpandableWrapper<P, C>> generateFlattenedParentChildList(List<P> parentList) {
        List<ExpandableWrapper<P, C>> flat = new ArrayList<>();
        for (P parent : parentList) {
            ExpandableWrapper<P, C> row = new ExpandableWrapper<>(parent);
            flat.add(row);
            if (row.isParentInitiallyExpanded()) {
                row.setExpanded(true);
                flat.addAll(row.getWrappedChildList());
            }
        }
        return flat;
    }
}

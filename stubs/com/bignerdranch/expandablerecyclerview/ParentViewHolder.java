// Stand-in for bignerdranch expandablerecyclerview 3.0.0-RC1 (see model/Parent.java): the holder of a parent row, which expands or collapses its children.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

public class ParentViewHolder<P extends Parent<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {
    interface ParentViewHolderExpandCollapseListener {
        void onParentExpanded(int flatParentPosition);

        void onParentCollapsed(int flatParentPosition);
    }

    P mParent;
    ExpandableRecyclerAdapter mExpandableAdapter;
    private ParentViewHolderExpandCollapseListener mParentViewHolderExpandCollapseListener;
    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public P getParent() {
        return mParent;
    }

    public void setMainItemClickToExpand() {
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void onExpansionToggled(boolean expanded) {
    }

    void setParentViewHolderExpandCollapseListener(ParentViewHolderExpandCollapseListener listener) {
        mParentViewHolderExpandCollapseListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mExpanded) {
            collapseView();
        } else {
            expandView();
        }
    }

    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    protected void expandView() {
        setExpanded(true);
        onExpansionToggled(false);
        if (mParentViewHolderExpandCollapseListener != null) {
            mParentViewHolderExpandCollapseListener.onParentExpanded(getAdapterPosition());
        }
    }

    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(true);
        if (mParentViewHolderExpandCollapseListener != null) {
            mParentViewHolderExpandCollapseListener.onParentCollapsed(getAdapterPosition());
        }
    }
}

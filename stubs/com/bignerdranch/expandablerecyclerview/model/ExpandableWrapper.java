// Stand-in for bignerdranch expandablerecyclerview 3.0.0-RC1 (see model/Parent.java): one row of the adapter's flat list, a parent (with its expanded state and wrapped children) or a child.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.ArrayList;
import java.util.List;

public class ExpandableWrapper<P extends Parent<C>, C> {
    private P parent;
    private C child;
    private final boolean wrappedParent;
    private boolean expanded;
    private List<ExpandableWrapper<P, C>> wrappedChildList;

    public ExpandableWrapper(P parent) {
        this.wrappedParent = true;
        this.parent = parent;
        this.wrappedChildList = wrapChildren(parent);
    }

    public ExpandableWrapper(C child) {
        this.wrappedParent = false;
        this.child = child;
    }

    public P getParent() {
        return parent;
    }

    public C getChild() {
        return child;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isParent() {
        return wrappedParent;
    }

    public boolean isParentInitiallyExpanded() {
        if (!wrappedParent) {
            throw new IllegalStateException("Parent not wrapped");
        }
        return parent.isInitiallyExpanded();
    }

    public List<ExpandableWrapper<P, C>> getWrappedChildList() {
        if (!wrappedParent) {
            throw new IllegalStateException("Parent not wrapped");
        }
        return wrappedChildList;
    }

    private List<ExpandableWrapper<P, C>> wrapChildren(P parent) {
        List<ExpandableWrapper<P, C>> list = new ArrayList<>();
        List<C> children = parent == null ? null : parent.getChildList();
        if (children != null) {
            for (C c : children) {
                list.add(new ExpandableWrapper<P, C>(c));
            }
        }
        return list;
    }
}

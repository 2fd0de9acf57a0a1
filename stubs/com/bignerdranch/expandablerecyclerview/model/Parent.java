// Stand-in for bignerdranch expandablerecyclerview 3.0.0-RC1 (served only as an AAR built on the pre-AndroidX support RecyclerView, which this AndroidX app cannot load): a parent row and its child rows.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}

package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2

import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerViewManager

/**
 * The list of the sticky layout: the same native list under its own name; the
 * [StickyRecyclerLayout] around it moves the header as it scrolls.
 */
class SszLvStickyRecyclerViewManager2 : SszLvReactRecyclerViewManager() {
    override fun getName(): String {
        return "SSZLVStickyRecyclerView2"
    }
}

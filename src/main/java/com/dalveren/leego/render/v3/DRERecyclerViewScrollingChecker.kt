/*
 * Reports the recycler as scrolling exactly while its ignorePagerSnap flag is set.
 */
package com.dalveren.leego.render.v3

class DRERecyclerViewScrollingChecker(private val dreRecyclerView: DRERecyclerView) :
    DRENestedScrollRecyclerView.IGetDRERecycleScrolling {

  override val isScrolling: Boolean get() {
    return dreRecyclerView.ignorePagerSnap
  }
}

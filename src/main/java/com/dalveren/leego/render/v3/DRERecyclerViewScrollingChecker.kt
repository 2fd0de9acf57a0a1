package com.dalveren.leego.render.v3

class DRERecyclerViewScrollingChecker(private val dreRecyclerView: DRERecyclerView) :
    IGetDRERecycleScrolling {

  /**
   * Reports the ignorePagerSnap flag as the scrolling state and checks nothing else.
   */
  override fun isDRERecycleScrolling(): Boolean {
    return dreRecyclerView.ignorePagerSnap
  }
}

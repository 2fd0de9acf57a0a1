/*
 * Connects a SwipeRefreshLayout to the page: a pull forwards to the page's onRefresh, and atTop
 * holds the scroll state that ScrollChangeListener updates.
 */
package com.dalveren.app.web2.addon;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalveren.app.web2.WebPageContainer;

public final class SwipeToRefreshAddon extends com.airbnb.lottie.model.animatable.n implements SwipeRefreshLayout.OnRefreshListener {
   /**
    * Starts true so the layout may be enabled before any scroll event arrives.
    */
   public boolean atTop = true;
   public final SwipeRefreshLayout refreshLayout;

   public SwipeToRefreshAddon(SwipeRefreshLayout refreshLayout) {
      super(2);
      this.refreshLayout = refreshLayout;
   }

   @Override
   public final void onRefresh() {
      WebPageContainer page = (WebPageContainer)this.b;
      if (page != null) {
         page.onRefresh();
      }

   }
}

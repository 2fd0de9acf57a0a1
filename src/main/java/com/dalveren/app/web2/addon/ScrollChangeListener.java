/*
 * On every scroll of the page view, records whether the view sits at the top. It then queues a
 * UI-thread update that enables pull-to-refresh only when the page allows refresh and the view is
 * at the top.
 */
package com.dalveren.app.web2.addon;

import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.react.bridge.UiThreadUtil;
import com.dalveren.app.web2.WebPageContainer;

public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
   public final WebPageContainer fragment;
   public final SwipeToRefreshAddon refresher;

   public ScrollChangeListener(SwipeToRefreshAddon refresher, WebPageContainer fragment) {
      this.refresher = refresher;
      this.fragment = fragment;
   }

   @Override
   public final void onScrollChanged() {
      // The view comes from the refresher's page in b, while the refresh flag comes from the
      // fragment passed in here. With no page or no view, nothing happens.
      WebPageContainer page = (WebPageContainer)this.refresher.b;
      View view;
      if (page != null) {
         view = page.getView();
      } else {
         view = null;
      }

      if (view != null) {
         boolean atTop;
         if (view.getScrollY() == 0) {
            atTop = true;
         } else {
            atTop = false;
         }

         this.refresher.atTop = atTop;
         SwipeToRefreshAddon refresher = this.refresher;
         boolean enabled = this.fragment.refreshEnabled;
         UiThreadUtil.runOnUiThread(new SwipeEnableRunnable(refresher, enabled));
      }

   }
}

/*
 * Holds one set of scroll-coordination settings: a view, header height, scroll range, three flags
 * and a listener. The mutable builder gathers the values and the constructor copies them field by
 * field. Later changes to the builder do not reach an existing ScrollParams, but the view and
 * listener are shared references.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.internal;

import android.view.View;

import com.dalveren.react.sdk.view.scrollcoordinator.ScrollCoordinatorListener;

public final class ScrollParams {
   public View view;
   public int headerHeight;
   public int scrollRange;
   public boolean pinned;
   public boolean enabled;
   public boolean reverse;
   public ScrollCoordinatorListener listener;

   public ScrollParams(ScrollParamsBuilder otherBuilder) {
      this.view = otherBuilder.view;
      this.headerHeight = otherBuilder.headerHeight;
      this.scrollRange = otherBuilder.scrollRange;
      this.pinned = otherBuilder.pinned;
      this.enabled = otherBuilder.enabled;
      this.reverse = otherBuilder.reverse;
      this.listener = otherBuilder.listener;
   }

   /**
    * Nothing here sets defaults: unset ints stay 0, flags false and references null, and the
    * constructor copies them as they are.
    */
   public static final class ScrollParamsBuilder {
      public boolean reverse;
      public ScrollCoordinatorListener listener;
      public View view;
      public int headerHeight;
      public int scrollRange;
      public boolean pinned;
      public boolean enabled;
   }
}

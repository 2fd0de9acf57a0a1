/*
 * Wires the image browser view in three steps. The constructor registers the view as a listener on
 * its own notifier. onFinishInflate inflates the layout once and fires that notifier.
 * onViewChanged then binds the child views and sets up the pager, presenter, page indicator and
 * back button. If there is no media, the activity is finished and none of this set-up runs.
 */
package com.dalveren.app.ui.image;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.beeasy.toppay.R;
import com.dalveren.app.util.ListUtil;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class ImageBrowserView_ extends ImageBrowserView implements HasViews, OnViewChangedListener {
   public boolean isInflated = false;
   public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

   public ImageBrowserView_(Context context, ArrayList images, boolean singleMode, int currentIndex, boolean isMuted, int backButtonTintColor, boolean isReviewImage) {
      super(context, images, singleMode, currentIndex, isMuted, backButtonTintColor, isReviewImage);
      // This view's notifier is swapped in so that the registration below lands on
      // injectionHelper, and the previous notifier is put back afterwards.
      OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
      Resources resources_ = this.getContext().getResources();
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      resources_.getDimensionPixelSize(R.dimen.dp16);
      resources_.getDimensionPixelSize(R.dimen.dp8);
      OnViewChangedNotifier.replaceNotifier(previousValue);
   }

   @Override
   public final void onFinishInflate() {
      // The guard stops a second onFinishInflate call from inflating the layout again and
      // rebinding the views.
      if (!this.isInflated) {
         this.isInflated = true;
         inflate(this.getContext(), R.layout.image_browser_layout, this);
         this.injectionHelper.notifyViewChanged(this);
      }

      super.onFinishInflate();
   }

   @Override
   public final void onViewChanged(HasViews hasViews) {
      this.browser = hasViews.internalFindViewById(R.id.browser);
      this.backButton = hasViews.internalFindViewById(R.id.back_button);
      this.pageIndicator = hasViews.internalFindViewById(R.id.page_indicator);
      View _view = this.backButton;
      // The click listener is attached only when the layout contains a back_button view.
      if (_view != null) {
         _view.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
               ImageBrowserView_.this.onBackClicked();
            }
         });
      }

      // Nothing to show: close the screen instead of setting up the browser
      boolean finished;
      if (ListUtil.isNullOrEmpty(this.mediaList)) {
         this.activity.finish();
         finished = true;
      } else {
         finished = false;
      }

      if (!finished) {
         this.lifecycleHolder.lifecycle.addObserver(this);
         this.attacher.attach(this.presenter);
         this.presenter.update(this);
         // The starting index is clamped into the list's range. For example, index 7 with 3 items
         // becomes 2, and -1 becomes 0.
         this.currentIndex = Math.max(0, Math.min(this.currentIndex, this.mediaList.size() - 1));
         this.browser.setBackgroundColor(-16777216);
         this.browser.setAdapter(new ImageBrowserView.PagerAdapter());
         this.browser.refresh();
         this.browser.setSelectedIndex(this.currentIndex);
         if (!ListUtil.isNullOrEmpty(this.mediaList)) {
            int index = this.currentIndex;
            // startsOnVideo is set when the clamped starting item is a video.
            if (index >= 0 && index < this.mediaList.size() && this.mediaList.get(this.currentIndex).isVideo()) {
               this.startsOnVideo = true;
            }
         }

         int count;
         if (ListUtil.isNullOrEmpty(this.mediaList)) {
            count = 0;
         } else {
            count = this.mediaList.size();
         }

         this.pageIndicator.setIndicators(count);
         this.pageIndicator.selectIndicator(this.currentIndex, true);
         // There is one indicator per item, and the indicator bar is hidden for zero or one items.
         // For example, 1 item gives GONE and 4 items give VISIBLE.
         this.pageIndicator.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
         int tintColor = this.backButtonTintColor;
         // A tint of 0 leaves the back button's own colour untouched.
         if (tintColor != 0) {
            this.backButton.setColorFilter(tintColor);
         }
      }
   }

   @Override
   public final <T extends View> T internalFindViewById(int resId) {
      return this.findViewById(resId);
   }
}

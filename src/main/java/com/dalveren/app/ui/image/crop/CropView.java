/*
 * Builds the crop view's layout when inflation first finishes and binds its child views through
 * the AndroidAnnotations notifier. The constructor registers this view as the listener on its own
 * notifier. The first onFinishInflate inflates the layout and notifies, which runs onViewChanged
 * to look up the image view, hint text and preview button and then call afterViews. Only after
 * that does the superclass finish.
 */
package com.dalveren.app.ui.image.crop;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CropView extends ImageCropView implements HasViews, OnViewChangedListener {
   /**
    * Stops the layout from being inflated twice; once set, later onFinishInflate calls only
    * delegate to the superclass.
    */
   public boolean injected = false;
   public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

   public CropView(Context context, String originalImage, int expandWidth, int expandHeight, boolean showPreviews, String hintText, boolean showPreviewButton, float forcedScaleFactor, boolean showOnlyGif, String previewTitle) {
      super(context, originalImage, expandWidth, expandHeight, showPreviews, hintText, showPreviewButton, forcedScaleFactor, showOnlyGif, previewTitle);
      // Swap in this view's notifier while registering, then restore the previous one
      OnViewChangedNotifier notifier = viewNotifier;
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // Restoring the previous notifier leaves the shared current notifier as it was, so
      // registrations made elsewhere afterwards are not tied to this view.
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public final <T extends View> T internalFindViewById(int id) {
      return findViewById(id);
   }

   @Override
   public final void onFinishInflate() {
      if (injected) {
         super.onFinishInflate();
      } else {
         injected = true;
         inflate(getContext(), R.layout.crop_view_layout, this);
         viewNotifier.notifyViewChanged(this);
         super.onFinishInflate();
      }
   }

   @Override
   public final void onViewChanged(HasViews hasViews) {
      // These lookups run before afterViews so that it can use the fields.
      cropImageView = hasViews.internalFindViewById(R.id.crop_image_view);
      super.hintText = hasViews.internalFindViewById(R.id.tv_hint_text);
      super.previewButton = hasViews.internalFindViewById(R.id.btn_preview);
      this.afterViews();
   }
}

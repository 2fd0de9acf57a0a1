/*
 * Image load listener that only reports to an optional lifecycle listener. A failed load calls
 * start and a ready image calls stop; the drawable itself is not used. With a null listener, both
 * events do nothing.
 */
package com.dalveren.app.dynamic.wrapper;

import android.graphics.drawable.Drawable;

import com.dalveren.core.imageloader.DataSource;
import com.dalveren.core.imageloader.ExtendedResourceCallback;
import com.ixbevo.dynamic.wrapper.LifecycleCallback;

import org.jetbrains.annotations.Nullable;

/** @noinspection ALL*/
public final class ImageLoadCallback implements ExtendedResourceCallback<Drawable> {
   public final LifecycleCallback listener;

   @Override
   public void onLoadFailed(@Nullable Exception e, @Nullable Object model, boolean isFirstResource) {
      LifecycleCallback listner = this.listener;
      if (listner != null) {
         listner.start();
      }

   }

   @Override
   public void onResourceReady(@Nullable Drawable res, @Nullable Object model, @Nullable DataSource dataSource, boolean isFirstResource) {
      Drawable drawable = res;
      LifecycleCallback listner = this.listener;
      if (listner != null) {
         listner.stop();
      }

   }

   public ImageLoadCallback(@Nullable LifecycleCallback listener) {
      this.listener = listener;
   }
}

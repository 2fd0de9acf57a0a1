/*
 * Image load listener for GIFs. On a successful load it starts the GIF, records it in the shared
 * active-GIF map, and then calls stop on the lifecycle listener. A failed load calls start on the
 * listener instead. Both paths skip a null listener.
 */
package com.dalveren.app.dynamic.wrapper;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalveren.core.imageloader.DataSource;
import com.dalveren.core.imageloader.ExtendedResourceCallback;
import com.ixbevo.dynamic.wrapper.LifecycleCallback;

import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

/** @noinspection ALL*/
public final class GifImageLoadCallback implements ExtendedResourceCallback<Drawable> {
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
      Drawable resource = res;
      if (resource instanceof GifDrawable) {
         GifDrawable gifDrawable = (GifDrawable) resource;
         gifDrawable.setLoopCount(0);
         gifDrawable.start();

         // The map is shared with other image code, so the write locks on the map itself; the
         // value put is always TRUE.
         Map activeGifs = DynamicImageLoader.activeGifs;
         synchronized (activeGifs) {
            activeGifs.put(resource, Boolean.TRUE);
            Unit unit = Unit.INSTANCE;
         }
      }

       // stop runs for every ready resource, whether or not it is a GIF.
       LifecycleCallback listner = this.listener;
       if (listner != null) {
           listner.stop();
       }
   }

   public GifImageLoadCallback(@Nullable LifecycleCallback listener) {
      this.listener = listener;
   }
}

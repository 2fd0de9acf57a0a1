/*
 * Image load target that sets the loaded drawable as the view's background. If the drawable is a
 * GIF, it is started with a loop count of 0. It is also recorded in DynamicImageLoader's shared
 * active-GIF map, with the map's lock held while it is added.
 */
package com.dalveren.app.dynamic.wrapper;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalveren.core.imageloader.target.GenericTarget;

import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

/** @noinspection ALL*/
public final class GifDrawableTarget extends GenericTarget {
   public final View view;

   @Override
   public void onResourceReady(@Nullable Object res) {
      Drawable drawable = (Drawable) res;
      this.view.setBackground(drawable);
      if (drawable instanceof GifDrawable) {
		 GifDrawable gifDrawable = (GifDrawable) drawable;
		 gifDrawable.setLoopCount(0);
		 gifDrawable.start();

         Map activeGifs = DynamicImageLoader.activeGifs;
         synchronized (activeGifs) {
            activeGifs.put(drawable, Boolean.TRUE);
            Unit unit = Unit.INSTANCE;
         }
      }

   }

   public GifDrawableTarget(View view) {
	  super();
      this.view = view;
   }
}

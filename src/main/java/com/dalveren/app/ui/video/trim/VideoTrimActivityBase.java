/*
 * Hosts the video trim screen: it builds and inflates the trim view, adds a submit action that
 * queues a trim of the selected range, and releases the trimmer's player on destroy.
 * injectComponent creates the presenter that get() returns, and the trim view's constructor
 * reaches that presenter through get(), so injection must happen before onPageCreated. The submit
 * action reads the selection from the view's trimmer, widens it to one second where it can, and
 * bundles it into a trim task.
 */
package com.dalveren.app.ui.video.trim;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.video.VideoViewerComponent;
import com.dalveren.app.util.Supplier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class VideoTrimActivityBase extends BaseActivity implements Supplier
{
   /**
    * Filled from the launching intent by the subclass, then passed to the trim view as its URL.
    */
   public String videoUrl;
   public VideoTrimViewInflated trimView;
   public VideoViewerComponent videoPresenter;

   @Override
   public void onPageCreated(Bundle bundle) {
       this.trimView = new VideoTrimViewInflated(this, this.videoUrl);
       // The view is created in code rather than from XML, so onFinishInflate is called here to
       // inflate its layout and run its setup.
       this.trimView.onFinishInflate();
       this.setPageView(this.trimView);
       this.getActionBarOrNull().setBackgroundColor(o0.j(R.color.secondary_dark));
   }

   @Override
   public void onActionBarConfigured(final ActionBar.ActionBarConfig actionBarConfig) {
       actionBarConfig.setType(1);
       actionBarConfig.style = 0;
       actionBarConfig.titleColor = R.color.white;
       actionBarConfig.actions.add(new ActionBar.ActionBarAction("SUBMIT", R.drawable.com_ixtefen_shopee_ic_done) {
           @Override
           public void onAction() {
               final VideoTrimView view = VideoTrimActivityBase.this.trimView;
               // Shows the view's loading indicator before the trim work is queued.
               view.loadingView.show();
               final K4LVideoTrimmer trimmer = view.trimmer;
               trimmer.g_3.setVisibility(View.VISIBLE);
               trimmer.f.setPlayWhenReady(false);
               final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
               retriever.setDataSource(trimmer.l_3.getPath());
               // The metadata value is parsed as the video's total length; parseLong throws
               // NumberFormatException if that value is missing.
               final long videoDuration = Long.parseLong(retriever.extractMetadata(9));
               try {
                   retriever.release();
               } catch (java.io.IOException ignored) {
                   // Releasing only frees the retriever; the duration is already read.
               }
               final File file = new File(trimmer.l_3.getPath());
               long selectedDuration = trimmer.q;
               // Selections shorter than one second are widened to one second
               if (selectedDuration < 1000L) {
                   final long endPosition = trimmer.s;
                   final long shortfall = 1000L - selectedDuration;
                   // The end is extended first, when more than the shortfall remains after
                   // endPosition; otherwise the start is moved back if it exceeds the shortfall.
                   // Example: a selection of 600 with end 5000 and length 5200 gives a shortfall
                   // of 400; only 200 follows the end, so a start of 4400 moves to 4000 and the
                   // duration becomes 1000.
                   if (videoDuration - endPosition > shortfall) {
                       trimmer.s = shortfall + endPosition;
                       selectedDuration += shortfall;
                   } else {
                       final long currentStart = trimmer.r;
                       // If neither side has more room than the shortfall, the selection stays
                       // shorter than one second.
                       if (currentStart > shortfall) {
                           trimmer.r = currentStart - shortfall;
                           selectedDuration += shortfall;
                       }
                   }
               }
               final String destinationPath = trimmer.m;
               final long startPosition = trimmer.r;
               final life.knowledge4.videotrimmer.interfaces.c trimListener = trimmer.o;
               final life.knowledge4.videotrimmer.interfaces.e videoTrimmer = trimmer.x;
               // Without a trimmer callback no task is created, and the action fails with
               // IllegalStateException.
               if (videoTrimmer == null) {
                   throw new IllegalStateException("Trimmer not set");
               }
               // The source file, destination path, adjusted start and duration, and the trim
               // listener are bundled into one task here.
               life.knowledge4.videotrimmer.utils.a_2.a(new life.knowledge4.videotrimmer.task.b_2(videoTrimmer, file, destinationPath, startPosition, selectedDuration, trimListener));
           }
       });
       actionBarConfig.title = o0.t(R.string.sp_label_trim_video);
   }

   @Override
   public void injectComponent(final AppUserComponent appUserComponent) {
       // This presenter is what get() returns, and the views cast it to VideoComponent, so it has
       // to be one at runtime.
       this.videoPresenter = new VideoViewerComponent(new ActivityModule(this), appUserComponent);
       this.videoPresenter.injectTrimViewer(this);
   }

   @Override
   public void onDestroy() {
       super.onDestroy();
       final VideoTrimView view = this.trimView;
       final K4LVideoTrimmer trimmer = view.trimmer;
       synchronized (life.knowledge4.videotrimmer.utils.a_2.class) {
           for (int i = life.knowledge4.videotrimmer.utils.a_2.c_4.size() - 1; i >= 0; i--) {
               final ArrayList tasks = life.knowledge4.videotrimmer.utils.a_2.c_4;
               final life.knowledge4.videotrimmer.utils.a_2.a_3 task = (life.knowledge4.videotrimmer.utils.a_2.a_3) tasks.get(i);
               if ("".equals(null)) {
                   final Future future = task.c_4;
                   if (future != null) {
                       future.cancel(true);
                       if (!task.d.getAndSet(true)) {
                           task.b();
                       }
                   } else if (!task.b) {
                       tasks.remove(i);
                   }
               }
           }
       }
       final HashMap tokens = life.knowledge4.videotrimmer.utils.b_2.b;
       final life.knowledge4.videotrimmer.utils.b_2.b_3 token;
       synchronized (tokens) {
           token = (life.knowledge4.videotrimmer.utils.b_2.b_3) tokens.remove("");
       }
       if (token != null) {
           life.knowledge4.videotrimmer.utils.b_2.a.removeCallbacksAndMessages(token);
       }
       trimmer.f();
       final ExoPlayer player = trimmer.f;
       if (player != null) {
           // Releases the player and clears the field, so no later code reaches the released
           // instance.
           player.release();
           trimmer.f = null;
           System.gc();
       }
       // Finishing through the view's activity requires that field to have been set on the view.
       view.activity.finish();
   }

   @Override
   public Object get() {
       // Returns null until injectComponent has run.
       return this.videoPresenter;
   }
}

/*
 * A tabbed gallery picker that shows a photo grid, a video grid or both, chosen by galleryMode,
 * with an action bar that offers capture actions until something is checked and a submit action
 * after that. The constructor builds the three actions, injects dependencies through the context,
 * and installs a TabAdapter whose createCell builds the grids and stores them in photoGrid and
 * videoGrid, where every other method finds them. While the tab is shown,
 * GallerySelectionSubscriber calls updateActionButton on each selection event. Submitting returns
 * the selected files as URI strings to the hosting activity. A pendingResult is applied when a tab
 * cell is shown. Picker results are given persistent permissions, cached and merged into the
 * matching grid's albums.
 */
package com.dalveren.app.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.uikit.tab.TabAdapterBase;
import com.ixtefen.android.uikit.tab.cell.TabCell;
import com.ixtefen.android.uikit.tab.cell.TabTitleCell;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.TabIndicator;
import com.dalveren.app.ui.common.TabItemView;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.ui.gallery.helper.PhotoPickerHelper;
import com.dalveren.app.ui.gallery.helper.UriToStringMapper;
import com.dalveren.app.ui.gallery.video.VideoGalleryPresenter;
import com.dalveren.app.ui.gallery.video.VideoGalleryView;
import com.dalveren.app.ui.gallery.video.VideoGalleryViewImpl;
import com.dalveren.app.ui.photo.PhotoProxyActivity_;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Supplier;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.photopicker.helper.PickerLauncherRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GalleryTabView extends MaterialTabView implements PickerLauncherRegistry.PickerResultCallback {
   /**
    * The mode sets the layout and actions: 0 and 3 give a single photo tab, 2 gives a photo tab
    * and a video tab, and any other value, including 1, gives a single video tab. The capture
    * actions are camera for 0, video for 1, both for 2 and none for 3.
    */
   public final int galleryMode;
   public final int maxImageCount;
   public final int maxVideoCount;
   public final String pickerTag;
   public Boolean multiSelect;
   public Activity activity;
   /**
    * Set outside this class. It is consumed and cleared by applyPendingResult the next time a
    * LayoutTabCell is shown while photoGrid exists.
    */
   public GalleryTabView.PendingResult pendingResult;
   public ActionBar actionBar;
   public GallerySelectionSubscriber eventSubscriber;
   public int[] tabTitles;
   public GalleryViewBase photoGrid;
   public VideoGalleryView videoGrid;
   /**
    * Read only in onActivityResult, together with galleryMode 2, to route picked media: 0 sends it
    * to the photo grid and any other value sends it to the video grid.
    */
   public int mode;
   public ActionBar.ActionBarAction videoAction;
   public ActionBar.ActionBarAction cameraAction;
   public ActionBar.ActionBarAction submitAction;
   /**
    * Records which action set is installed, so updateActionButton rebuilds the bar only when
    * switching. cameraAction stands for the whole capture set in every mode, including mode 3,
    * where no action is added.
    */
   public ActionBar.ActionBarAction currentAction;

   public GalleryTabView(Context context, int galleryMode, int maxImageCount, int maxVideoCount, String pickerTag, Boolean multiSelect) {
      super(context);
      // Indexed by tab position in createTabTitle. Two entries cover the largest adapter count.
      this.tabTitles = new int[]{R.string.sp_label_photos, R.string.sp_label_videos};
      this.mode = 0;
      this.multiSelect = true;
      // When maxVideoCount is 0, a replace-confirmation dialog is shown first and openCamera runs
      // from its onNegative callback. Otherwise the camera opens directly.
      this.videoAction = new ActionBar.ActionBarAction("VIDEO", R.drawable.ic_images_video) {
         @Override
         public final void onAction() {
            GalleryTabView tabView = GalleryTabView.this;
            if (tabView.maxVideoCount == 0) {
               DialogHelper.showTwoButtonDialog(0, R.string.sp_video_gallery_replace_text, R.string.sp_label_cancel, R.string.sp_label_replace, tabView.getContext(), new DialogHelper.DialogCallback() {
                  @Override
                  public final void onPositive() {
                  }

                  @Override
                  public final void onNegative() {
                     GalleryTabView.openCamera(GalleryTabView.this);
                  }
               }, false);
            } else {
               GalleryTabView.openCamera(tabView);
            }

         }
      };
      // Sends cameraMode 0, or 2 in the photo-and-video mode, plus maxVideoCount. Request code 4
      // is used only when the context is an Activity; any other context starts the activity
      // without expecting a result.
      this.cameraAction = new ActionBar.ActionBarAction("CAMERA", R.drawable.com_ixtefen_shopee_ic_camera) {
         @Override
         public final void onAction() {
            GalleryTabView tabView = GalleryTabView.this;
            int cameraMode;
            if (tabView.galleryMode != 2) {
               cameraMode = 0;
            } else {
               cameraMode = 2;
            }

            Context launchContext = tabView.getContext();
            Intent intent = new Intent(launchContext, PhotoProxyActivity_.class);
            intent.putExtra("cameraMode", cameraMode);
            intent.putExtra("maxVideoCount", GalleryTabView.this.maxVideoCount);
            intent.putExtra("useCamera", true);
            if (launchContext instanceof Activity) {
               Activity hostActivity = (Activity)launchContext;
               ActivityCompat.startActivityForResult(hostActivity, intent, 4, (Bundle)null);
            } else {
               launchContext.startActivity(intent, (Bundle)null);
            }

         }
      };
      this.submitAction = new ActionBar.ActionBarAction("SUBMIT_PHOTO", R.drawable.com_ixtefen_shopee_ic_done) {
         @Override
         public final void onAction() {
            GalleryTabView tabView = GalleryTabView.this;
            Intent data = new Intent();
            ArrayList<String> imageUris = new ArrayList<>();
            GalleryViewBase photoView = tabView.photoGrid;
            if (photoView != null) {
               Iterator<String> photoIterator = photoView.getSelected().iterator();

               while(photoIterator.hasNext()) {
                  imageUris.add(Uri.fromFile(new File(photoIterator.next())).toString());
               }
            }

            data.putStringArrayListExtra("imageList", imageUris);
            ArrayList<String> videoUris = new ArrayList<>();
            VideoGalleryView videoView = tabView.videoGrid;
            if (videoView != null) {
               Iterator<String> videoIterator = videoView.getSelected().iterator();

               while(videoIterator.hasNext()) {
                  videoUris.add(Uri.fromFile(new File(videoIterator.next())).toString());
               }
            }

            data.putStringArrayListExtra("videoList", videoUris);
            tabView.activity.setResult(-1, data);
            tabView.activity.finish();
         }
      };
      this.galleryMode = galleryMode;
      this.maxImageCount = maxImageCount;
      this.maxVideoCount = maxVideoCount;
      this.pickerTag = pickerTag;
      this.multiSelect = multiSelect;
      ((GalleryComponent2)((Supplier)context).get()).injectGalleryView(this);
      this.eventSubscriber = new GallerySelectionSubscriber(this);
      TabAdapter adapter = new TabAdapter();
      this.setTabChangeListener(new GalleryTabListener(this));
      int tabCount = adapter.getCount();
      // Single-tab modes drop the shadow offset instead of adding an indicator. The two-tab mode
      // gets a TabIndicator sized 2.
      if (tabCount <= 1) {
         this.setShadowOffset(0);
      } else {
         this.setTabIndicator(new TabIndicator(tabCount));
      }

      this.setAdapter(adapter);
      this.setupTabs();
      // currentAction is still null here, so with nothing checked the capture branch always
      // installs the initial actions.
      this.updateActionButton();
   }

   /**
    * Works like cameraAction but sends cameraMode 1, or 3 in the photo-and-video mode, and no
    * maxVideoCount. The result likewise returns under request code 4 only for an Activity context.
    */
   public static void openCamera(GalleryTabView tabView) {
      int cameraMode;
      if (tabView.galleryMode != 2) {
         cameraMode = 1;
      } else {
         cameraMode = 3;
      }

      Context launchContext = tabView.getContext();
      Intent intent = new Intent(launchContext, PhotoProxyActivity_.class);
      intent.putExtra("useCamera", true);
      intent.putExtra("cameraMode", cameraMode);
      if (launchContext instanceof Activity) {
         Activity hostActivity = (Activity)launchContext;
         ActivityCompat.startActivityForResult(hostActivity, intent, 4, (Bundle)null);
      } else {
         launchContext.startActivity(intent, (Bundle)null);
      }

   }

   @Override
   public final void onShow() {
      // The button is refreshed before subscribing, because selection changes made while hidden
      // produced no event here.
      super.onShow();
      this.updateActionButton();
      this.eventSubscriber.subscribe();
   }

   @Override
   public final void onHide() {
      super.onHide();
      // Removes the same listener instance that subscribe() registered, so selection events reach
      // only a visible tab.
      EventBus.unregister("GALLERY_ITEM_SELECTED", this.eventSubscriber.selectionListener, EventBus.BusType.UI_BUS);
   }

   /**
    * Only LayoutTabCell.onShow calls this, after checking that pendingResult is non-null. If
    * photoGrid is still null, nothing happens and pendingResult is kept for a later show.
    */
   public final void applyPendingResult() {
      GalleryViewBase photoGridTemp = this.photoGrid;
      if (photoGridTemp != null) {
         List<GalleryData> itemsTemp = this.pendingResult.items;
         GalleryAlbumPresenter presenter = photoGridTemp.galleryPresenter;

         // Rebuild the selection map from the pending items
         presenter.selectionMap.clear();
         // Each item maps its path to its enabled flag. A null item list leaves the selection
         // empty.
         if (itemsTemp != null) {
            Iterator<GalleryData> itemIterator = itemsTemp.iterator();

            while(itemIterator.hasNext()) {
               GalleryData item = itemIterator.next();
               presenter.selectionMap.put(item.path, item.enabled);
            }
         }
         GalleryViewBase view = presenter.value;
         int selectedCount = view.galleryPresenter.countSelected();
         EventBusUtil.getInstance().eventBus.notifyListeners();
         TextView counterView = view.counterView;
         // The counter reads selected over maximum, for example 3 selected with maxCount 9 gives
         // "3/9".
         StringBuilder counterText = new StringBuilder().append(selectedCount).append("/");
         counterText.append(view.maxCount);
         counterView.setText(counterText.toString());

         // Reselecting the album whose id matches selectedAlbumId redraws it with the rebuilt
         // selection.
         for (GalleryAlbumInfo album : presenter.albums) {
            if (album.getId() == presenter.selectedAlbumId) {
               presenter.onAlbumSelected(album);
            }
         }

         // Only photo selections are returned here; the video grid is not read.
         if (this.pendingResult.finishAfter) {
            GalleryViewBase photoView = this.photoGrid;
            Intent data = new Intent();
            ArrayList<String> imageUris = new ArrayList<>();
            Iterator<String> pathIterator = photoView.galleryPresenter.getSelectedPaths().iterator();

            while(pathIterator.hasNext()) {
               imageUris.add(Uri.fromFile(new File(pathIterator.next())).toString());
            }

            data.putStringArrayListExtra("imageList", imageUris);
            photoView.activity.setResult(-1, data);
            photoView.activity.finish();
         }

         // Cleared only after a successful apply, so the next cell show does not repeat the work.
         this.pendingResult = null;
      }
   }

   /**
    * Adds up the checked items of whichever grids exist. For example, 2 photos and 1 video give 3,
    * which shows submit, while 0 restores the capture actions for galleryMode.
    */
   public final void updateActionButton() {
      int checkedCount = 0;
      if (this.photoGrid != null) {
         checkedCount = 0 + this.photoGrid.getCheckedCount();
      }

      VideoGalleryView videoView = this.videoGrid;
      if (videoView != null) {
         checkedCount += videoView.getCheckedCount();
      }

      if (checkedCount >= 1) {
         // These checks skip clearActions and addAction when the wanted set is already installed,
         // so repeated selection events do not rebuild the bar.
         if (this.currentAction != this.submitAction) {
            this.actionBar.clearActions();
            this.actionBar.addAction(this.submitAction);
            this.currentAction = this.submitAction;
         }
      } else if (this.currentAction != this.cameraAction) {
         this.actionBar.clearActions();
         int currentMode = this.galleryMode;
         if (currentMode != 0) {
            if (currentMode != 1) {
               if (currentMode == 2) {
                  this.actionBar.addAction(this.videoAction);
                  this.actionBar.addAction(this.cameraAction);
               }
            } else {
               this.actionBar.addAction(this.videoAction);
            }
         } else {
            this.actionBar.addAction(this.cameraAction);
         }

         this.currentAction = this.cameraAction;
      }

   }

   @Override
   public final void onActivityResult(Object result) {
      // The result must be a List<Uri>. Any other type throws ClassCastException here.
      List<Uri> uris = (List<Uri>)result;
      Logger2.info("GalleryTabView", "onActivityResult, result: " + uris);
      Activity activity = this.activity;
      // Picked items go to the video tab unless the gallery is showing photos
      boolean isVideo = !(this.galleryMode == 0 || this.galleryMode == 3 || this.galleryMode == 2 && this.mode == 0);

      Logger2.info("PhotoPickerHelper", "onPickResult, result:" + uris);
      // With no activity there is no content resolver, so the result is only logged and dropped.
      if (activity == null) {
         Logger2.warn("PhotoPickerHelper", "onPickResult, activity is null ");
      } else {
         try {
            Iterator<Uri> uriIterator = uris.iterator();

            while(uriIterator.hasNext()) {
               Uri uri = uriIterator.next();
               // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. A failure on any URI aborts the
               // whole result, so nothing is cached or shown, including URIs already granted.
               activity.getContentResolver().takePersistableUriPermission(uri, 1);
            }
         } catch (Exception e) {
            Logger2.error("PhotoPickerHelper", "onPickResult, takePersistableUriPermission error", e);
            return;
         }

         // Appends the new URIs to the cached list in order, skipping duplicates: cached [a, b]
         // with picked [b, c] gives [a, b, c].
         ArrayList<Uri> savedUris = new ArrayList<>(PhotoPickerHelper.INSTANCE.readCachedUris());

         for (Uri uri : uris) {
            if (!savedUris.contains(uri)) {
               savedUris.add(uri);
            }
         }

         Logger2.info("PhotoPickerHelper", "onPickResult, freshSaveUriList:" + savedUris);
         // Stores the merged list as one string joined by ";" under "key_uri_list", mapping each
         // URI through UriToStringMapper.
         PhotoPickerHelper.INSTANCE.getMmkvLazy().getValue().encode("key_uri_list", kotlin.collections.CollectionsKt.joinToString(savedUris, ";", "", "", -1, "...", UriToStringMapper.INSTANCE));
         // Albums are rebuilt from the whole saved list, not just this pick. If the target grid is
         // null, the URIs are only cached.
         List mediaItems = PhotoPickerHelper.INSTANCE.resolveAlbumsFromUris(activity, savedUris, isVideo);
         if (isVideo) {
            VideoGalleryView videoView;
            if ((videoView = this.videoGrid) != null) {
               VideoGalleryPresenter videoPresenter = videoView.presenter;
               videoPresenter.albums = PhotoPickerHelper.INSTANCE.mergeAlbumLists(videoPresenter.albums, mediaItems);
               videoPresenter.refreshAlbums();
            }
         } else {
            GalleryViewBase photoView;
            if ((photoView = this.photoGrid) != null) {
               GalleryAlbumPresenter photoPresenter = photoView.galleryPresenter;
               photoPresenter.albums = PhotoPickerHelper.INSTANCE.mergeAlbumLists(photoPresenter.albums, mediaItems);
               photoPresenter.refreshAlbums();
            }
         }
      }
   }

   /**
    * Holds a selection to restore: items become the photo grid's selection map, and finishAfter
    * also returns the photos and closes the activity.
    */
   public static final class PendingResult {
      public ArrayList<GalleryData> items;
      public boolean finishAfter;

      public PendingResult(ArrayList<GalleryData> items, boolean finishAfter) {
         this.items = items;
         this.finishAfter = finishAfter;
      }
   }

   public final class LayoutTabCell extends TabCell {
      public LayoutTabCell(Context context, FrameLayout cell) {
         super(context);
         // The value -1 is MATCH_PARENT, so the grid fills the cell in both directions.
         this.addView(cell, new LinearLayout.LayoutParams(-1, -1));
      }

      @Override
      public final void onShow() {
         GalleryTabView tabView = GalleryTabView.this;
         // Applying here defers a result set before the grid existed until a cell holding it
         // becomes visible.
         if (tabView.pendingResult != null) {
            tabView.applyPendingResult();
         }

      }
   }

   public final class TabAdapter extends TabAdapterBase {

      @Override
      public final int getCount() {
         // Only the photo-and-video mode (2) has two tabs. Every other mode has one.
         return GalleryTabView.this.galleryMode == 2 ? 2 : 1;
      }

      @Override
      public final TabCell createCell(int position, Context context) {
         GalleryTabView tabView = GalleryTabView.this;
         LayoutTabCell cell;
         // Position 0 is the photo grid in modes 0, 2 and 3. The video grid is position 1 in mode
         // 2 and position 0 in every other mode. Each call replaces the stored grid field for its
         // slot.
         switch (tabView.galleryMode) {
            case 0:
            case 3:
               if (position == 0) {
                  GalleryListView photoList = new GalleryListView(tabView.maxImageCount, context, tabView.pickerTag, tabView.multiSelect);
                  photoList.onFinishInflate();
                  tabView.photoGrid = photoList;
                  cell = tabView.new LayoutTabCell(context, tabView.photoGrid);
               } else {
                  cell = null;
               }
               break;
            case 2:
               if (position != 0) {
                  VideoGalleryViewImpl videoList = new VideoGalleryViewImpl(context, tabView.maxVideoCount);
                  videoList.onFinishInflate();
                  tabView.videoGrid = videoList;
                  cell = tabView.new LayoutTabCell(context, tabView.videoGrid);
               } else {
                  GalleryListView photoList = new GalleryListView(tabView.maxImageCount, context, tabView.pickerTag, tabView.multiSelect);
                  photoList.onFinishInflate();
                  tabView.photoGrid = photoList;
                  cell = tabView.new LayoutTabCell(context, tabView.photoGrid);
               }
               break;
            default:
               if (position != 0) {
                  cell = null;
               } else {
                  VideoGalleryViewImpl videoList = new VideoGalleryViewImpl(context, tabView.maxVideoCount);
                  videoList.onFinishInflate();
                  tabView.videoGrid = videoList;
                  cell = tabView.new LayoutTabCell(context, tabView.videoGrid);
               }
               break;
         }

         // Reattached on every cell creation to whichever grids exist so far, so a grid created by
         // an earlier call gets its add-item listener again.
         GalleryViewBase photoView = tabView.photoGrid;
         if (photoView != null) {
            photoView.setOnAddItemClickListener(new GalleryTabFirstRunnable(tabView));
         }

         VideoGalleryView videoView = tabView.videoGrid;
         if (videoView != null) {
            videoView.setOnAddItemClickListener(new GalleryTabSecondRunnable(tabView));
         }

         return cell;
      }

      @Override
      public final TabTitleCell createTabTitle(int pos, Context context) {
         TabItemView v = new TabItemView(context);
         v.setBackgroundColor(o0.j(R.color.secondary_dark));
         v.setDeselectedColor(o0.j(R.color.white54));
         v.setTitle(GalleryTabView.this.tabTitles[pos]);
         if (this.getCount() <= 1) {
            // Hides the strip when there is only one tab.
            v.setVisibility(View.GONE);
         }

         return v;
      }

      @Override
      public final void onDataSetChanged() {
      }
   }
}

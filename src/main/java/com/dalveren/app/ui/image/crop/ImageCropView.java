package com.dalveren.app.ui.image.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.Supplier;
import com.dalveren.core.filestorage.FileStorage;
import com.ixbevo.merge_common.ui.loading.LoadingController;
import com.ixtefen.cropimage.library.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base view of the crop screen. CropView binds the children and calls afterViews; the values come
 * from ImageCropActivity's intent extras, in its order.
 */
@SuppressLint("ViewConstructor")
public class ImageCropView extends FrameLayout {
   public final String imagePath;
   public final int aspectRatioX;
   public final int aspectRatioY;
   public final boolean fixedAspect;
   public final String outputPath;
   public final boolean roundedCrop;
   public final float minZoom;
   public final boolean enableZoom;
   public final String subtitle;

   public Attachable scope;
   public ImageCropBasePresenter presenter;
   public ActionBar actionBar;
   public Activity activity;
   public LoadingController progressIndicator;
   public FileStorage fileStorage;

   public CropImageView cropImageView;
   public TextView hintText;
   public TextView previewButton;
   public long lastClickTime;

   public ImageCropView(Context context, String imagePath, int aspectRatioX, int aspectRatioY, boolean fixedAspect, String outputPath, boolean roundedCrop, float minZoom, boolean enableZoom, String subtitle) {
      super(context);
      this.imagePath = imagePath;
      this.aspectRatioX = aspectRatioX;
      this.aspectRatioY = aspectRatioY;
      this.fixedAspect = fixedAspect;
      this.outputPath = outputPath;
      this.roundedCrop = roundedCrop;
      this.minZoom = minZoom;
      this.enableZoom = enableZoom;
      this.subtitle = subtitle;
      // The context is the crop activity, whose get() gives the component (see ImageCropActivity).
      ((ImageCropContract) ((Supplier<?>) context).get()).setCropResult(this);
   }

   /**
    * Runs once the children are bound: attaches the presenter, shows the hint and wires the
    * confirm button.
    */
   public void afterViews() {
      scope.attach(presenter);
      presenter.update(this);
      if (hintText != null) {
         hintText.setText(subtitle);
         hintText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
      }
      if (previewButton != null) {
         previewButton.setOnClickListener(new DispatchingClickListener(this, 0));
      }
   }

   /**
    * Saves what the crop view shows to outputPath and hands the path back to the caller as the
    * activity's result; with finish set the screen then closes. A failed save cancels the result.
    */
   public void confirm(boolean finish) {
      if (cropImageView == null || cropImageView.getWidth() <= 0 || cropImageView.getHeight() <= 0 || TextUtils.isEmpty(outputPath)) {
         return;
      }
      progressIndicator.show();
      Bitmap bitmap = Bitmap.createBitmap(cropImageView.getWidth(), cropImageView.getHeight(), Bitmap.Config.ARGB_8888);
      cropImageView.draw(new Canvas(bitmap));
      File target = new File(outputPath);
      boolean saved;
      try (FileOutputStream out = new FileOutputStream(target)) {
         saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
      } catch (IOException e) {
         saved = false;
      } finally {
         bitmap.recycle();
      }
      progressIndicator.hide();
      if (saved) {
         activity.setResult(Activity.RESULT_OK, new Intent().putExtra("outputPath", outputPath));
      } else {
         activity.setResult(Activity.RESULT_CANCELED);
      }
      if (finish) {
         activity.finish();
      }
   }
}

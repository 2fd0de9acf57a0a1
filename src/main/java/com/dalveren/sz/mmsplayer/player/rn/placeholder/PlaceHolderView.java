/*
 * Draws a cover over the player: a full-size frame holding a centered vertical column with an
 * image above a caption. bind builds the children once, attaches the frame to a root ViewGroup and
 * picks one image source from a PlaceHolderAttribute by a fixed priority. The setVisibility
 * override drops the pending image request when the view is hidden and reloads from the remembered
 * imageUrl when it is shown again, so any reload depends on an earlier bind.
 */
package com.dalveren.sz.mmsplayer.player.rn.placeholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.dalveren.core.imageloader.ImageLoaderRequests;
import com.dalveren.sz.endpoint.endpointservice.schedule.ImgScheduleResult;
import com.dalveren.sz.endpoint.endpointservice.schedule.ImgScheduler;
import com.dalveren.sz.mmsplayercommon.util.ImageLoaderHelper;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class PlaceHolderView extends FrameLayout {
  public LinearLayout container;
  public ImageView imageView;
  public TextView textView;
  /**
   * Set when an image is loaded from a URL, and cleared when the view is hidden.
   */
  public ImageLoaderRequests imageRequest;

  /**
   * Kept so that showing the view again can restart the load. It stays null when the image came
   * from a bitmap, drawable or resource.
   */
  public String imageUrl;

  public PlaceHolderView(@NonNull Context context) {
    super(context, null, 0);
  }

  public void bind(ViewGroup root, PlaceHolderAttribute attribute, int operator) {
    // This is cleared first so that a bind ending with a non-URL image, or with no image, does not
    // reload an old URL on the next VISIBLE.
    imageUrl = null;
    // operator 1 detaches the placeholder from its parent
    if (operator == 1) {
      root.removeView(this);
      return;
    }

    // The three children are created once and reused, so later binds only update their content and
    // layout.
    if (container == null) {
      container = new LinearLayout(getContext());
      container.setOrientation(LinearLayout.VERTICAL);
      LayoutParams containerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      containerLp.gravity = Gravity.CENTER;
      addView(container, containerLp);
    }

    if (imageView == null) {
      imageView = new ImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER);
      LinearLayout.LayoutParams vLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      vLp.gravity = Gravity.CENTER_HORIZONTAL;
      container.addView(imageView, vLp);
    }

    if (textView == null) {
      textView = new TextView(getContext());
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER_HORIZONTAL;
      container.addView(textView, lp);
    }

    // The frame is added to root only when it has no parent; a view already in another parent
    // stays there.
    if (getParent() == null) {
      root.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and an empty
    // value keeps the previous background.
    if (!TextUtils.isEmpty(attribute.placeHolderBackgroundColor)) {
      setBackgroundColor(Color.parseColor(attribute.placeHolderBackgroundColor));
      container.setBackgroundColor(Color.parseColor(attribute.placeHolderBackgroundColor));
    }

    // Sources are tried in this order: bitmap, URL, drawable, resource id, then imageId with
    // imageScene and imageToken. The first one present wins.
    boolean isSetImageSuccess = false;
    if (attribute.placeHolderBitmap != null) {
      if (!Logger2.isSameBitmap(attribute.placeHolderBitmap, imageView)) {
        imageView.setImageBitmap(attribute.placeHolderBitmap);
      }
      isSetImageSuccess = true;
    } else if (!TextUtils.isEmpty(attribute.placeHolderUrl)) {
      imageUrl = attribute.placeHolderUrl;
      imageRequest = ImageLoaderHelper.loadImage(imageView, attribute.placeHolderUrl);
      isSetImageSuccess = true;
    } else if (attribute.placeHolderDrawable != null) {
      if (!Logger2.isSameDrawable(attribute.placeHolderDrawable, imageView)) {
        imageView.setImageDrawable(attribute.placeHolderDrawable);
      }
      isSetImageSuccess = true;
    } else if (attribute.placeHolderResId != 0) {
      imageView.setImageResource(attribute.placeHolderResId);
      isSetImageSuccess = true;
    } else if (!TextUtils.isEmpty(attribute.imageId) && !TextUtils.isEmpty(attribute.imageScene) && !TextUtils.isEmpty(attribute.imageToken)) {
      // imageScene must be a decimal integer string, because Integer.parseInt throws
      // NumberFormatException otherwise.
      ImgScheduleResult result = ImgScheduler.schedule(attribute.imageId, Integer.parseInt(attribute.imageScene), attribute.imageToken);
      if (!TextUtils.isEmpty(result.url)) {
        isSetImageSuccess = true;
        imageUrl = result.url;
        imageRequest = ImageLoaderHelper.loadImage(imageView, result.url);
      } else {
        // An empty scheduled url sets no image, so the image is hidden below.
        MmsLogger.logWithTag("PlaceHolderView", "get url from imageId fail :" + result);
      }
    }

    if (isSetImageSuccess) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.imageView.getLayoutParams();
      // A width or height of 0 makes both the image and the column MATCH_PARENT on that axis. A
      // non-zero value fixes the image size and lets the column wrap it; for example, width 100
      // gives the image d1.t(context, 100) and the column WRAP_CONTENT.
      layoutParams.width = (attribute.placeHolderWidth != 0 ? d1.t(getContext(), attribute.placeHolderWidth) : LinearLayout.LayoutParams.MATCH_PARENT);
      layoutParams.height = (attribute.placeHolderHeight != 0 ? d1.t(getContext(), attribute.placeHolderHeight) : LinearLayout.LayoutParams.MATCH_PARENT);

      LayoutParams requestParams = (LayoutParams) this.container.getLayoutParams();
      requestParams.width = (attribute.placeHolderWidth != 0 ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
      requestParams.height = (attribute.placeHolderHeight != 0 ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
      this.container.setLayoutParams(requestParams);
      this.imageView.setLayoutParams(layoutParams);
      this.imageView.setVisibility(View.VISIBLE);
    } else {
      // With no image source only the caption can show.
      imageView.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(attribute.coverText)) {
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.textView.getLayoutParams();
      // The margin is set on every bind that has text, so one from an earlier bind does not carry
      // over.
      linearParams.topMargin = d1.t(getContext(), attribute.coverMarginTop);
      textView.setLayoutParams(linearParams);

      textView.setText(attribute.coverText);
      // setTextSize(float) takes scaled pixels, so an unset coverTextSize of 0 gives zero-size
      // text.
      textView.setTextSize(attribute.coverTextSize);

      if (attribute.coverTextBold) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      } else {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      }

      if (!TextUtils.isEmpty(attribute.coverTextColor)) {
        textView.setTextColor(Color.parseColor(attribute.coverTextColor));
      }

      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  /**
   * Hiding passes the pending request to into(imageView) and forgets it. Showing again starts a
   * new load only when imageUrl is set and no request is pending, so GONE then VISIBLE after a URL
   * bind issues one fresh load.
   */
  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);

    if (visibility == View.GONE || visibility == View.INVISIBLE) {
      if (null != imageRequest && null != imageView) {
        imageRequest.into(imageView);
        imageRequest = null;
      }
      return;
    }

    if (visibility == View.VISIBLE) {
      if (!TextUtils.isEmpty(imageUrl) && null != imageView && null == imageRequest) {
        imageRequest = ImageLoaderHelper.loadImage(imageView, imageUrl);
      }
    }
  }
}

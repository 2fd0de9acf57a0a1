package com.dalveren.app.web.protocol;

import android.text.TextUtils;

/**
 * Parameters of the bridge call openEmailComposer. An image given by URL is saved before the
 * composer opens.
 */
public class OpenEmailComposer {

  private String imageUrl;
  private String imageFilename;

  public String getImageUrl() {
    return imageUrl;
  }

  public String getImageFilename() {
    return imageFilename;
  }

  public boolean hasImage() {
    return !TextUtils.isEmpty(imageUrl);
  }
}

// Stand-in for React Native's com.facebook.react.views.image.GlobalImageLoadListener: told of each
// image uri a ReactImageView starts to load.
package com.facebook.react.views.image;

import android.net.Uri;

public interface GlobalImageLoadListener {
    void onLoadAttempt(Uri uri);
}

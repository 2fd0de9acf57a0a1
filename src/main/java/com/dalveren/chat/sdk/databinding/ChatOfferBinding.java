/*
 * Accepts a root view with an accept image, a price description text and an item container, and
 * exposes only the root, which getRoot() returns.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ChatOfferBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ChatOfferBinding(@NonNull View rootView, @NonNull ImageView offerAccepting,
      @NonNull AppCompatTextView offerPriceDesc, @NonNull LinearLayout itemViews) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

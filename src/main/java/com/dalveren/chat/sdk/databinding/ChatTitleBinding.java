/*
 * Binds the title text of the chat_title layout. inflate() adds the layout's views into the given
 * parent and then binds against that parent rather than against an inflated root.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;

public final class ChatTitleBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView titleText;

  public ChatTitleBinding(@NonNull View rootView, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * chat_title.xml is a merge layout, so it is always inflated into parent, which becomes the root.
   */
  @NonNull
  public static ChatTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the inflated views to parent, so they become its children
    // and the return value is not needed.
    inflater.inflate(R.layout.chat_title, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatTitleBinding bind(@NonNull View rootView) {
    AppCompatTextView titleText = rootView.findViewById(R.id.title_text);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.title_text));
    }
    // rootView is stored without a cast, so a parent of any ViewGroup type, or any View passed to
    // bind(), is accepted.
    return new ChatTitleBinding(rootView, titleText);
  }
}

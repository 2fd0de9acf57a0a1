/*
 * Inflates the text item layout directly into a given parent and wraps that parent together with
 * the chat text view found inside it. Because inflate(int, ViewGroup) with a non-null root
 * attaches the new views to that root, the binding's root is the parent, not a newly created view.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

import text.LogHelper;

public final class ChatTextItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView chatText;

  public ChatTextItemBinding(@NonNull View rootView, @NonNull AppCompatTextView chatText) {
    this.rootView = rootView;
    this.chatText = chatText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time. This check makes a null parent fail with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.chat_sdk_text_item_layout, parent);
    // The lookup goes through LogHelper.findViewInGroup over the parent. A non-null result whose
    // type is not AppCompatTextView makes the cast throw ClassCastException.
    AppCompatTextView chatText = (AppCompatTextView) LogHelper.findViewInGroup(R.id.chat_text, parent);
    if (chatText == null) {
      String missingId = parent.getResources().getResourceName(R.id.chat_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // parent becomes rootView, so getRoot returns the container the layout was attached to.
    return new ChatTextItemBinding(parent, chatText);
  }
}

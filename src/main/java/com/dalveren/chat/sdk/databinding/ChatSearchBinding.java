/*
 * Holds typed references to the views of a search header: the search field, a clear button, two
 * spacers and containers for filters, tags and footer. All of them are supplied by the caller
 * without lookup. getRoot() returns the root view unchanged.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.ui.common.ChatSearchView;

public final class ChatSearchBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final ImageButton clearButton;

  /**
   * Space draws nothing and only takes up room. Changing the layout params of spacer or
   * bottomSpacer moves the views next to it.
   */
  @NonNull
  public final Space spacer;

  @NonNull
  public final ChatSearchView searchView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final Space bottomSpacer;

  /**
   * Four LinearLayout parameters and two Space parameters share types, so argument order alone
   * decides which field receives which view. A swap still compiles.
   */
  public ChatSearchBinding(@NonNull View rootView, @NonNull LinearLayout searchContainer,
      @NonNull ImageButton clearButton, @NonNull Space spacer, @NonNull ChatSearchView searchView,
      @NonNull LinearLayout filterContainer, @NonNull RelativeLayout headerLayout,
      @NonNull LinearLayout tagContainer, @NonNull AppCompatTextView titleText,
      @NonNull LinearLayout footerContainer, @NonNull Space bottomSpacer) {
    this.rootView = rootView;
    this.searchContainer = searchContainer;
    this.clearButton = clearButton;
    this.spacer = spacer;
    this.searchView = searchView;
    this.filterContainer = filterContainer;
    this.headerLayout = headerLayout;
    this.tagContainer = tagContainer;
    this.titleText = titleText;
    this.footerContainer = footerContainer;
    this.bottomSpacer = bottomSpacer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

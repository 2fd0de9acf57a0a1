/*
 * Keeps typed references to a ConstraintLayout root and ten child views used to render a
 * conversation row: action rows, avatar, an action list, rounded frames and several texts. Every
 * view arrives through the constructor and is stored unchanged. No lookup or inflation happens
 * here, so the caller is responsible for passing the intended views.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.ui.common.RoundedFrameLayout;

public final class ChatConversationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat leftActions;

  @NonNull
  public final LinearLayoutCompat rightActions;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final RecyclerView actionRecycler;

  @NonNull
  public final RoundedFrameLayout frame;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final RoundedFrameLayout bubbleFrame;

  /**
   * Each argument lands in the field of the same name. Several share a type: two action layouts,
   * two rounded frames and four text views. Swapping two of the same type still compiles but wires
   * the wrong view.
   */
  public ChatConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat leftActions, @NonNull LinearLayoutCompat rightActions,
      @NonNull AppCompatImageView avatarImage, @NonNull RecyclerView actionRecycler,
      @NonNull RoundedFrameLayout frame, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView timeText,
      @NonNull AppCompatTextView badgeText, @NonNull RoundedFrameLayout bubbleFrame) {
    this.rootView = rootView;
    this.leftActions = leftActions;
    this.rightActions = rightActions;
    this.avatarImage = avatarImage;
    this.actionRecycler = actionRecycler;
    this.frame = frame;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.badgeText = badgeText;
    this.bubbleFrame = bubbleFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

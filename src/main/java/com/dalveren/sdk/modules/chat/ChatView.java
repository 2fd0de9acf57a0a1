/*
 * Abstract base for chat views built on LinearLayout and typed by a Wire Message subclass. Most
 * hooks are empty or return null, and the state accessors throw, so subclasses must override
 * whatever they use.
 */
package com.dalveren.sdk.modules.chat;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalveren.sdk.modules.chat.internal.ChatViewState;
import com.dalveren.sdk.modules.chat.internal.LifecycleListenerRegistry;
import com.dalveren.sdk.modules.chat.models.contextmenu.ContextMenuPlaceholder;
import com.squareup.wire.Message;

public abstract class ChatView<T extends Message>
  extends LinearLayout
  implements LifecycleListenerRegistry.ActivityLifecycleListener {


  protected ChatView() {
    super(null);
  }

  /**
   * throw null raises a NullPointerException, so calling this without an override fails; setState
   * and getSessionData behave the same way.
   */
  public Object getState() {
    throw null;
  }

  public void setState(Object state) {
    throw null;
  }

  public ChatViewState getSessionData() {
    throw null;
  }

  public void setChatViewDelegate(ChatViewDelegate delegate) {
  }

  public ActionCallback getActionCallback() {
    return null;
  }

  @Nullable
  public TextView getSearchableTextView() {
    return null;
  }

  /**
   * Overridden with an empty body, so requests to set a minimum width on this view are dropped.
   */
  @Override
  public void setMinimumWidth(int width) {
  }

  /**
   * Final and empty, like onActivityPause and onActivityDestroy, so subclasses cannot react to the
   * activity lifecycle through these callbacks.
   */
  @Override
  public final void onActivityResume() {
  }

  @Override
  public final void onActivityPause() {
  }

  @Override
  public final void onActivityDestroy() {
  }


  /**
   * Creates a new placeholder on every call rather than sharing one.
   */
  @NonNull
  public ContextMenuPlaceholder getContextMenuConfig() {
    return new ContextMenuPlaceholder();
  }

  /**
   * Uses a fresh ChatConfig when getSessionData returns null or throws. The base
   * getSessionData throws, so subclasses that do not override it always get the fallback.
   */
  @NonNull
  public ChatConfig getChatTrackingInfo() {
    ChatConfig chatTracking;
    try {
      ChatViewState sessionData = getSessionData();
      if (sessionData != null) {
        chatTracking = sessionData.mChat;
        return chatTracking;
      }
    } catch (Exception ignored) {
    }

    chatTracking = new ChatConfig();
    return chatTracking;
  }
}

package com.dalveren.sz.mmsplayer.player.rn.placeholder;

import android.view.View;

import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;

public final class PlaceHolderShowListener implements StringCallback {
  public final PlaceHolderAttribute.PlaceHolderCallback owner;

  public PlaceHolderShowListener(PlaceHolderAttribute.PlaceHolderCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(String value) {
    // The result string is ignored; it only shows the placeholder view.
    this.owner.onShow();
  }
}

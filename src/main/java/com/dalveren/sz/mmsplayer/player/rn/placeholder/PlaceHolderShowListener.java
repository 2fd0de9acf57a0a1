package com.dalveren.sz.mmsplayer.player.rn.placeholder;

import android.view.View;

import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerView.PlaceHolderOwner;

public final class PlaceHolderShowListener implements StringCallback {
  public final PlaceHolderAttribute.PlaceHolderCallback owner;

  public PlaceHolderShowListener(PlaceHolderAttribute.PlaceHolderCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(String value) {
    // owner must be a PlaceHolderOwner or this throws ClassCastException. The result string is
    // ignored; it only shows the view.
    PlaceHolderOwner handler = (PlaceHolderOwner) this.owner;
    if (handler.outer.placeHolderView != null) {
      handler.outer.placeHolderView.setVisibility(View.VISIBLE);
    }
  }
}

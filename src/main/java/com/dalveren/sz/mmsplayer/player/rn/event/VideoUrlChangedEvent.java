/*
 * Tells React Native JavaScript that the stream chosen for one player view changed. It sends
 * onVideoUrlChanged with a nested format map built from a UrlResult, plus a dispatch timestamp.
 * The UrlResult fields are read only when dispatch runs.
 */
package com.dalveren.sz.mmsplayer.player.rn.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

public final class VideoUrlChangedEvent extends Event<VideoUrlChangedEvent> {

  public final UrlResult urlResult;

  public VideoUrlChangedEvent(int viewTag, UrlResult urlResult) {
    super(viewTag);
    this.urlResult = urlResult;
  }

  @Override
  public String getEventName() {
    return "onVideoUrlChanged";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap event = Arguments.createMap();
    WritableMap format = Arguments.createMap();

    // With a null urlResult the format map stays empty but is still attached, so JS always
    // receives a format key, for example {format: {}, timestamp: …}.
    if (urlResult != null) {
      format.putString("codecName", urlResult.codecName);
      format.putString("url", urlResult.url);
      format.putInt("format", urlResult.format);
      format.putInt("width", urlResult.width);
      format.putInt("height", urlResult.height);
      format.putInt("bitrate", urlResult.bitrate);
      format.putInt("abitrate", urlResult.abitrate);
      format.putString("defn", urlResult.defn);
      format.putString("vid", urlResult.vid);
      format.putString("profile", urlResult.profile);
      format.putString("path", urlResult.path);
    }

    event.putMap("format", format);
    event.putDouble("timestamp", System.currentTimeMillis());
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
  }
}

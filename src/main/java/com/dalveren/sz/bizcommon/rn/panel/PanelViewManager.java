/*
 * Registers BottomSheetView with React Native as LuckyVideoBottomSheetView. It creates one view
 * per component and forwards the closeThreshold and targetScrollId props to the view's setters.
 * The exported event map keeps every base entry and adds ClosePanelEvent, so the view's close
 * event reaches JavaScript as the onCloseThresholdReached prop.
 */
package com.dalveren.sz.bizcommon.rn.panel;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class PanelViewManager extends ViewGroupManager<BottomSheetView> {
  @NonNull
  @Override
  public String getName() {
    return "LuckyVideoBottomSheetView";
  }

  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    Map<String, Object> baseEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
    MapBuilder.Builder<String, Object> eventTypeConstants = MapBuilder.builder();
    // The base map may be null, so its entries are copied only when it is present.
    if (baseEventTypeConstants != null) {
      for (Map.Entry<String, Object> entry : baseEventTypeConstants.entrySet()) {
        eventTypeConstants.put(entry.getKey(), entry.getValue());
      }
    }
    return eventTypeConstants.put("ClosePanelEvent", MapBuilder.of("registrationName", "onCloseThresholdReached"))
        .build();
  }

  @NonNull
  @Override
  public BottomSheetView createViewInstance(@NonNull ThemedReactContext reactContext) {
    return new BottomSheetView(reactContext);
  }

  /**
   * defaultInt 100 is passed when the prop is unset, which equals the view's lower bound.
   */
  @ReactProp(defaultInt = 100, name = "closeThreshold")
  public void setCloseThreshold(BottomSheetView view, int threshold) {
    view.setCloseThreshold(threshold);
  }

  @ReactProp(name = "targetScrollId")
  public void setTargetScrollId(BottomSheetView view, String targetScrollId) {
    view.setTargetScrollId(targetScrollId);
  }
}

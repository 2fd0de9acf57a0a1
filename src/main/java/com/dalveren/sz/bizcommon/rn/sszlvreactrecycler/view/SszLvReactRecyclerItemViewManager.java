package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * Manager of the row views JS renders inside an SSZLVNativeRecyclerView: their pool type, the row
 * each was first rendered for, the row and item its content shows, and the bind event the adapter
 * sends each time the row is shown.
 */
public class SszLvReactRecyclerItemViewManager extends ViewGroupManager<RecyclerRowView> {

    @Override
    public String getName() {
        return "SSZLVRecyclerItemView";
    }

    @Override
    public RecyclerRowView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new RecyclerRowView(reactContext);
    }

    @ReactProp(name = "viewType")
    public void setViewType(RecyclerRowView view, String viewType) {
        view.setViewType(viewType);
    }

    @ReactProp(name = "initRowIndex", defaultInt = -1)
    public void setInitRowIndex(RecyclerRowView view, int initRowIndex) {
        view.setInitRowIndex(initRowIndex);
    }

    @ReactProp(name = "innerRowId", defaultInt = -1)
    public void setInnerRowId(RecyclerRowView view, int innerRowId) {
        view.setInnerRowId(innerRowId);
    }

    @ReactProp(name = "itemIndex", defaultInt = -1)
    public void setItemIndex(RecyclerRowView view, int itemIndex) {
        view.itemIndex = itemIndex;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of("didBindRow", MapBuilder.of("registrationName", "didBindRow"));
    }
}

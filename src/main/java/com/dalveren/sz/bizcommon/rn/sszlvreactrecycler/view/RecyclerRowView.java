package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view;

import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * A row view that JS renders for the native recycler list. The list pools row views by their
 * viewType; initRowIndex is the row JS first rendered the view for (-1 once taken or when unknown)
 * and innerRowId the row its content now shows. The adapter records the row it is bound to
 * (rowIndex, dataSourceKey, pageType) and sends the bind to JS through the view's dispatcher. React
 * lays out its children, so the view does not move them itself.
 */
public class RecyclerRowView extends FrameLayout {
    public final EventDispatcher eventDispatcher;
    private String viewType;
    private int initRowIndex = -1;
    private int innerRowId = -1;
    public int rowIndex = -1;
    public int itemIndex = -1;
    public String dataSourceKey;
    public String pageType;

    public RecyclerRowView(ThemedReactContext context) {
        super(context);
        eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public int getInitRowIndex() {
        return initRowIndex;
    }

    public void setInitRowIndex(int initRowIndex) {
        this.initRowIndex = initRowIndex;
    }

    public int getInnerRowId() {
        return innerRowId;
    }

    public void setInnerRowId(int innerRowId) {
        this.innerRowId = innerRowId;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed by React.
    }
}

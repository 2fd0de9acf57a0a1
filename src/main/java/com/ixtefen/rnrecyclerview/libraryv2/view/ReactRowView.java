package com.ixtefen.rnrecyclerview.libraryv2.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.shopee.react.uimanager.events.EventDispatcher;

/**
 * A row view that JS renders for the native recycler list (fork build). The view cache pools row
 * views by their viewType; the adapter records the row a view is bound to (innerRowId, the
 * item's data source and default height) and looks up the row's event dispatcher once, by its
 * React tag, in reactContext. React lays out its children, so the view does not move them itself.
 */
public class ReactRowView extends FrameLayout {
    public final Context reactContext;
    public EventDispatcher eventDispatcher;
    private String viewType;
    public int innerRowId = -1;
    public String dataSourceId;
    public int defaultHeight;

    public ReactRowView(Context reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public int getInnerRowId() {
        return innerRowId;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed by React.
    }
}

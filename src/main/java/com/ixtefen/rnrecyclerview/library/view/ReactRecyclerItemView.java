package com.ixtefen.rnrecyclerview.library.view;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * A row view of the recycler list that JS renders: its view type, the row it is bound to
 * (innerRowId, -1 before the first bind), the bound row's label and value, its own key, and the
 * dispatcher its bind events go through.
 */
public class ReactRecyclerItemView extends ReactViewGroup {
    public String viewType = "";
    public int innerRowId = -1;
    public String label;
    public String value;
    public String key;
    public EventDispatcher eventDispatcher;

    public ReactRecyclerItemView(Context context) {
        super(context);
        if (context instanceof ReactContext) {
            eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag((ReactContext) context, getId());
        }
    }

    public String getViewType() {
        return viewType;
    }

    public int getInnerRowId() {
        return innerRowId;
    }
}

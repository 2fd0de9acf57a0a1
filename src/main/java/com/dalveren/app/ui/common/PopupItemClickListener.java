/*
 * Handles a tap on one menu item. If the menu has a callback, it sends {"btnIndexTapped": index}
 * to the web page under the callbackId from the callback's WebPageData, through
 * WebViewActivity.sendToWeb. Either way, the popup is dismissed afterward.
 */
package com.dalveren.app.ui.common;

import android.view.View;

import com.google.gson.JsonObject;
import com.dalveren.app.ui.webview.WebMenuCallback;
import com.dalveren.app.ui.webview.WebViewActivity;
import com.dalveren.app.web.WebPageData;

public final class PopupItemClickListener implements View.OnClickListener {

    public final MenuPopup menu;
    public final MenuPopup.MenuItem item;

    public PopupItemClickListener(MenuPopup menuPopup,
                                  final MenuPopup.MenuItem item) {
        this.menu = menuPopup;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        MenuPopup.MenuClickListener callback = this.menu.callback;
        // With no callback set, the tap only closes the menu.
        if (callback != null) {
            // The listener is the web view's menu callback; report the tapped button index to the page.
            WebMenuCallback webCallback = (WebMenuCallback) callback;
            String callbackId = ((WebPageData) webCallback.val$a).callbackId;
            JsonObject result = new JsonObject();
            // For example, an item with index 2 sends {"btnIndexTapped":2}.
            result.addProperty("btnIndexTapped", this.item.index);
            ((WebViewActivity) webCallback.this$1.this$0.view).sendToWeb(result, callbackId);
        }

        // PopupWindow.dismiss invokes MenuPopup.onDismiss, which passes the dismissal on to any
        // dismissListener.
        this.menu.popupWindow.dismiss();
    }
}

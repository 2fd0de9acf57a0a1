/*
 * Handles the popup's cancel button by dismissing the dialog and then destroying the WebView shown
 * inside it, so its page is released with it.
 */
package com.dalveren.app.web2.addon;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

public final class CancelClickListener implements View.OnClickListener {
   public final Dialog dialog;
   public final WebView webView;

   public CancelClickListener(Dialog dialog, WebView webView) {
      this.dialog = dialog;
      this.webView = webView;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      this.webView.destroy();
   }
}

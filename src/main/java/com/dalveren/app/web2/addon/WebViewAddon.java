/*
 * Supplies WebView chrome behaviour for new windows and file choosers. A window request opens a
 * dialog holding a fresh WebView, which gets the same chrome client so it can open further
 * windows, and each such dialog is kept in dialogs. A file request launches the camera or a file
 * picker through a new WebViewFilePicker, which is stored in fileChooser.
 */
package com.dalveren.app.web2.addon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beeasy.toppay.R;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.webview.WebViewFilePicker;
import com.dalveren.app.web.WebViewChromeClient;

import java.util.ArrayList;

public final class WebViewAddon extends com.airbnb.lottie.model.animatable.n {
   public ArrayList dialogs = new ArrayList();
   public WebViewFilePicker fileChooser;

   public WebViewAddon() {
      super(2);
   }

   public final class WindowChromeClient extends WebViewChromeClient {
      @Override
      @SuppressLint({"SetJavaScriptEnabled"})
      public final boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
         // Returning false when there is no Activity, or when it is finishing, tells the WebView
         // that no window was created.
         final Activity activity = WebViewAddon.this.a();
         if (activity != null) {
            if (activity.isFinishing()) {
               return false;
            } else {
               Dialog dialog = new Dialog(activity);
               // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before
               // setContentView.
               dialog.requestWindowFeature(1);
               dialog.setContentView(R.layout.web_dialog_layout);
               dialog.setCancelable(true);
               dialog.show();
               WebViewAddon.this.dialogs.add(dialog);
               final WebView popupView = dialog.findViewById(R.id.webView);
               // Mode 2 is View.OVER_SCROLL_NEVER.
               popupView.setOverScrollMode(2);
               WebSettings settings = popupView.getSettings();
               settings.setJavaScriptEnabled(true);
               settings.setLoadWithOverviewMode(false);
               settings.setUseWideViewPort(false);
               // Multiple windows stay supported, so the popup's own pages can open nested popups
               // through the WindowChromeClient set below.
               settings.setSupportMultipleWindows(true);
               settings.setDomStorageEnabled(true);
               settings.setMediaPlaybackRequiresUserGesture(false);
               settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
               popupView.setWebChromeClient(new WindowChromeClient());
               dialog.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(dialog, popupView));
               popupView.requestFocusFromTouch();
               // A plain WebViewClient keeps popup navigation inside this WebView. The transport
               // then hands the WebView to the opener, and sendToTarget completes the request.
               popupView.setWebViewClient(new WebViewClient());
               ((WebView.WebViewTransport)resultMsg.obj).setWebView(popupView);
               resultMsg.sendToTarget();
               return true;
            }
         } else {
            return false;
         }
      }

      @Override
      @TargetApi(21)
      public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
         final Activity activity = WebViewAddon.this.a();
         if (activity != null) {
            if (activity.isFinishing()) {
               return false;
            } else {
               // The config flag defaults to true. The camera opens only when both the flag and
               // the page's capture request are set; otherwise the picker gets the accept types
               // and the page URL.
               boolean captureToggle = ShopeeApplication.getInstance().userComponent.configManager().getBoolean("spp_app_config", "web_container_capture_toggle", true);
               boolean captureEnabled = params.isCaptureEnabled();
               WebViewAddon.this.fileChooser = new WebViewFilePicker(activity);
               if (captureToggle && captureEnabled) {
                  WebViewAddon.this.fileChooser.launchCamera(callback);
               } else {
                  WebViewAddon.this.fileChooser.openFilePicker(callback, params.getAcceptTypes(), view.getUrl());
               }

               // True tells the WebView that the chosen picker will answer the callback.
               return true;
            }
         } else {
            return false;
         }
      }
   }
}

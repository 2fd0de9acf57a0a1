/*
 * Exposes date, month and time pickers to page JavaScript. Each bridge call picks a mode code and
 * hands a PickerRunnable to the page's post method, which later builds the dialog and routes the
 * answer to the matching set listener.
 */
package com.dalveren.app.web2.addon;

import app.text.StringFormatter;

import android.webkit.JavascriptInterface;

import com.dalveren.app.web2.WebPageContainer;

public final class PickerBridgeAddon extends com.airbnb.lottie.model.animatable.n {
   public PickerBridgeAddon() {
      super(2);
   }

   public final class PickerJSBridge {
      // Enclosing addon, read by the picker runnable.
      public final PickerBridgeAddon addon = PickerBridgeAddon.this;

      /**
       * The bridge argument is unused. Values below 10, negatives included, get a "0" prefix
       * through StringFormatter.concat, while 10 and above are written by String.valueOf, so 12
       * stays "12".
       */
      public static String padTwoDigits(PickerJSBridge bridge, int number) {
         String padded;
         if (number < 10) {
            padded = StringFormatter.concat("0", number);
         } else {
            padded = String.valueOf(number);
         }

         return padded;
      }

      public final void showPicker(int mode, String callbackId, String value) {
         WebPageContainer page = (WebPageContainer)PickerBridgeAddon.this.b;
         // With no page in b, the request is dropped and no result ever reaches the callback id.
         if (page != null) {
            page.post(new PickerRunnable(this, callbackId, value, mode));
         }

      }

      @JavascriptInterface
      public void pickDate(String callbackId, String value) {
         this.showPicker(0, callbackId, value);
      }

      @JavascriptInterface
      public void pickMonth(String callbackId, String value) {
         this.showPicker(1, callbackId, value);
      }

      @JavascriptInterface
      public void pickTime(String callbackId, String value) {
         this.showPicker(2, callbackId, value);
      }
   }
}

/*
 * Lets page JavaScript open a single-choice list. Values and labels arrive as pipe-separated
 * strings, and the preselected entry is found by its value. A SelectorDialogRunnable posted to the
 * page then shows the list and returns the chosen value.
 */
package com.dalveren.app.web2.addon;

import android.webkit.JavascriptInterface;

import com.dalveren.app.web2.WebPageContainer;

public final class SelectorBridgeAddon extends com.airbnb.lottie.model.animatable.n {
   public SelectorBridgeAddon() {
      super(2);
   }

   public final class SelectorJSBridge {
      @JavascriptInterface
      public void select(String callbackId, String values, String labels, String selectedValue) {
         WebPageContainer page = (WebPageContainer)SelectorBridgeAddon.this.b;
         if (page != null) {
            if (page.currentDialog != null) {
               return;
            }

            // The pipe is escaped because split takes a regex. Lists of unequal length are
            // ignored, and no result is sent for them.
            String[] valueItems = values.split("\\|");
            String[] labelItems = labels.split("\\|");
            if (valueItems.length == labelItems.length) {
               if (valueItems.length == 0) {
                  return;
               }

               int i = 0;

               int selectedIndex;
               // Finds the first entry equal to selectedValue; with no match, or a null
               // selectedValue, the index is -1.
               while(true) {
                  if (i >= valueItems.length) {
                     selectedIndex = -1;
                     break;
                  }

                  if (valueItems[i].equals(selectedValue)) {
                     selectedIndex = i;
                     break;
                  }

                  ++i;
               }

               page.post(new SelectorDialogRunnable(page, labelItems, selectedIndex, callbackId, valueItems));
            }
         }
      }
   }
}

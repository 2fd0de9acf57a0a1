/*
 * Forwards each "GALLERY_ITEM_SELECTED" event on the UI bus to its GalleryTabView, which then
 * refreshes its action-bar button. The tab calls subscribe() when shown and unregisters the public
 * selectionListener itself when hidden, so the register() and unregister() overrides take no part
 * in it.
 */
package com.dalveren.app.ui.gallery;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;

public final class GallerySelectionSubscriber implements IEventHandler {
   public final EventBusHandler selectionListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         GallerySelectionSubscriber.this.galleryTab.updateActionButton();
      }
   };
   public final GalleryTabView galleryTab;

   public GallerySelectionSubscriber(GalleryTabView galleryTab) {
      this.galleryTab = galleryTab;
   }

   public final void subscribe() {
      EventBus.register("GALLERY_ITEM_SELECTED", this.selectionListener, EventBus.BusType.UI_BUS);
   }

   @Override
   public final void register() {
   }

   @Override
   public final void unregister() {
   }
}

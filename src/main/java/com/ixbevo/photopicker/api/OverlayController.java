/*
 * Two-method contract for hiding and showing an overlay.
 */
package com.ixbevo.photopicker.api;

public interface OverlayController {
   void hide();

   void show();
}

/*
 * Adds nothing to its superclass beyond calling its constructor with 2.
 */
package com.dalveren.app.web2.addon;

public final class PlaceholderAddon extends com.airbnb.lottie.model.animatable.n {
   public PlaceholderAddon() {
      super(2);
   }
}

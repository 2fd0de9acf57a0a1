// Stand-in for the app's embedded BindingX core (Alibaba BindingX, PlatformManager): what the
// event handlers use of the host platform, here the finder that turns a source ref into its view.
package com.dalveren.leego.bindingx.core;

import android.view.View;

public class PlatformManager {

    /** Finds the view a BindingX expression names by its ref (and optional extension data). */
    public interface IViewFinder {
        View findViewBy(String ref, Object... extension);
    }

    private final IViewFinder viewFinder;

    public PlatformManager(IViewFinder viewFinder) {
        this.viewFinder = viewFinder;
    }

    public IViewFinder getViewFinder() {
        return viewFinder;
    }
}

package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionManager;

/**
 * A native view that shows one virtual view: it holds the virtual view, gives the Android view to
 * put in the hierarchy, and builds its child views when asked.
 */
public interface IContainer<V> {

    void attachViews();

    /**
     * Lets the virtual view register its impression again with the manager; true when it did.
     */
    boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager);

    void destroy();

    View getHolderView();

    V getVirtualView();

    void setVirtualView(V virtualView);
}

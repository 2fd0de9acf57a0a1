package com.dalveren.leego.render.v3;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

/**
 * A native view that hosts a virtual tree: bound to a context (and parent node), and torn down
 * with it.
 */
public interface IVirtualView {

    void bindVafContext(VafContext context, DREViewBase parent);

    void destroyVirtualView();
}

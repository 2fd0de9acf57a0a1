package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer;

import com.alibaba.fastjson.b_2;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

/**
 * Receives the container's item data and resolves lookups inside its items.
 */
public interface GXIContainerAdapter {
    void setContainerData(b_2 list);
    DREViewBase findNodeByNid(String nid);
    DREViewBase findNodeByRef(String ref);
}

/*
 * Contract between a container and its adapter: it receives the item array and looks up item nodes
 * by nid or ref.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer;

import com.alibaba.fastjson.JSONArray;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

public interface GXIContainerAdapter {
    void setContainerData(JSONArray list);
    DREViewBase findNodeByNid(String nid);
    DREViewBase findNodeByRef(String ref);
}

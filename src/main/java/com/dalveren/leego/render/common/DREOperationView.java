package com.dalveren.leego.render.common;

import android.view.View;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;

/**
 * A view that JS drives by ref: it takes a template, then data (whole, by key, by path) and is
 * destroyed with its page.
 */
public interface DREOperationView {

    void setTemplate(String template);

    void setCardTemplate(String template);

    void bindTemplateInfo(GXTemplateNode templateNode);

    void update(String data);

    void updateDataByKey(String key, String data);

    void batchUpdateData(String data);

    void batchUpdateDataByPath(String datas);

    void updateDataByPath(String path, String action, String info);

    void insertOrReplaceWithConfig(String datas, String config);

    Object getCurrentData();

    View getView();

    /** The root of the virtual tree this view shows. */
    VNodeBase getVirtualNode();

    void resetVafContext(VafContext vafContext);

    void destroy();
}

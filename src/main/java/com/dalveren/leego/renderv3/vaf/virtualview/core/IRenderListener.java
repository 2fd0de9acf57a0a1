package com.dalveren.leego.renderv3.vaf.virtualview.core;

/**
 * Hears the steps of a template view's rendering: template set, data set or bound (with or without
 * a render), the same data ignored, a view update starting, and the whole tree mounted.
 */
public interface IRenderListener {

    void onSetTemplate();

    void onSetVData();

    void onUpdateData();

    void onIgnoreSameData();

    void onSetDataNotHadRender();

    void onBindDataNotRender();

    void onBindDataDone(boolean hadRender);

    void onUpdateViewStart();

    void onChildMountWholeTree();
}

/*
 * Render listener contract for DRE cards. It adds hooks for extra init data, a one-time data
 * refresh flag, template creation failure and waiting for render.
 */
package com.dalveren.app.dre;

import com.dalveren.leego.renderv3.vaf.virtualview.core.IRenderListener;

/**
 * Desc: IRenderCardListener
 */
public interface IRenderCardListener extends IRenderListener {

    /**
     * 返回额外传递的数据
     */
    String getExtraInitData();

    boolean needRefreshDataOnce();

    /**
     * 除了渲染失败，想额外处理的回调
     */
    void onTemplateCreateFailed();

    /**
     * 是否需要等待渲染的事件
     */
     void onWaitRender(boolean renderProtection, boolean needRefreshDataOnce);
}

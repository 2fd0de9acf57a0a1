package com.dalveren.leego.renderv3.vaf.virtualview;

import android.content.Context;
import android.view.View;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo;

/**
 * Builds the virtual view trees of a page from its templates, and keeps the pool of native views
 * built ahead on a worker (its async view creator).
 */
public interface IViewFactory {

    boolean init(Context appContext);

    /**
     * A new virtual view tree of the template type, bound to data (which may be null).
     */
    DREViewBase newView(String type, VafContext vafContext, Object data);

    /**
     * Builds the virtual view tree of the template type, without taking one from a cache.
     */
    DREViewBase performNewView(String type, VafContext vafContext, Object data);

    /**
     * Reads and parses the template ahead of its first use.
     */
    void preloadTemplate(String templateInfo, VafContext vafContext, boolean async);

    AsyncViewCreator<View> getAsyncViewCreator();

    /**
     * Builds the virtual view tree of templateInfo under container (a nested template's view goes
     * into outerContainer), in the form ViewFactoryOfItemCard.buildTreeOfItemCard takes for a card.
     */
    DREViewBase buildTree(GXTemplateInfo templateInfo, DREViewBase container, DREViewCache viewCache,
            VafContext context, DREViewBase outerContainer, Object data);

    void destroy();
}

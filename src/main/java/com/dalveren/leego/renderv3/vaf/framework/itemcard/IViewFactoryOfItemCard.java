package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

/**
 * Builds item card views from their compiled templates: finds a card's template file and view
 * type, preloads it, and makes the card's node tree for a page.
 */
public interface IViewFactoryOfItemCard {
    void destroy();

    String getFilePathOfItemCard(String key, String group, String subType);

    DREViewBase newItemCardView(String group, String type, String category, String actionTarget,
            VafContext vafContext, Object itemCardData);

    void preloadTemplate(String key, String group, String subtype, VafContext context);

    String getTypeOfItemCard(String key, String group, String subtype);
}

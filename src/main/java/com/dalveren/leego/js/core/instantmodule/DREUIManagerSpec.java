package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;
import com.dalveren.leego.render.common.DREOperationView;

/**
 * The native side of the JS module "DREUIManager" (a page's virtual node tree): the methods its
 * JS interface declares, which the module class implements, and the root views of its pages.
 */
public abstract class DREUIManagerSpec extends BaseInstantModule {

    public DREUIManagerSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void setRootTemplate(double pageId, String ref, String template);

    public abstract void updateData(double pageId, String ref, String data);

    public abstract void updateDataByPath(double pageId, String ref, String path, String action, String data);

    public abstract void batchUpdateDataByPath(double pageId, String ref, String data);

    public abstract void updateDataByKey(double pageId, String ref, String key, String data);

    public abstract void registerAction(double pageId, String ref, String actionType, String actionTarget, JSCCallback callback);

    public abstract void registerComponent(double pageId, String ref, DREMap data);

    public abstract void setProperty(double pageId, String ref, String propertyName, String propertyValue);

    public abstract void getProperty(double pageId, String ref, String propertyName, DREPromise promise);

    public abstract void call(double pageId, String ref, String methodName, DREArray args, DREPromise promise);

    public abstract void saveData(double pageId, String ref, String data);

    public abstract void useSaveData(double pageId, String ref);

    public abstract void addRootView(long pageId, DREOperationView rootView);

    public abstract void removeRootView(long pageId);
}

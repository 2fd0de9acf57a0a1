package com.dalveren.leego.renderv3.vaf.virtualview;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.common.perf.data.DrePerfTemplateData;
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.util.SafeMap;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.BinaryLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.CodeReader;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.GXTemplateInfoCreator;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.TemplateCacheManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXNodeTreeCreator;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImageImp;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * The page's virtual view factory (ViewManager makes one per page): reads a template type's
 * compiled "<type>.out" file from the bundle's template_v3 folder, keeps its parsed template in the
 * bundle's template cache, and builds the virtual view tree of the type. Trees built ahead for the
 * page come from its PrecreateVirtualViewTree; native views built ahead come from its
 * AsyncViewCreator. The page-side twin of ViewFactoryOfItemCard.
 */
public class ViewFactory implements IViewFactory {

    private static final String TAG = "VV-ViewFactory";

    /**
     * Parser states for the binary property stream, as in ViewFactoryOfItemCard.
     */
    private static final int STATE_continue = 0;
    private static final int STATE_successful = 1;
    private static final int STATE_failed = 2;

    private final VVPageContext pageContext;
    private final BinaryLoader loader = new BinaryLoader();
    private final SafeMap<String, Object> mLocks = new SafeMap<>();
    private final AsyncViewCreator<View> asyncViewCreator = new AsyncViewCreator<>();
    private final PrecreateVirtualViewTree precreateViewTree;

    public ViewFactory(VVPageContext pageContext) {
        this.pageContext = pageContext;
        this.precreateViewTree = new PrecreateVirtualViewTree(pageContext);
    }

    public PrecreateVirtualViewTree getPrecreateViewTree() {
        return precreateViewTree;
    }

    /**
     * Sets up the pools of the native views most pages use (they fill once a view is asked for
     * twice) and starts building the page's configured trees ahead.
     */
    @Override
    public boolean init(final Context appContext) {
        if (appContext == null) {
            return false;
        }
        asyncViewCreator.setupCreateTask(DRENativeTextImp.class, 0, () -> new DRENativeTextImp(appContext));
        asyncViewCreator.setupCreateTask(DRENativeImageImp.class, 0, () -> new DRENativeImageImp(appContext));
        precreateViewTree.startPrecreate(pageContext);
        return true;
    }

    /**
     * A tree built ahead for the type when there is one, else a new one (whose build time the
     * page's history recorder notes, when it is on).
     */
    @Override
    public DREViewBase newView(String type, VafContext vafContext, Object data) {
        DREViewBase precreate = precreateViewTree.findCachedViewTree(type, vafContext);
        if (precreate != null) {
            return precreate;
        }
        long start = SystemClock.uptimeMillis();
        DREViewBase view = performNewView(type, vafContext, data);
        TemplateViewTreeRecorder recorder = precreateViewTree.getViewTreeRecorder();
        if (view != null && recorder != null) {
            recorder.record(type, SystemClock.uptimeMillis() - start);
        }
        return view;
    }

    @Override
    public DREViewBase performNewView(String type, VafContext vafContext, Object data) {
        try {
            GXTemplateInfo templateInfo = getTemplateInfo(type, vafContext);
            if (templateInfo == null) {
                if (!vafContext.getVvBundleContext().isDestroyed()) {
                    ExceptionReporter.INSTANCE.report(new DREVVException("ViewFactory#performNewView templateInfo == null " + type));
                }
                return null;
            }
            DREViewBase view = buildTree(templateInfo, null, null, vafContext, data);
            if (view != null && view.getContext() != vafContext) {
                view.updateContext(vafContext);
            }
            return view;
        } catch (Throwable throwable) {
            ExceptionReporter.INSTANCE.report(throwable);
        }
        return null;
    }

    /**
     * Does nothing when the type is read already. The async form reads it on an IO pool thread.
     */
    @Override
    public void preloadTemplate(final String templateInfo, final VafContext vafContext, boolean async) {
        if (async) {
            ThreadManager.runOnIOPoolThread(() -> getTemplateInfo(templateInfo, vafContext));
        } else {
            getTemplateInfo(templateInfo, vafContext);
        }
    }

    @Override
    public AsyncViewCreator<View> getAsyncViewCreator() {
        return asyncViewCreator;
    }

    @Override
    public void destroy() {
        precreateViewTree.destroy();
        loader.getUiCodeManager().clear();
        loader.getStringLoader().clear();
        mLocks.clear();
    }

    /**
     * The parsed template of the type, from the bundle's cache or read from its file (and then
     * kept there). Null when the file is missing or can't be parsed.
     */
    private GXTemplateInfo getTemplateInfo(String type, VafContext context) {
        synchronized (getLock(type)) {
            Object cached = context.getVvBundleContext().getTemplateInfoCollectionCache().get(type);
            if (cached instanceof GXTemplateInfo) {
                return (GXTemplateInfo) cached;
            }
            TemplateCacheManager.INSTANCE.saveTemplateInfoIfNotExisted(context, type);
            PropertyCollection propertyCollection = loadPropertyCollection(type, context);
            if (propertyCollection == null) {
                return null;
            }
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.start(context.getCurActivity(), type + ".loadTemplateInfo", null, "");
            }
            GXTemplateInfo templateInfo = loadTemplateInfo(propertyCollection, null, context);
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.end(context.getCurActivity(), type + ".loadTemplateInfo", null, "");
            }
            if (templateInfo != null) {
                context.getVvBundleContext().getTemplateInfoCollectionCache().put(type, templateInfo);
            }
            return templateInfo;
        }
    }

    private CodeReader getCodeReader(String type, VafContext context) {
        synchronized (loader.getLock(type)) {
            CodeReader codeReader = loader.getUiCodeManager().getCode(type);
            if (codeReader == null) {
                File file = new File(context.getVvBundleContext().getTemplateDir(), type + ".out");
                byte[] buffer = BinaryLoader.loadBinFromFile(file.getPath());
                if (buffer != null) {
                    loader.loadFromBuffer(buffer);
                }
                codeReader = loader.getUiCodeManager().getCode(type);
            }
            return codeReader;
        }
    }

    /**
     * Reads the type's property tree from its binary code: opcode 0 opens a node, 1 closes it
     * (as ViewFactoryOfItemCard reads an item card's).
     */
    private PropertyCollection loadPropertyCollection(String type, VafContext context) {
        long startTime = SystemClock.uptimeMillis();
        DrePerfTemplateData perfTemplateData = new DrePerfTemplateData(type, startTime, String.valueOf(context.getDreVersionCode()), "binary", context.getDrePageKey());
        CodeReader codeReader = getCodeReader(type, context);
        if (codeReader == null) {
            if (!context.getVvBundleContext().isDestroyed()) {
                ExceptionReporter.INSTANCE.report(new DREVVException(type + " CodeReader not found "));
            }
            return null;
        }
        PropertyCollection rootProperty = null;
        int state = STATE_continue;
        int nodeCount = 0;
        Stack<PropertyCollection> stack = new Stack<>();
        byte opt = codeReader.readByte();
        byte i;
        while (true) {
            switch (opt) {
                case 0: {
                    codeReader.readShort();
                    PropertyCollection top = new PropertyCollection();
                    nodeCount++;
                    stack.push(top);
                    for (int round = 0; round < 2; round++) {
                        for (i = codeReader.readByte(); i > 0; --i) {
                            int id = codeReader.readInt();
                            top.put(id, codeReader.readInt());
                        }
                    }
                    for (int round = 0; round < 2; round++) {
                        for (i = codeReader.readByte(); i > 0; --i) {
                            int id = codeReader.readInt();
                            top.put(id, Float.intBitsToFloat(codeReader.readInt()));
                        }
                    }
                    for (i = codeReader.readByte(); i > 0; --i) {
                        int id = codeReader.readInt();
                        top.put(id, loader.getStringLoader().getString(codeReader.readInt()));
                    }
                    for (i = codeReader.readByte(); i > 0; --i) {
                        codeReader.readInt();
                        codeReader.readInt();
                    }
                    for (i = codeReader.readByte(); i > 0; --i) {
                        codeReader.readByte();
                        codeReader.readInt();
                        codeReader.readInt();
                    }
                    break;
                }
                case 1: {
                    PropertyCollection child = stack.pop();
                    if (stack.isEmpty()) {
                        rootProperty = child;
                        rootProperty.setNodeCount(nodeCount);
                        state = STATE_successful;
                    } else {
                        stack.peek().getChildren().add(child);
                    }
                    break;
                }
                default:
                    state = STATE_failed;
                    break;
            }
            if (state != STATE_continue) {
                break;
            }
            opt = codeReader.readByte();
        }
        perfTemplateData.setDur(SystemClock.uptimeMillis() - startTime);
        if (DRERenderSDK.INSTANCE.getPerfMgr() != null) {
            DRERenderSDK.INSTANCE.getPerfMgr().templateLoads(perfTemplateData);
        }
        if (state != STATE_successful) {
            return null;
        }
        loader.getUiCodeManager().clear(type);
        return rootProperty;
    }

    /**
     * A nested template that is not a container's item template is read ahead with its parent.
     */
    private GXTemplateInfo loadTemplateInfo(PropertyCollection input, GXTemplateInfo parent, VafContext context) {
        // template type attribute of the node
        String type = input.getString(3355, "");
        GXTemplateInfo ret = GXTemplateInfoCreator.INSTANCE.create(input, type);
        if (ret.getLayer().isNestChildTemplateType() && parent != null) {
            if (!(parent.getLayer().isContainerType() && ret.isTemplate())) {
                getTemplateInfo(type, context);
            }
        }
        if (parent != null) {
            List<GXTemplateInfo> children = parent.getChildren();
            if (children == null) {
                children = new LinkedList<>();
                parent.setChildren(children);
            }
            children.add(ret);
        }
        for (PropertyCollection item : input.getChildren()) {
            loadTemplateInfo(item, ret, context);
        }
        return ret;
    }

    /**
     * A page's views have no view cache here, so viewCache is not used.
     */
    @Override
    public DREViewBase buildTree(GXTemplateInfo templateInfo, DREViewBase container, DREViewCache viewCache,
            VafContext context, DREViewBase outerContainer, Object data) {
        return buildTree(templateInfo, container, outerContainer, context, data);
    }

    /**
     * Builds views depth-first, as ViewFactoryOfItemCard.buildTreeOfItemCard does for a card: a
     * nested template is built from its own cached template and added to the parent given as
     * outerContainer.
     */
    private DREViewBase buildTree(GXTemplateInfo templateInfo, DREViewBase container, DREViewBase outerContainer, VafContext context, Object data) {
        GXLayer layer = templateInfo.getLayer();
        if (layer.isNestChildTemplateType() && container != null) {
            if (container.getTemplateNode().getLayer().isContainerType() && templateInfo.isTemplate()) {
                GXTemplateEngine.GXTemplateItem templateItem = new GXTemplateEngine.GXTemplateItem(context.getApplicationContext(), context.getBizId(), layer.getId(), "");
                container.addChildTemplateItems(templateItem, GXTemplateNode.Companion.createNode(layer.getId(), templateInfo, null));
                return null;
            }
            GXTemplateInfo nested = getTemplateInfo(layer.getId(), context);
            if (nested == null) {
                return null;
            }
            return buildTree(nested, null, container, context, data);
        }

        boolean isTopLevel = container == null && outerContainer == null;
        GXTemplateContext templateContext = GXTemplateContext.Companion.createContext(context);
        DREViewBase ret = GXNodeTreeCreator.INSTANCE.create(isTopLevel, templateContext, layer, null);
        if (ret == null) {
            return null;
        }
        ret.templateContext = templateContext;
        if (context.optRender()) {
            ret.bindTemplateInfo(GXTemplateNode.Companion.createNode(layer.getId(), templateInfo, null));
        } else {
            ret.setTemplateNode(GXTemplateNode.Companion.createNode(layer.getId(), templateInfo, null));
        }
        boolean isContainer = layer.isContainerType();
        if (container instanceof DRELayout) {
            ((DRELayout) container).addView(ret);
        } else if (container == null && outerContainer instanceof DRELayout) {
            ((DRELayout) outerContainer).addView(ret);
        }
        boolean skipChildren = false;
        if (!isContainer && data != null) {
            ret.setData(data);
            skipChildren = true;
        }
        if (!isContainer && ret.isFinallyGone()) {
            return ret;
        }
        if (!skipChildren) {
            List<GXTemplateInfo> children = templateInfo.getChildren();
            if (children != null) {
                for (GXTemplateInfo child : children) {
                    buildTree(child, ret, null, context, data);
                }
            }
        }
        if (isContainer && data != null) {
            ret.setData(data);
        }
        if (ret instanceof DRELayout) {
            ((DRELayout) ret).childrenChanged();
        }
        return ret;
    }

    @NonNull
    private Object getLock(String type) {
        return mLocks.safeGetOrCreate(type, () -> new Object());
    }
}

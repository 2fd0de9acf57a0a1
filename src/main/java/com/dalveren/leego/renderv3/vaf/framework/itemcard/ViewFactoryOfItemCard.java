/*
 * Turns item-card templates, identified by name, group and subtype, into trees of virtual views. A
 * request first checks a process-wide LRU of parsed template info and then tries an ahead-of-time
 * template. Failing both, it reads a compiled binary through a per-group BinaryLoader, decodes it
 * into a PropertyCollection tree, converts that into GXTemplateInfo and caches it.
 * buildTreeOfItemCard then creates one view per template node, recursively, and adds each child to
 * its parent layout. Nested child templates go back through the same load path. A per-key lock
 * object serializes loading for one template key, and a static key set mirrors the LRU so callers
 * can ask what is cached.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import app.text.format.AmountGrouping;
import app.text.format.ExceptionUtil;
import text.AppHelper;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.itemcard.ItemCardInfo;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.common.perf.data.DrePerfTemplateData;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.util.SafeMap;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.BinaryLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.CodeReader;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.UiCodeLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.template.AotTemplateHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.GXTemplateInfoCreator;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.TemplateCacheManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXNodeTreeCreator;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class ViewFactoryOfItemCard implements IViewFactoryOfItemCard {

    /**
     * Passed as the separator between key parts, both for template keys (group, subtype, name) and
     * for loader keys (group, subtype).
     */
    public static final String TYPE_NAME_SEPARATOR_ITEM_CARD = "#";

    private static final String TAG = "ItemCard-ViewFactory";

    /**
     * Holds up to 1000 parsed templates and is shared by every factory instance. LruCache calls
     * entryRemoved on eviction, explicit removal and replacement alike, so in each of those cases
     * the key also leaves templateKeySet.
     */
    private static final LruCache<String, GXTemplateInfo> templateInfoCache = new LruCache<String, GXTemplateInfo>(1000) {
        @Override
        public void entryRemoved(boolean evicted, String key, GXTemplateInfo oldValue, GXTemplateInfo newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // Keeps containsTemplateInfo in step with what the LRU really holds.
            templateKeySet.remove(key);
        }
    };

    /**
     * Dummy value, because templateKeySet is used as a concurrent set of keys.
     */
    private static final Object PRESENT = new Object();
    private static final Map<String, Object> templateKeySet = new ConcurrentHashMap<>();

    /**
     * One BinaryLoader per group#subtype pair, created lazily and dropped by destroy.
     */
    private final Map<String, BinaryLoader> itemCardBinLoaderMap = new ConcurrentHashMap<>();

    /**
     * Outcomes of the opcode loop in loadPropertyCollectionOfItemCard: keep reading, root node
     * closed, or unknown opcode.
     */
    private static final int STATE_continue = 0;
    private static final int STATE_successful = 1;
    private static final int STATE_failed = 2;

    /**
     * Lock objects handed out by getLock, keyed by template key. destroy clears them, after which
     * a key gets a new lock object.
     */
    private final SafeMap<String, Object> mLocks = new SafeMap<>();
    private IItemCardTemplatePath iItemCardTemplatePath;

    public ViewFactoryOfItemCard(IItemCardTemplatePath iItemCardTemplatePath) {
        this.iItemCardTemplatePath = iItemCardTemplatePath;
    }

    /**
     * Resolves template info under the key's lock, trying the cache, then AOT, then the binary
     * file. Whatever was found is cached, and the view tree is built outside the lock. The
     * container goes to buildTreeOfItemCard as outOfViewCacheContainer with a null container. So a
     * non-null container makes the root non-top-level, and the root is appended when that
     * container is a DRELayout.
     */
    private DREViewBase createNewViewOfItemCardWithViewCache(DREViewBase container,
                                     String name,
                                     String group,
                                     String subtype,
                                     DREViewCache viewCache,
                                     VafContext context,
                                     Object data) {
        GXTemplateInfo templateInfo;
        String templateKey = getTypeOfItemCard(name, group, subtype);
        synchronized (getLock(templateKey)) {
            templateInfo = templateInfoCache.get(templateKey);
            if (templateInfo == null) {
                // Runs before any loading attempt, including attempts that later fail.
                TemplateCacheManager.INSTANCE.saveTemplateInfoIfNotExisted(context, templateKey);
                templateInfo = loadTemplateInfoByAot(context, name, group, subtype);
                if (templateInfo == null) {
                    PropertyCollection propertyCollection = loadPropertyCollectionOfItemCard(name, group, subtype, context);
                    if (propertyCollection == null) {
                        // A missing property tree is only reported. templateInfo stays null,
                        // nothing is cached, and the method returns null below.
                        ExceptionReporter.INSTANCE.report(new Exception("ViewFactoryOfItemCard#createNewViewOfItemCardWithViewCache propertyCollection == null " + name + " " + group + " " + subtype));
                    } else {
                        if (DREDebugUtil.INSTANCE.getPerfTest()) {
                            DRETrackRecord.INSTANCE.start(context.getCurActivity(), templateKey + ".loadTemplateInfo", null, "");
                        }
                        templateInfo = loadTemplateInfo(group, subtype, propertyCollection, null, context);
                        if (DREDebugUtil.INSTANCE.getPerfTest()) {
                            DRETrackRecord.INSTANCE.end(context.getCurActivity(), templateKey + ".loadTemplateInfo", null, "");
                        }
                    }
                }
                // Only a successful load is cached, so a failed key is tried again on the next
                // request.
                if (templateInfo != null) {
                    templateInfoCache.put(templateKey, templateInfo);
                    // This must come after the cache put. Replacing an existing entry fires
                    // entryRemoved, which removes the key from the set, and this line adds it
                    // back.
                    templateKeySet.put(templateKey, PRESENT);
                }
            }
        }
        if (templateInfo == null) {
            // Only ItemCardVafContext contexts report the failure; other contexts return null
            // silently.
            if (context instanceof ItemCardVafContext) {
                ExceptionReporter.INSTANCE.report(new Exception("ViewFactoryOfItemCard#createNewViewOfItemCardWithViewCache templateInfo == null return null " + name + " " + group + " " + subtype));
            }
            return null;
        }
        return buildTreeOfItemCard(templateInfo, group, subtype, null, viewCache, context, container, data);
    }

    /**
     * Double-checked creation. The lock-free read of the ConcurrentHashMap serves the common case.
     * The second read inside the lock stops two threads from each creating and storing a loader
     * for the same pair.
     */
    private BinaryLoader getBinarySyncLoaderForItemCard(String group, String subtype) {
        String entryName = getLoaderCacheKeyOfItemCard(group, subtype);
        BinaryLoader binarySyncLoader = itemCardBinLoaderMap.get(entryName);
        if (binarySyncLoader == null) {
            synchronized (itemCardBinLoaderMap) {
                binarySyncLoader = itemCardBinLoaderMap.get(entryName);
                if (binarySyncLoader == null) {
                    binarySyncLoader = new BinaryLoader();
                    itemCardBinLoaderMap.put(entryName, binarySyncLoader);
                }
            }
        }
        return binarySyncLoader;
    }

    /**
     * Returns the compiled code for key, loading the binary file on first use under the loader's
     * per-key lock and then reading again. A missing path provider or an empty path is reported
     * through the SDK exception callback. Loading is still attempted with that path, so the result
     * can be null.
     */
    private CodeReader getCodeReaderSyncForItemCard(BinaryLoader loader, String key, String group, String subtype) {
        CodeReader codeReader;
        UiCodeLoader uiCodeLoader = loader.getUiCodeManager();
        synchronized (loader.getLock(key)) {
            codeReader = uiCodeLoader.getCode(key);
            if (codeReader == null) {
                String filePath = "";
                if (iItemCardTemplatePath != null) {
                    filePath = iItemCardTemplatePath.getItemCardTemplatePath(key, group, subtype);
                }
                if (TextUtils.isEmpty(filePath)) {
                    DREVVException exception = new DREVVException("getCodeReaderSyncForItemCard entryName " + d1.C(key) + " " + d1.C(group) + " " + d1.C(subtype));
                    DRERenderSDK.INSTANCE.getExceptionCallback().onException(exception);
                }
                loadBinFileForItemCard(loader, group, subtype, filePath);
                codeReader = uiCodeLoader.getCode(key);
            }
        }
        return codeReader;
    }

    public static String getViewTypeOfItemCard(String name, String group, String subtype) {
        return ExceptionUtil.concat(group, TYPE_NAME_SEPARATOR_ITEM_CARD, subtype, TYPE_NAME_SEPARATOR_ITEM_CARD, name);
    }

    /**
     * Returns -1 when the file gives no bytes or no loader is given; otherwise it returns whatever
     * loadFromBuffer reports.
     */
    private int loadBinFileForItemCard(BinaryLoader loader, String loaderKey, String itemCardKey, String filePath) {
        byte[] buffer = BinaryLoader.loadBinFromFile(filePath);
        if (buffer == null || loader == null) {
            return -1;
        }
        return loader.loadFromBuffer(buffer);
    }

    /**
     * Decodes one key's binary template into a tree of PropertyCollection nodes. For an
     * ItemCardVafContext, or when the AOT feature flag is on, an AOT tree is tried first and
     * returned if present. AOT exceptions are reported, and decoding falls back to the binary.
     * Decoding time goes to the perf manager whether or not it succeeds, but not when the code
     * reader is missing.
     */
    private PropertyCollection loadPropertyCollectionOfItemCard(
            String key,
            String group,
            String subtype,
            VafContext context
    ) {
        String preLogTag = getTypeOfItemCard(key, group, subtype);
        BinaryLoader loader = getBinarySyncLoaderForItemCard(group, subtype);
        // This is the same per-key lock the creation and preload paths hold when they call here.
        // Java monitors are reentrant, so taking it again does not block.
        synchronized (
        getLock(preLogTag)) {
            PropertyCollection rootProperty = null;
            boolean isAotTpl = false;
            if (context instanceof ItemCardVafContext ||
                
                      DRERenderSDK.INSTANCE.isLifecycleFeatureOn("dre_aot_template_android")) {
                try {
                    rootProperty = AotTemplateHelper.getAotPropertyOfItemCard(context, group, subtype, key);
                    if (rootProperty != null) {
                        isAotTpl = true;
                    }
                } catch (Exception e) {
                    ExceptionReporter.INSTANCE.report(e);
                }
                if (isAotTpl) {
                    return rootProperty;
                }
            }

            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.start("loadPropertyCollection." + preLogTag, "", preLogTag);
            }

            long startTime = SystemClock.uptimeMillis();

            DrePerfTemplateData perfTemplateData = new DrePerfTemplateData(preLogTag, startTime, subtype, "binary", context.getDrePageKey());

            int state = STATE_continue;

            int nodeCount = 0;
            CodeReader codeReader = getCodeReaderSyncForItemCard(loader, key, group, subtype);
            // A missing reader is not reported once the bundle context is destroyed.
            if (codeReader == null) {
                if (!context.vvBundleContext.isDestroyed()) {
                    ExceptionReporter.INSTANCE.report(new DREVVException(preLogTag + " CodeReader not found "));
                }
                return null;
            }
            Stack<PropertyCollection> stack = new Stack<>();
            // The first opcode is read before the loop, and each pass reads the next one at its
            // end.
            byte opt = codeReader.readByte();
            byte i;
            int id, value;
            float floatValue;
            String strValue;
            while (true) {
                switch (opt) {
                    // property begin
                    case 0: {
                        // The two-byte value after the opening opcode is read only to move the
                        // reader past it.
                        codeReader.readShort();

                        // Each attribute table below starts with a one-byte count read into the
                        // signed byte i. A count byte of 128 or more is negative, so that loop
                        // runs zero times.
                        PropertyCollection top = new PropertyCollection();
                        nodeCount++;
                        // The node is pushed before its attributes are read, and the matching
                        // close opcode pops it.
                        stack.push(top);

                        // read int
                        for (i = codeReader.readByte(); i > 0; --i) {
                            id = codeReader.readInt();
                            value = codeReader.readInt();
                            top.put(id, value);
                        }

                        // read int
                        for (i = codeReader.readByte(); i > 0; --i) {
                            id = codeReader.readInt();
                            value = codeReader.readInt();
                            top.put(id, value);
                        }

                        // read float
                        for (i = codeReader.readByte(); i > 0; --i) {
                            id = codeReader.readInt();
                            // Float attributes are stored as their raw IEEE 754 bit pattern in an
                            // int.
                            floatValue = Float.intBitsToFloat(codeReader.readInt());
                            top.put(id, floatValue);
                        }

                        // read float
                        for (i = codeReader.readByte(); i > 0; --i) {
                            id = codeReader.readInt();
                            floatValue = Float.intBitsToFloat(codeReader.readInt());
                            top.put(id, floatValue);
                        }

                        // read string
                        for (i = codeReader.readByte(); i > 0; --i) {
                            id = codeReader.readInt();
                            value = codeReader.readInt();
                            // String attributes hold an index into the loader's string table,
                            // which is resolved to the string here.
                            strValue = loader.getStringLoader().getString(value);
                            top.put(id, strValue);
                        }

                        // skip entries that are not used here
                        for (i = codeReader.readByte(); i > 0; --i) {
                            // These entries are read and thrown away so the reader stays aligned
                            // with the next opcode.
                            codeReader.readInt();
                            codeReader.readInt();
                        }

                        // skip entries that are not used here
                        for (i = codeReader.readByte(); i > 0; --i) {
                            // Each entry in this table is one byte followed by two ints.
                            codeReader.readByte();
                            codeReader.readInt();
                            codeReader.readInt();
                        }
                    }
                    break;
                    // property end
                    case 1: {
                        // Popping the last open node completes the root, which takes the total
                        // node count and ends the loop. Otherwise the node is appended to the
                        // children of the one now on top. Example: opcodes 0, 0, 1, 1 make A hold
                        // child B, and A becomes the root with nodeCount 2.
                        PropertyCollection child = stack.pop();
                        if (stack.isEmpty()) {
                            rootProperty = child;
                            rootProperty.setNodeCount(nodeCount);
                            state = STATE_successful;
                        } else {
                            PropertyCollection top = stack.peek();
                            top.getChildren().add(child);
                        }
                        break;
                    }
                    default: {
                        // Any other opcode ends decoding, and the partial result is discarded
                        // below.
                        state = STATE_failed;
                        break;
                    }
                }

                if (state != STATE_continue) {
                    break;
                }
                opt = codeReader.readByte();
            }

            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.end("loadPropertyCollection." + preLogTag, "", "");
            }
            long endTime = SystemClock.uptimeMillis();
            long cost = endTime - startTime;
            perfTemplateData.setDur(cost);

            DRERenderSDK.INSTANCE.getPerfMgr().templateLoads(perfTemplateData);
            // A failed decode returns null even if some nodes were built. UI code for key is
            // cleared only after a successful decode.
            if (STATE_successful != state) {
                rootProperty = null;
            } else {
                loader.getUiCodeManager().clear(key);
            }
            return rootProperty;
        }
    }

    /**
     * AOT lookup always runs for ItemCardVafContext contexts. Other contexts need the lifecycle
     * feature flag; without it the result is null.
     */
    private GXTemplateInfo loadTemplateInfoByAot(VafContext context, String name, String group, String subtype) {
        GXTemplateInfo templateInfo = null;
        if (context instanceof ItemCardVafContext) {
            templateInfo = AotTemplateHelper.getAotTplInfoOfItemCard(context, group, subtype, name);
        } else if (DRERenderSDK.INSTANCE.isLifecycleFeatureOn("dre_aot_template_android")) {
            templateInfo = AotTemplateHelper.getAotTplInfoOfItemCard(context, group, subtype, name);
        }
        return templateInfo;
    }

    /**
     * Builds the view for one template node and, recursively, for its children. A nested child
     * template under a container whose layer is a container type, and which is itself a template,
     * is registered on that container as a child template item and yields null. Any other nested
     * child template under a container goes through the full load-and-create path. Other nodes get
     * a view made from their layer and tagged with a template node, and that view is appended to a
     * DRELayout container.
     */
    public DREViewBase buildTreeOfItemCard(GXTemplateInfo templateInfo,
                                           String group,
                                           String subtype,
                                           DREViewBase container,
                                           DREViewCache viewCache,
                                           VafContext context,
                                           DREViewBase outOfViewCacheContainer,
                                           Object data) {
        final String name = templateInfo.getLayer().getId();
        GXLayer layer = templateInfo.getLayer();
        if (layer.isNestChildTemplateType() && container != null) {
            if (container.getTemplateNode().getLayer().isContainerType() && templateInfo.isTemplate()) {
                //需要在容器设置子项模版数据
                GXTemplateEngine.GXTemplateItem templateItem = new GXTemplateEngine.GXTemplateItem(context.getApplicationContext(), context.getBizId(), layer.getId(), "");
                container.addChildTemplateItems(templateItem, GXTemplateNode.Companion.createNode(layer.getId(), templateInfo, null));
                return null;
            }
            //走新建预加载资源加载流程
            return createNewViewOfItemCardWithViewCache(container, name, group, subtype, viewCache, context, data);
        }

        // The node counts as top level only when neither container is given. Only then does the
        // view get an ItemCardInfo built from group and subtype, if it has none.
        boolean isTopLevel = container == null && outOfViewCacheContainer == null;
        GXTemplateContext templateContext = GXTemplateContext.Companion.createContext(context);
        DREViewBase ret = GXNodeTreeCreator.INSTANCE.create(isTopLevel, templateContext, templateInfo.getLayer(), viewCache);
        if (ret == null) return null;
        if (isTopLevel && ret.getItemCardInfo() == null) {
            ret.setItemCardTemplateInfo(new ItemCardInfo(group, subtype));
        }
        ret.templateContext = templateContext;
        if (context.optRender()) {
            ret.bindTemplateInfo(GXTemplateNode.Companion.createNode(templateInfo.getLayer().getId(), templateInfo, null));
        } else {
            ret.setTemplateNode(GXTemplateNode.Companion.createNode(templateInfo.getLayer().getId(), templateInfo, null));
        }
        boolean isContainer = layer.isContainerType();
        if (container instanceof DRELayout) {
            ((DRELayout) container).addView(ret);
        } else if (container == null && outOfViewCacheContainer instanceof DRELayout) {
            ((DRELayout) outOfViewCacheContainer).addView(ret);
        }
        boolean skipChildren = false;
        // A non-container node that receives data binds it here and does not build children.
        if (!isContainer && data != null) {
            ret.setData(data);
            skipChildren = true;
        }
        // A gone non-container returns before child building and before childrenChanged.
        if (!isContainer && ret.isFinallyGone()) {
            return ret;
        }
        if (!skipChildren) {
            List<GXTemplateInfo> children = templateInfo.getChildren();
            if (children != null) {
                for (GXTemplateInfo child : children) {
                    // Children receive ret as their container and no outOfViewCacheContainer, so
                    // they are never top level. They all share the same data object.
                    buildTreeOfItemCard(child, group, subtype, ret, viewCache, context, null, data);
                }
            }
        }
        if (isContainer && data != null) { // 容器节点可能存在延后绑定的数据
            ret.setData(data);
        }
        // Runs after every child has been added, so the layout sees the full child list.
        if (ret instanceof DRELayout) {
            ((DRELayout) ret).childrenChanged();
        }
        return ret;
    }

    @Override
    public void destroy() {
        // Clears only instance state. The static template cache and key set survive, so later
        // factories still reuse parsed templates.
        itemCardBinLoaderMap.clear();
        mLocks.clear();
    }

    @Override
    public String getFilePathOfItemCard(String key, String group, String subType) {
        if (iItemCardTemplatePath == null) return null;
        return iItemCardTemplatePath.getItemCardTemplatePath(key, group, subType);
    }

    /**
     * Built from group and subtype only, so every name under one group and subtype shares one
     * BinaryLoader.
     */
    public String getLoaderCacheKeyOfItemCard(String group, String subType) {
        return AmountGrouping.concat(group, TYPE_NAME_SEPARATOR_ITEM_CARD, subType);
    }

    /**
     * Converts a PropertyCollection tree into GXTemplateInfo nodes depth-first. Each node is
     * appended to its parent's child list, which is created on the first child, so source order is
     * kept. A nested child template that is not registered on a container is preloaded under its
     * own type key. That can trigger a full load of the other template while the caller's lock is
     * held.
     */
    public GXTemplateInfo loadTemplateInfo(String group, String subtype,
                                           PropertyCollection input,
                                           GXTemplateInfo parent,
                                           VafContext context) {
        // template type attribute of the node
        String type = input.getString(3355, "");
        GXTemplateInfo ret = GXTemplateInfoCreator.INSTANCE.create(input, type);
        if (ret.getLayer().isNestChildTemplateType() && parent != null) {
            if (!(parent.getLayer().isContainerType() && ret.isTemplate())) {
                preloadTemplate(type, group, subtype, context);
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
        List<PropertyCollection> list = input.getChildren();
        for (PropertyCollection item : list) {
            loadTemplateInfo(group, subtype, item, ret, context);
        }
        return ret;
    }

    /**
     * Creates a top-level card view and stamps it with the action target. Data goes into creation
     * only when the toggle for this kind of context is on: the image toggle for
     * ItemCardVafContext, the clip toggle otherwise. Otherwise views are built without data. Any
     * throwable is reported and turned into null.
     */
    @Override
    public DREViewBase newItemCardView(
            String group,
            String type,
            String category,
            String actionTarget,
            VafContext vafContext,
            Object itemCardData
    ) {
        try {
            Object dataForCreate = null;
            if (
                    (vafContext instanceof ItemCardVafContext
                        && ToggleManager.INSTANCE.getOptDDItemCardImg())
                    || (!(vafContext instanceof ItemCardVafContext)
                        && ToggleManager.INSTANCE.getDreNodeClipToggle())
            ) {
                dataForCreate = itemCardData;
            }
            DREViewBase view = createNewViewOfItemCard(group, type, category, vafContext, dataForCreate);
            if (view == null) {
                ExceptionReporter.INSTANCE.report(new Exception("ViewFactoryOfItemCard#newItemCardView ret == null " + group + " " + type + " " + category));
                return null;
            }
            // A view whose context differs from the caller's is moved to the caller's context.
            if (view.getContext() != vafContext) {
                view.updateContext(vafContext);
            }
            ItemCardInfo itemCardInfo = view.getItemCardInfo();
            if (itemCardInfo == null) {
                // The view gets this ItemCardInfo only if tree building did not already attach
                // one.
                itemCardInfo = new ItemCardInfo(type, category);
                view.setItemCardTemplateInfo(itemCardInfo);
            }
            itemCardInfo.setActionTargetOfDRENativeItemCard(actionTarget);
            return view;
        } catch (Throwable throwable) {
            AppHelper.reportException("ViewFactoryOfItemCard#newItemCardView tryCatch", throwable, ExceptionReporter.INSTANCE);
        }
        return null;
    }

    /**
     * Runs the same cache, AOT and binary sequence as view creation, under the same per-key lock,
     * but builds no views. It returns early when the key is cached, when AOT succeeds, or when the
     * binary cannot be decoded.
     */
    @Override
    public void preloadTemplate(String key, String group, String subtype, VafContext context) {
        String templateKey = getTypeOfItemCard(key, group, subtype);
        synchronized (getLock(templateKey)) {
            GXTemplateInfo templateInfo = templateInfoCache.get(templateKey);
            if (templateInfo != null) {
                return;
            }
            templateInfo = loadTemplateInfoByAot(context, key, group, subtype);
            if (templateInfo != null) {
                templateInfoCache.put(templateKey, templateInfo);
                templateKeySet.put(templateKey, PRESENT);
                return;
            }

            PropertyCollection propertyCollection = loadPropertyCollectionOfItemCard(key, group, subtype, context);
            if (propertyCollection == null) {
                return;
            }
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.start(context.getCurActivity(), templateKey + ".loadTemplateInfo", null, "");
            }
            templateInfo = loadTemplateInfo(group, subtype, propertyCollection, null, context);
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.end(context.getCurActivity(), templateKey + ".loadTemplateInfo", null, "");
            }
            templateInfoCache.put(templateKey, templateInfo);
            templateKeySet.put(templateKey, PRESENT);
        }

    }

    /**
     * evictAll calls entryRemoved for each entry, so templateKeySet empties along with the cache.
     */
    public static void clearCacheForDebug() {
        templateInfoCache.evictAll();
    }

    /**
     * Reads the mirror set instead of the LRU, so the check does not touch the LRU's access order.
     */
    public static boolean containsTemplateInfo(String templateKey) {
        return templateKeySet.containsKey(templateKey);
    }

    private DREViewBase createNewViewOfItemCard(String group,
                                                String type,
                                                String category,
                                                VafContext context,
                                                Object itemCardData) {
        return createNewViewOfItemCardWithViewCache(null, group, type, category, null, context, itemCardData);
    }

    @NonNull
    public Object getLock(String category) {
        // The supplier makes a new lock object when the key has none yet.
        return mLocks.safeGetOrCreate(category, () -> new Object());
    }

    @Override
    public String getTypeOfItemCard(String key, String group, String subtype) {
        return getViewTypeOfItemCard(key, group, subtype);
    }
}

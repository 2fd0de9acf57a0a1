/*
 * Abstract base for the virtual nodes of a template-driven render tree. Each node owns a Yoga
 * layout node, turns JSON data into properties, tracks its visibility, and creates, flattens or
 * attaches its Android native view when needed. Data arrives through setVData, which posts to the
 * data-binding thread, or through setVDataSync; both call setData, and bindDataForSubTree then
 * runs bindDataForNode on each node, building layout children on first use. A template root next
 * runs calculateLayout on its Yoga tree, and on the UI thread updateViewForSubTree pushes layout
 * results, visibility and attributes into the native views. Work on layout state synchronizes on
 * the root node, and whole-tree roots collect the observe, subscribe and mount-event node lists
 * while views update.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import text.AppHelper;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.view.SafeCatchKt;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaUnit;
import com.dalveren.leego.ViewFlattenOptimizer;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.DREIgnoreException;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.dre.base.util.SafeRunnable;
import com.dalveren.leego.itemcard.ItemCardInfo;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.render.common.DREOperationView;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.common.IDREAnimationManager;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ViewFactoryOfItemCard;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.animation.VVAnimationManager;
import com.dalveren.leego.renderv3.vaf.virtualview.animation.wholetree.WholeTreeAnimationExecutor;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.RtlHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.LayoutResult;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.OPTYogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetterDefault;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaUpdateHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXCss;
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DREInputBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLoop;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXTagListBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip.DREToolTipView;
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Nodes form a tree through mParent and mRoot. A node with no parent is a template root, and only
 * a root gets past the early return in calculateLayout and in the sized doLayout, so a child's
 * Yoga node is laid out only as part of its root's tree.
 */
public abstract class DREFlexBase extends ViewBase {

  /**
   * Holds this node's Yoga node and its flexbox description. The constructor stores this virtual
   * node as the Yoga node's data, which lets measure and baseline callbacks reach back to it.
   */
  public final FlexModel mLayoutParams;
  /**
   * Cache of the last Yoga output. getComMeasuredWidth and getComMeasuredHeight read from it, and
   * update() returning true makes updateViewForNode and updateLayoutResult request a native
   * relayout.
   */
  public final LayoutResult layoutResult;
  /**
   * Tri-state flag; reset(true) puts it back to null so the next full bind starts without a
   * recorded mount event.
   */
  public Boolean hasSendOnMountEventWithWH;
  // 1: visible, 0: invisible, 2: gone
  public int mVisibility; // expression
  /**
   * Own visibility combined with every ancestor's by decideFinalVisibility inside
   * changeVirtualVisibility. isFinallyGone reads this field, and a gone node skips child binding,
   * native view creation, attribute updates and layout result updates.
   */
  public int mFinalVisibility; // trull visibility
  public DRELayout mParent;
  public GXTemplateNode templateNode;
  public GXTemplateContext templateContext;
  /**
   * Set to the template node id in bindTemplateInfo and setTemplateNode; getNodePath falls back to
   * mViewType plus "-unknown" while no template node is bound.
   */
  public String nodePath; // 在模板树中的位置作为唯一标识
  /**
   * Filled only while LOG_LAYOUT is on, in prepareNativeView, with the template features that kept
   * this node from being flattened.
   */
  public String notFlattenedReason;
  /**
   * Null means this node is its own root, because getRoot returns this in that case.
   */
  public DRELayout mRoot;
  public String uniqueId;
  /**
   * Created as an ArrayMap on first use by addChildTemplateItems, which keeps the first template
   * node registered for each template item.
   */
  public Map<GXTemplateEngine.GXTemplateItem, GXTemplateNode> childTemplates;
  /**
   * Null means undecided. isFlattened computes the value once and caches it, so later changes to
   * the template or the parent do not change the answer.
   */
  private Boolean isFlattened = null;
  /**
   * Defaults -1 for width and -2 for height, which reset(true) restores. In calculateLayout a
   * width of -1 means screen width, and any other non-positive width or height leaves that
   * dimension undefined; the sized doLayout treats a height of -2 as "no size was ever set from
   * outside".
   */
  public int externalLayoutWidth = -1;
  public int externalLayoutHeight = -2;
  /**
   * Taken from the DataWrapper in setVDataSync, copied onto each child for the duration of its
   * bind in bindDataForSubTree, and reset to false after each pass.
   */
  public boolean isPartRender = false;
  /**
   * When true, updateViewForSubTree(nodes) refreshes every child in full instead of only the dirty
   * ones. It is set when a native view is created during a partial render, when a layer-optimized
   * node becomes gone, or when a visible node's view was not VISIBLE, and it is cleared at the end
   * of that pass.
   */
  public boolean needUpdateChild = false;
  public ItemCardInfo itemCardInfo;
  private static final String TAG = "VV-DREFlexBase";
  /**
   * A short tag for toString and trace labels. Java's % keeps the sign, so a negative hashCode
   * gives a value from -999 to -1, and different nodes can share a tag.
   */
  public final int nodeHash;
  /**
   * Lives on the whole-tree root. addToSubscribeListOfWholeTree fills it during updateViewForNode,
   * setData clears it when new data reaches the root, and onMountOfWholeTree hands it to the mount
   * animation executor together with observeNodeList.
   */
  public ArrayList<DREFlexBase> subscribeNodeList = null;
  public ArrayList<DREFlexBase> observeNodeList = null;
  /**
   * Kept on a node's container parent or, if there is none, on the whole-tree root while that
   * root's sendOnMountEvent is true; reset(true) drops the list.
   */
  public ArrayList<DREFlexBase> onMountEventNodeList = null;
  /**
   * Tri-state; getSendOnMountEvent reads null as false. The UI-thread part of setVDataSync sets it
   * to true when the native view carries the first-time-mount tag.
   */
  public Boolean sendOnMountEvent = null;
  public IRenderListener renderListener = null;
  /**
   * Translation text copied out of the property map by parseTranslateData, only for nodes that opt
   * in through needCallUpdateNodeValueForJustUpdateTranslate.
   */
  public String newTranslate = null;
  /**
   * Null until a translation-only update arrives, then true until applyAttrsToNativeView sets it
   * to false; only reset(true) returns it to null.
   */
  public Boolean isJustUpdateTranslate = null;
  /**
   * Compared with the context's current translation hash in bindTranslateAndCalculateSync to
   * decide whether translation must be bound again; 0 stands for "no translation applied".
   */
  public int lastTranslateHash = 0;
  /**
   * Copy of the context's translation text, taken in setData only when the context hash is
   * positive, and passed down as translateText to bindDataForSubTree.
   */
  public String curTranslateOfVaf = null;
  public boolean sendSdkClickubt = false;
  /**
   * The most recent runnable posted by setVData, kept so cancelPendingDataBindingRunnable can flag
   * it and remove it from the queue.
   */
  private DataBindingRunnable pendingDataBindingRunnable = null;

  /**
   * The cache argument is ignored; this constructor only forwards to the context-only one.
   */
  @Deprecated
  public DREFlexBase(VafContext context, DREViewCache cahce) {
    this(context);
  }

  public DREFlexBase(VafContext context) {
    super(context);
    this.mLayoutParams = new FlexModel();
    this.layoutResult = new LayoutResult();
    this.mVisibility = 1;
    this.mFinalVisibility = 1;
    this.mViewType = "";
    // Linking the Yoga node back to this node lets the measure function installed below find the
    // text or input node it measures.
    this.mLayoutParams.yogaNode.setData(this);

    // In this constructor only text and input nodes get a measure and baseline function, because
    // their size comes from their content. markSelfYogaDirty depends on this and reports an error
    // instead of dirtying a node that has no measure function.
    if (this instanceof DRETextBase || this instanceof DREInputBase) {
      this.mLayoutParams.yogaNode.setMeasureFunction(YogaSetter.VIEW_MEASURE_FUNCTION);
      this.mLayoutParams.yogaNode.setBaselineFunction(YogaSetter.BASE_LINE_FUNCTION);
    }

    // The value is computed once at construction, so it stays the same for the node's whole life
    // even if its later state changes.
    this.nodeHash = this.hashCode() % 1000;
  }

  /**
   * Returns true when this node must keep its own native layer, and false when layer optimization
   * may place its children into an ancestor's view. The checks run in order: global switch, page
   * key allow-list, mergeable node type, collapsable flag, opacity, 3D transform, presence of a
   * parent, and overflow hidden. Example: a collapsable, mergeable node with opacity 0.5 returns
   * true at the opacity check. A root always returns true at the parent check at the latest, so
   * getContainerNode never climbs past it.
   */
  private boolean formsStackContext() {
    if (!ViewFlattenOptimizer.INSTANCE.getConfig().getLayerOptEnable()) return true;
    if (!ViewFlattenOptimizer.INSTANCE
        .getConfig()
        .getLayerOptPages()
        .contains(this.getContext().getDrePageKey())) return true;
    if (!this.templateNode.isCanBeMergedType()) {
      // 判断node类型是否能被合并
      return true;
    }
    if (!this.templateNode.getCollapsable()) {
      if (DRELogger.INSTANCE.isLogEnable()) {
        Logs.i("NotLayerOpt[" + this.nodePath + " " + this.mViewType + "] not Collapsable");
      }
      return true;
    }
    GXCss css = this.templateNode.getFinalCss();
    GXStyle style = css.getStyle();
    Float opacity = style.getOpacity();
    // A missing or NaN opacity is treated as fully opaque, so it does not block the optimization.
    if (opacity == null || Float.isNaN(opacity)) {
      opacity = 1f;
    }
    // Computed here but checked only as the last condition, after the opacity, transform and
    // parent checks.
    boolean clipChildren = this.mLayoutParams.flexBox != null
        && this.mLayoutParams.flexBox.getOverflow() == YogaOverflow.HIDDEN;
    if (opacity < 1f) { // 不透明度
      if (DRELogger.INSTANCE.isLogEnable()) {
        Logs.i("NotLayerOpt[" + this.nodePath + " " + this.mViewType + "] opacity=" + opacity);
      }
      return true;
    }
    if (!TextUtils.isEmpty(style.getTransform3d())) {
      // css transform
      if (DRELogger.INSTANCE.isLogEnable()) {
        Logs.i("NotLayerOpt[" + this.nodePath + " " + this.mViewType + "] has transform " + style.getTransform3d());
      }
      return true;
    }
    if (this.mParent == null) {
      if (DRELogger.INSTANCE.isLogEnable()) {
        Logs.i("NotLayerOpt[" + this.nodePath + " " + this.mViewType + "] parent null");
      }
      return true;
    }
    if (clipChildren) {
      // 有裁剪属性
      if (DRELogger.INSTANCE.isLogEnable()) {
        Logs.i("NotLayerOpt[" + this.nodePath + " " + this.mViewType + "] clipChildren");
      }
      return true;
    }
    // Reaching this point means every check passed, and isLayerOpt will report true for this node.
    Logs.i("CanLayerOpt[" + this.nodePath + " " + this.mViewType + "]");
    return false;
  }

  @Override
  public String toString() {
    // Produces text such as ClassName{hash ref:someRef path}; the ref part is left out when no
    // template node is bound or its ref is empty.
    StringBuilder builder = new StringBuilder();
    builder.append(getVVClassName());
    builder.append("{");
    builder.append(this.nodeHash);
    builder.append(" ");
    if (templateNode != null && !TextUtils.isEmpty(templateNode.getNodeRef())) {
      builder.append("ref:");
      builder.append(templateNode.getNodeRef());
      builder.append(" ");
    }
    builder.append(getNodePath());
    builder.append("}");
    return builder.toString();
  }

  /**
   * Recurses up to the root and recomputes each ancestor instead of reading its cached
   * mFinalVisibility. A gone ancestor makes this node gone, and an invisible ancestor turns a
   * visible node invisible, while a gone node stays gone. Examples: parent 0 and own 2 gives 2;
   * parent 0 and own 1 gives 0; parent 1 and own 0 gives 0.
   */
  public int decideFinalVisibility() {
    if (this.mParent != null) {
      int parentVisibility = this.mParent.decideFinalVisibility();
      if (parentVisibility == 2) {
        return 2;
      } else if (parentVisibility == 0 && mVisibility == 1) {
        return 0;
      }
    }
    return mVisibility;
  }

  /**
   * True only for the outermost node: its own root, not nested in a container, and resolved by
   * getVNWholeTreeRoot to itself. The cast requires the node to be a DREViewBase.
   */
  public boolean isWholeTreeRoot() {
    return this.getRoot() == this && ((DREViewBase) this).containerParent == null
        && this.getVNWholeTreeRoot() == this;
  }

  /**
   * Has to run before any data binding. It takes the path and type from the node id, lets the
   * template resolve its final CSS, keeps a reference to the resulting flexbox, and writes that
   * flexbox into the Yoga node.
   */
  public void bindTemplateInfo(GXTemplateNode templateInfo) {
    this.templateNode = templateInfo;
    this.nodePath = templateInfo.getNodeId();
    this.mViewType = templateInfo.getNodeId();
    // The final CSS read on the next two lines is resolved here, so this call must come first.
    templateInfo.bindTemplateCssInfo();
    this.mLayoutParams.flexBox = this.templateNode.getFinalCss().getFlexBox();
    YogaSetterDefault.INSTANCE.updateYogaNode(
        this.mLayoutParams.yogaNode, this.templateNode.getFinalCss().getFlexBox());
  }

  /**
   * Unlike bindTemplateInfo, this neither resolves the CSS nor touches the Yoga node. The legacy
   * branch of bindDataForNode calls it and then updates the Yoga node itself.
   */
  @Deprecated
  public void setTemplateNode(GXTemplateNode templateNode) {
    this.templateNode = templateNode;
    this.nodePath = templateNode.getNodeId();
    this.mViewType = templateNode.getNodeId();
    this.mLayoutParams.flexBox = this.templateNode.getFinalCss().getFlexBox();
  }

  /** 子节点接口,默认返回自己，ViewGroup遍历 */
  @Override
  public DREViewBase findNodeByRef(String ref) {
    // templateNode must already be bound, because the ref is read from it without a null check; a
    // leaf node matches only its own ref.
    if (TextUtils.equals(ref, templateNode.getNodeRef())) {
      return (DREViewBase) this;
    }
    return null;
  }

  /**
   * Collects, in subview order, the virtual nodes whose native views sit directly in
   * nativeViewGroup. It descends into layouts whose own views live elsewhere, for example
   * flattened ones, and it always counts child even when child's view is not attached yet, so
   * prepareNativeView can read child's insertion index from the result. Example: subviews [A
   * attached, B a flattened layout holding attached C, child] give [A, C, child], so child is
   * inserted at index 2.
   */
  public static List<DREViewBase> getAllNativeViewChildren(
      DRELayout layout, DREFlexBase child, ViewGroup nativeViewGroup) {
    List<DREViewBase> childrenList = new ArrayList<>();
    DREViewBase[] subViews = layout.getSubViews();
    for (DREViewBase virtualView : subViews) {
      if (virtualView == child) {
        childrenList.add(virtualView);
      } else {
        final View nativeView = virtualView.getNativeView();
        // A view whose parent is a different group is not counted here, so only siblings inside
        // the same native group affect the index.
        if (nativeView != null && nativeView.getParent() == nativeViewGroup) {
          childrenList.add(virtualView);
        } else if (virtualView instanceof DRELayout) {
          childrenList.addAll(
              getAllNativeViewChildren((DRELayout) virtualView, child, nativeViewGroup));
        }
      }
    }
    return childrenList;
  }

  /**
   * Gone nodes are skipped. onParseValueFinished(true) lets a subclass apply its parsed
   * attributes, and afterwards a pending translation-only flag is turned off so the next bind
   * counts as a full one.
   */
  private void applyAttrsToNativeView() {
    if (isFinallyGone()) {
      return;
    }
    if (DREViewBase.DETAIL_TRACE) {
      Trace.beginSection(getVVClassName() + ".onParseValueFinished");
    }
    onParseValueFinished(true);
    if (this.isJustUpdateTranslate != null) {
      this.isJustUpdateTranslate = false;
    }
    if (DREViewBase.DETAIL_TRACE) {
      Trace.endSection();
    }
  }

  /**
   * Synchronized on this node. For a gone node it detaches the native view from its parent. For a
   * visible, non-flattened node it creates the view and inserts it into the view of the nearest
   * ancestor that is neither flattened nor layer-optimized, at the position that matches virtual
   * order. A visible flattened node does nothing here.
   */
  private synchronized void prepareNativeView() {
    if (DREViewBase.DETAIL_TRACE) {
      Trace.beginSection(getVVClassName() + ".prepareNativeView");
    }
    if (isFinallyGone()) {
      if (!this.logDone) {
        if (DREViewBase.LOG_LAYOUT) {
          this.toString();
        }
        this.logDone = true;
      }
      final View nativeView = this.getNativeView();
      DREFlexBase containerNode = this.getContainerNode();
      ViewGroup parent = null;
      if (nativeView != null) {
        parent = (ViewGroup) nativeView.getParent();
      }
      // Root views are never detached here, and detaching needs a known parent view and a known
      // container node.
      if (!isRoot()
          && nativeView != null
          && parent != null
          && containerNode != null) {
        if (parent instanceof IContainer
            && containerNode != ((IContainer) parent).getVirtualView()) {
          containerNode.toString();
          Objects.toString(((IContainer) parent).getVirtualView());
          this.toString();
        }
        // The view is removed only while the container is not gone and the call runs on the main
        // thread; in every other case the view stays attached.
        if (!containerNode.isFinallyGone()) {
          if (ThreadUtils.isOnMainThread()) {
            if (DREViewBase.LOG_LAYOUT) {
              this.toString();
            }
            parent.removeView(nativeView);
          }
        }
      }
    } else if (!isFlattened()) {
      // 视图没有被优化时，如果需要去渲染或者层级优化逻辑中提升过，走这个分支
      if (DREViewBase.LOG_LAYOUT && !this.logDone) {
        this.logDone = true;
        if (this.mParent == null) {
          this.notFlattenedReason = "this is template root";
        } else {
          StringBuilder stringBuilder = new StringBuilder();
          if (!this.templateNode.isCanBeMergedType()) {
            stringBuilder.append("type:" + this.templateNode.getNodeType());
          }
          if (!this.templateNode.getCss().getStyle().isEmptyStyle()) {
            stringBuilder.append("style ");
          }
          if (this.templateNode.getVisualTemplateNode() != null
              && !this.templateNode.getVisualTemplateNode().getCss().getStyle().isEmptyStyle()) {
            stringBuilder.append("nestedStyle ");
          }
          if (this.templateNode.getEventBinding() != null) {
            stringBuilder.append("eventBinding ");
          }
          if (this.templateNode.getDataBinding() != null
              && !this.templateNode.getDataBinding().isLayoutOnly()) {
            stringBuilder.append("dataBinding ");
          }
          if (this.templateNode.getTrackBinding() != null) {
            stringBuilder.append("trackBinding ");
          }
          this.notFlattenedReason = stringBuilder.toString();
        }
        this.toString();
      }
      // Creates the view if the node is not flattened, not gone, and has no view yet.
      createNativeViewIfNeeded();
      // With this runtime switch on, animation binding is redone here only when the bx id changed.
      // With it off, updateViewForNode redoes the binding on every update instead.
      if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_animation_binding_missing_fix_revert", false)) {
        final String bxId = getBxId();
        if (!TextUtils.isEmpty(bxId)) {
          if (getBxIdChanged()) {
            IDREAnimationManager manager = mContext.getService(IDREAnimationManager.class);
            manager.makeUpBindAnimation(bxId);
            VVAnimationManager.Companion.collectBxId2VV(mContext, bxId, (DREViewBase) this);
            setBxIdChanged(false);
          }
        }
      }
      final View nativeView = this.getNativeView();
      // When this view hosts an operation view, the wrapped node, if it is a template root, takes
      // this node's measured size as its external layout size, but only once the measured height
      // is positive.
      if (nativeView instanceof IContainer) {
        IContainer container = (IContainer) nativeView;
        DREViewBase virtualView = (DREViewBase) container.getVirtualView();
        if (virtualView instanceof DREOperationView) {
          DREOperationView operationView = (DREOperationView) virtualView;
          DREViewBase node = (DREViewBase) operationView.getVirtualNode();
          if (node != null) {
            if (node.mParent == null && getComMeasuredHeight() > 0) {
              node.setExternalLayoutParams(getComMeasuredWidth(), getComMeasuredHeight());
            }
          }
        }
      }
      // Only a child's detached view is inserted below. A missing view, a root's view and an
      // already attached view are all left as they are.
      if (nativeView == null) {
        /* Not at real View */
        if (DREViewBase.LOG_LAYOUT) {
          this.toString();
        }
      } else if (mParent == null) {
        if (DREViewBase.LOG_LAYOUT) {
          this.toString();
        }
      } else if (nativeView.getParent() == null) {
        // Cannot be null here, because mParent is non-null and the root is never flattened or
        // layer-optimized, so the walk in getContainerNode stops at a real container.
        final DRELayout containerNode = this.getContainerNode();
        final ViewGroup parentNativeViewGroup =
            (ViewGroup) containerNode.getNativeView();
        // The view is added with MATCH_PARENT parameters. Off the main thread, or while the
        // container has no view, only the parameters are set; a later updateViewForNode finds the
        // view detached and calls this method again.
        ViewGroup.LayoutParams layoutParams =
            new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.MATCH_PARENT
            );
        if (parentNativeViewGroup != null && ThreadUtils.isOnMainThread()) {
          // Stays -1 if this node is not in the list, and addView treats -1 as "append at the
          // end".
          int index = -1;
          List<DREViewBase> list =
              getAllNativeViewChildren(containerNode, this, parentNativeViewGroup);
          for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == this) {
              index = i;
              break;
            }
          }
          if (DREViewBase.LOG_LAYOUT) {
            this.toString();
            containerNode.toString();
          }
          if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("addView");
          }
          // Clamps the index to the current child count, because siblings that come earlier in
          // virtual order may not be attached yet. Example: index 5 in a group with 3 children
          // becomes 3, which appends.
          int size = parentNativeViewGroup.getChildCount();
          if (index > size) {
            // 下标不能超过当前子 view 数量
            this.toString();
            index = size;
          }
          parentNativeViewGroup.addView(nativeView, index, layoutParams);
          if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
          }
        } else {
          // Setting the parameters without a parent still prepares the view for the later
          // insertion.
          nativeView.setLayoutParams(layoutParams);
        }
      }
    }
    if (DREViewBase.DETAIL_TRACE) {
      Trace.endSection();
    }
  }

  /**
   * A debug string that shows the Yoga style size next to the computed layout size and position.
   */
  public String getLayoutInfo() {
    return " yoga w: "
        + mLayoutParams.yogaNode.getWidth()
        + " h: "
        + mLayoutParams.yogaNode.getHeight()
        + " ret w: "
        + mLayoutParams.yogaNode.getLayoutWidth()
        + " h: "
        + mLayoutParams.yogaNode.getLayoutHeight()
        + " l: "
        + mLayoutParams.yogaNode.getLayoutX()
        + " t: "
        + mLayoutParams.yogaNode.getLayoutY();
  }

  @Override
  public VafContext getContext() {
    return this.mContext;
  }

  @Override
  public DREViewBase getParent() {
    return this.mParent;
  }

  /**
   * Falls back to this node, so a root needs no reference to itself.
   */
  public DREFlexBase getRoot() {
    return this.mRoot != null ? this.mRoot : this;
  }

  /**
   * Skips flattened and layer-optimized ancestors to find the ancestor whose native view actually
   * holds this node's view, and returns null for a root.
   */
  public DRELayout getContainerNode() {
    if (mParent == null) return null;
    DRELayout dreParent = mParent;
    // Ends at the template root at the latest, because isFlattened is false when mParent is null
    // and formsStackContext returns true for a parentless node.
    while (dreParent.isFlattened() || dreParent.isLayerOpt()) {
      dreParent = dreParent.mParent;
    }
    return dreParent;
  }

  /**
   * The background is cleared for every view. Within this method only IContainer views are
   * unlinked from this node, removed from their parent and handed to the view manager, keyed by
   * node path, for reuse; other views stay attached and linked.
   */
  public void recycleNativeView() {
    View nativeView = getNativeView();
    if (nativeView != null) {
      nativeView.setBackground(null);
      if (nativeView instanceof IContainer) {
        setNativeView(null);
        ViewParent parent = nativeView.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(nativeView);
        }
        mContext.getViewManager().recycleNativeView(getNodePath(), nativeView);
      }
    }
  }

  /**
   * With all set to true, the data hash, mount-event state, translation state and external sizes
   * are cleared, so the next setData binds in full even with the same data object. In every case a
   * tooltip is taken out of the page's tooltip list and the bx id animation mapping is removed;
   * failures in that part are passed to safeCatch.
   */
  @Override
  public void reset(boolean all) {
    if (DREViewBase.DETAIL_TRACE) {
      Trace.beginSection("DREFlexBaser.rest");
    }
    if (all) {
      lastDataHash = 0;
      this.hasSendOnMountEventWithWH = null;
      sendOnMountEvent = null;
      onMountEventNodeList = null;
      lastTranslateHash = 0;
      curTranslateOfVaf = null;
      isJustUpdateTranslate = null;
      newTranslate = null;
    }
    // A tooltip is taken out of the page list on every reset, so only tooltips added again by a
    // later updateViewForNode stay registered.
    if (this instanceof DREToolTipView) {
      getContext().pageContext.getToolTipList().remove(this);
    }
    try {
      if (all) {
        externalLayoutHeight = -2;
        externalLayoutWidth = -1;
      }
      if (!TextUtils.isEmpty(getBxId())) {
        VVAnimationManager.Companion.removeBxId2VV(mContext, getBxId());
      }
    } catch (Throwable t) {
      if (mContext != null) {
        SafeCatchKt.safeCatch("DREFlexBase#reset", t, mContext.getExceptionCallback());
      }
    }
    if (DREViewBase.DETAIL_TRACE) {
      Trace.endSection();
    }
  }

  /**
   * 设置节点数据
   *
   * @param data DATA
   */
  public synchronized void setData(Object data) {
    // A DataWrapper is unwrapped so its inner data gets bound while the wrapper's partial-render
    // settings still apply.
    if (data instanceof DataWrapper) {
      setData(((DataWrapper) data).getData(), (DataWrapper) data);
    } else {
      setData(data, null);
    }
  }

  /**
   * Asynchronous: binding runs later on the data-binding thread. If posting fails, the listener is
   * told that data was set without a render, and the error is reported with code 80005.
   */
  @Override
  public final void setVData(Object data) {
    Trace.beginSection(mViewType + " .setVData");
    try {
      // Each call replaces the stored reference, so cancelPendingDataBindingRunnable can only
      // reach the most recently posted runnable.
      pendingDataBindingRunnable = new DataBindingRunnable(this, data);
      mContext.getThreadManager().runOnDataBindingThread(pendingDataBindingRunnable);
    } catch (Exception e) {
      if (this.renderListener != null) {
        this.renderListener.onSetDataNotHadRender();
      }
      mContext
          .getExceptionCallback()
          .onException(new DREVVException(80005, "setVData ex " + e.getMessage()));
    } finally {
      Trace.endSection();
    }
  }

  /**
   * Shortcut that binds, lays out and updates the native views.
   */
  public synchronized void setVDataSync(Object data) {
    this.setVDataSync(data, true);
  }

  public synchronized void setVDataSync(Object data, boolean updateView) {
    if (data instanceof DataWrapper) {
      setVDataSync(((DataWrapper) data).getData(), updateView, (DataWrapper) data);
    } else {
      setVDataSync(data, updateView, null);
    }
  }

  /**
   * Has two paths. A translation wrapper binds only the translation through the subtree and
   * records its hash. Any other data is compared by identity hash with lastDataHash: the same
   * object passed again is skipped unless this is a partial render. Example: setData(obj) called
   * twice skips the second call even if obj changed in place, and null data after a reset gives
   * hash 0, which equals lastDataHash 0, so it is skipped as well.
   */
  public synchronized void setData(Object data, DataWrapper dataWrapper) {
    if (TranslationDataWrapper.Companion.isTranslationDataWrapper(data)) {
      if (DREViewBase.LOG_PARAMS) {
        this.toString();
      }
      // The translation hash is recorded before binding, so bindTranslateAndCalculateSync does not
      // bind the same text again.
      lastTranslateHash = ((TranslationDataWrapper) data).getTranslation().hashCode();
      DRETrackRecord.INSTANCE.start(mContext.getCurActivity(), getNodePath() + ".bindData", null, "");
      bindDataForSubTree(data, dataWrapper, curTranslateOfVaf);
      DRETrackRecord.INSTANCE.end(mContext.getCurActivity(), getNodePath() + ".bindData", null, "");
    } else {
      // A partial render is possible only with a wrapper; plain data is always a full render.
      boolean partRender = dataWrapper != null ? dataWrapper.getPartRender() : false;
      int dataHash = 0;
      if (data != null) {
        dataHash = System.identityHashCode(data);
      }
      if (DREViewBase.LOG_PARAMS) {
        this.toString();
      }
      if (DREViewBase.DETAIL_TRACE) {
        Trace.beginSection(mViewType + " .setVData");
      }
      // The dreKey is read before the hash check, so a bind that is skipped still updates the key.
      if (data instanceof JSONObject && ((JSONObject) data).containsKey("dreKey")) {
        setDreKey(((JSONObject) data).getString("dreKey"));
      }
      if (dataHash == this.lastDataHash && !partRender) {
        if (DREViewBase.LOG_LAYOUT) {
          this.toString();
        }
      } else {
        // New data at the whole-tree root clears the observe and subscribe lists, because
        // updateViewForNode adds the nodes again during the next view update.
        if (dataHash != this.lastDataHash && isWholeTreeRoot()) {
          clearObserveSubscribeNodeList();
        }
        this.lastDataHash = dataHash;
        // The translation text is captured only when the context hash is positive; otherwise
        // curTranslateOfVaf keeps its previous value, while lastTranslateHash is always updated.
        int curTranslateHash = mContext.getCurTranslateHash();
        if (curTranslateHash > 0) {
          curTranslateOfVaf = mContext.getTranslate();
        }
        lastTranslateHash = curTranslateHash;
        DRETrackRecord.INSTANCE.start(mContext.getCurActivity(), getNodePath() + ".bindData", null, "");
        bindDataForSubTree(data, dataWrapper, curTranslateOfVaf);
        DRETrackRecord.INSTANCE.end(mContext.getCurActivity(), getNodePath() + ".bindData", null, "");
      }
    }
  }

  public void markSelfYogaDirty() {
    // input/text还需标记自己的yoga,其他类型不需要
    if (this instanceof DREInputBase || this instanceof DRETextBase) {
      // Locks the root, the same monitor calculateLayout holds, so a node is never made dirty
      // while its tree is being laid out.
      synchronized (this.getRoot()) {
        // Dirtying a Yoga node without a measure function is not allowed, so the missing function
        // is reported and the call is skipped.
        if (!this.mLayoutParams.yogaNode.isMeasureDefined()) {
          ExceptionReporter.INSTANCE.report(new Exception(this.getNodePath() + " MeasureFunction required"));
          return;
        }
        this.mLayoutParams.yogaNode.dirty();
      }
    }
  }

  /**
   * After the node's style has been evaluated, maps display and hidden to the visibility codes and
   * pushes the result through setVisibility. The text node is also marked dirty first, so its size
   * is measured again.
   */
  public void onVirtualNodeBindFinished(boolean updateView) {
    if (DREViewBase.DETAIL_TRACE) {
      Trace.beginSection("onVirtualNodeBindFinished.yogaMarkDirty");
    }
    markSelfYogaDirty();
    if (DREViewBase.DETAIL_TRACE) {
      Trace.endSection();
    }
    GXStyle style = this.templateNode.getFinalCss().getStyle();
    int visibility;
    // Maps the style to codes: display 8 gives 2; display 4 or hidden 4 gives 0; anything else,
    // including null, gives 1.
    if (style.getDisplay() != null
        && style.getDisplay().intValue() == 8) {
      visibility = 2;
    } else {
      if ((style.getDisplay() != null
          && style.getDisplay().intValue() == 4)
          || (style.getHidden() != null
          && style.getHidden().intValue() == 4)) {
        visibility = 0;
      } else {
        visibility = 1;
      }
    }
    // 翻译功能未开启时隐藏翻译视图
    if (this instanceof DRETranslateView && !this.mContext.pageContext.isTranslateFeatureOn()) {
      // Overrides the style: a translation view stays gone whenever the page's translate feature
      // is off.
      visibility = 2;
    }
    setVisibility(visibility);
  }

  /**
   * The base class only takes out translation data; subclasses that override this should keep
   * calling it if they need translation.
   */
  public void updateNodeValue(PropertyMap data) {
    parseTranslateData(data);
  }

  /**
   * Left empty here; subclasses bind events, tracking and animations from the raw node data.
   */
  public void updateNodeEvent(JSONObject nodeData) {}

  public void updateNodeTrack(JSONObject nodeData) {}

  public void updateNodeAnimation(JSONObject nodeData) {
  }

  // -1847833908: 翻译文本, -1736673143: 是否只更新翻译
  public void parseTranslateData(PropertyMap data) {
    // Both branches act only for nodes that opt in. A translation-only update stores the text and
    // marks isJustUpdateTranslate, and any non-empty translation text is stored in newTranslate.
    if (isDataUpdateForJustUpdateTranslate(data)
        && needCallUpdateNodeValueForJustUpdateTranslate()) {
      this.newTranslate = data.getString(-1847833908);
      isJustUpdateTranslate = true;
    }
    if (isDataAddedTranslate(data) && needCallUpdateNodeValueForJustUpdateTranslate()) {
      this.newTranslate = data.getString(-1847833908);
    }
  }

  /**
   * Defaults to false; subclasses that show translated text override it to receive translation in
   * updateNodeValue.
   */
  public boolean needCallUpdateNodeValueForJustUpdateTranslate() {
    return false;
  }

  /**
   * Defaults to false; when overridden to true, a translation-only bind also recomputes visibility
   * through onVirtualNodeBindFinished.
   */
  public boolean needCallOnVirtualNodeBindFinishedForJustUpdateTranslate() {
    return false;
  }

  /**
   * True only when the key is present with non-empty text; null maps and empty strings give false.
   */
  public boolean isDataAddedTranslate(PropertyMap map) {
    if (map != null && map.containsKey(-1847833908)) {
      if (!TextUtils.isEmpty(map.getString(Integer.valueOf(-1847833908)))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Needs both the text key and the just-update flag key from the same map. Example: text "Hola"
   * with flag true gives true; flag false or empty text gives false.
   */
  public boolean isDataUpdateForJustUpdateTranslate(PropertyMap data) {
    if (data == null) {
      return false;
    }
    if (data.containsKey(-1847833908) && data.containsKey(-1736673143)) {
      boolean isJustUpdateTranslate = data.getBoolean(-1736673143);
      String translateText = data.getString(Integer.valueOf(-1847833908));
      return isJustUpdateTranslate && !TextUtils.isEmpty(translateText);
    }
    return false;
  }

  /**
   * Binds data to this node only. Translation wrappers go to the translation branch at the end.
   * JSON data is turned into properties either through the optimized path (when
   * mContext.optRender() is true) or through the legacy initFinal path, and then events, tracking
   * and animations are bound. Data that is neither skips parsing but still recomputes visibility.
   */
  public void bindDataForNode(Object data, DataWrapper dataWrapper, final String translateText) {
    // 单个节点 设置data, 根据布局表达式进行布局
    if (!TranslationDataWrapper.Companion.isTranslationDataWrapper(data)) {
      if (data instanceof JSONObject) {
        // An item-card root also passes the action data to its item card info before the
        // properties are parsed.
        if (this.isRoot() && this.isItemCardRootViw()) {
          this.itemCardInfo.bindItemCardActionData(data);
        }
        boolean partRender = dataWrapper != null ? dataWrapper.getPartRender() : false;
        // Selects the property parsing strategy for the context: the optimized path evaluates the
        // template into a property map in one pass, and the legacy path rebuilds the template
        // state first.
        if (this.mContext.optRender()) {
          try {
            // Evaluates every bound expression into a property map keyed by integer property keys,
            // which updateProperty then applies one by one.
            PropertyMap propertyMap = this.templateNode.getData((JSONObject) data, this.templateContext, true);
            // Shortcut for a full render when the toggle for this context kind is on (the
            // item-card toggle in item-card contexts, the simplified-parse toggle elsewhere). A
            // value of "none" under this key hides the node in Yoga and marks it gone, then
            // returns before events, tracking, animation and onVirtualNodeBindFinished, so the
            // gone state set here is not recomputed from style.
            if (!partRender &&
                ((this.mContext instanceof ItemCardVafContext && ToggleManager.INSTANCE
                .getOptDDItemCardImg()) ||
                    (!(this.mContext instanceof ItemCardVafContext) && ToggleManager.INSTANCE
                        .getDreSimplifyAttributeParse()))
                && propertyMap != null
            ) {
              Object visibilityValue = propertyMap.get(1671764162);
              //表达式结果为 none
              if ("none".equals(visibilityValue)) {
                this.mLayoutParams.yogaNode.setDisplay(YogaDisplay.NONE);
                setVisibility(2);
                this.templateContext.resetDataCache();
                updateProperty(1671764162, visibilityValue);
                HMLog.i(TAG, "bindDataForNode: dreSimplifyAttributeParse");
                return;
              }
            }
            // Nodes that opt in get a map even when the template produced none, so the translation
            // text alone can still reach updateNodeValue.
            if (needCallUpdateNodeValueForJustUpdateTranslate()) {
              if (propertyMap == null) {
                propertyMap = new PropertyMap(new HashMap<>(1));
              }
              if (!TextUtils.isEmpty(translateText)) {
                propertyMap.put(-1847833908, translateText);
              }
            }
            // Each entry goes to style first, then to Yoga, then to node flags; see
            // updateProperty.
            if (propertyMap != null ) {
              for (Map.Entry<Integer, Object> entry : propertyMap.entrySet()) {
                updateProperty(entry.getKey(), entry.getValue());
              }
            }
            // The wrapper is non-null here because partRender can only be true when a wrapper
            // exists. The node joins the dirty set when the template reports a change, and a tag
            // list always joins it; setVDataSync later uses the set to decide which nodes to
            // refresh.
            if (partRender && dataWrapper.needMatchExpression()) {
              if (this.templateNode.hasPartRenderUpdate(dataWrapper)) {
                dataWrapper.getDirtyNodes().add(this);
                Logs.t("PartRender").d("is dirty node, update it, nodePath=" + getNodePath() + " nativeView=" + getNativeView());
              } else if (this instanceof GXTagListBase) {
                dataWrapper.getDirtyNodes().add(this);
                Logs.t("PartRender").d("is dirty node, update it, nodePath=" + getNodePath() + " nativeView=" + getNativeView());
              }
            }
            if (propertyMap != null) {
              updateNodeValue(propertyMap);
            }
          } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
          }
        } else {
          // The legacy path evaluates the template against the data and returns whether sub-nodes
          // were created, which decides dirtiness in a partial render.
          boolean createSubNodes = this.templateNode.initFinal(this.templateContext, null, (JSONObject) data, partRender, dataWrapper);
          if (partRender) {
            if (createSubNodes && dataWrapper.needMatchExpression()) {
              dataWrapper.getDirtyNodes().add(this);
              Logs.t("PartRender").d("is dirty node, update it, nodePath=" + getNodePath() + " nativeView=" + getNativeView());
            } else if (this instanceof GXTagListBase) {
              dataWrapper.getDirtyNodes().add(this);
              Logs.t("PartRender").d("is dirty node, update it, nodePath=" + getNodePath() + " nativeView=" + getNativeView());
            }
          }
          // Picks up the flexbox object the evaluation may have replaced, then copies it into the
          // Yoga node under the root lock.
          setTemplateNode(this.templateNode);
          synchronized (this.getRoot()) {
            if (DREViewBase.DETAIL_TRACE) {
              Trace.beginSection("YogaNode.updateYogaNode " + nodePath);
            }
            OPTYogaSetter.INSTANCE.updateYogaNode(this.mLayoutParams.yogaNode, this.mLayoutParams);
            if (DREViewBase.DETAIL_TRACE) {
              Trace.endSection();
            }
          }
          // The last argument asks for the full property set on a full render and not on a partial
          // one.
          PropertyMap map = this.templateNode.getData((JSONObject) data, this.templateContext, !partRender);
          if (needCallUpdateNodeValueForJustUpdateTranslate()) {
            if (map == null) {
              map = new PropertyMap(new HashMap<>(1));
            }
            if (!TextUtils.isEmpty(translateText)) {
              map.put(-1847833908, translateText);
            }
          }
          if (map != null) {
            updateNodeValue(map);
          }
        }
        JSONObject nodeData = (JSONObject) data;
        updateNodeEvent(nodeData);
        // A failure in tracking binding is reported and does not stop the animation binding after
        // it.
        try {
          updateNodeTrack((JSONObject) data);
        } catch (Throwable t) {
          DRERenderSDK.INSTANCE.reportException(
              new Exception("DREFlexBase#bindDataForNode updateNodeTrack", t));
        }
        updateNodeAnimation(nodeData);
      }
      // Runs for all non-translation data, JSON or not, and the data cache is then reset so the
      // next node evaluates its expressions again.
      this.onVirtualNodeBindFinished(true);
      this.templateContext.resetDataCache();
    } else {
      // A translation-only bind builds a two-entry map with the text and the just-update flag set
      // to true; a null translation leaves the node unchanged.
      PropertyMap result = new PropertyMap(new HashMap<>(1));
      String translate = ((TranslationDataWrapper) data).getTranslation();
      if (translate != null) {
        result.put(-1847833908, translate);
        result.put(-1736673143, true);
        if (needCallUpdateNodeValueForJustUpdateTranslate()) {
          updateNodeValue(result);
        }
        if (needCallOnVirtualNodeBindFinishedForJustUpdateTranslate()) {
          this.onVirtualNodeBindFinished(true);
        }
      }
    }
  }

  /**
   * 绑定翻译数据
   */
  public void bindTranslateAndCalculateSync() {
    // Binds again only when the translation hash changed. Hash 0 means translation was cleared, so
    // the TRANSLATE state is bound; otherwise the current text is bound if it is non-empty.
    // updateView is false, so layout is computed but native views are not refreshed here.
    int newTranslateHash = this.getContext().getCurTranslateHash();
    if (this.getLastTranslateHash() != newTranslateHash) {
      if (newTranslateHash == 0) {
        setVDataSync(TranslationDataWrapper.Companion.create(DRETextBase.TranslateState.TRANSLATE), false);
      } else {
        String curTranslate = this.getContext().getTranslate();
        if (!TextUtils.isEmpty(curTranslate)) {
          setVDataSync(TranslationDataWrapper.Companion.create(curTranslate), false);
        }
      }
    }
  }

  /**
   * Always returns false in this class after storing the recomputed final visibility.
   */
  public boolean changeVirtualVisibility() {
    int finalVisibility = this.decideFinalVisibility();
    this.mFinalVisibility = finalVisibility;
    return false;
  }

  /**
   * Together with isSubscribeNode, decides whether updateViewForNode registers this node in the
   * whole-tree root's lists.
   */
  public abstract boolean isObserveNode();

  public abstract boolean isSubscribeNode();

  /**
   * Checked only while the mount-event toggle is on, to decide whether the node joins a
   * mount-event list.
   */
  public abstract boolean isOnMountEventNode();

  /**
   * Adds to the list on the outermost tree's root, creating the list on first use; nothing is
   * added when the root cannot be resolved.
   */
  public void addToObserveListOfWholeTree(DREFlexBase currentNode) {
    DREFlexBase wholeTreeRoot = this.getVNWholeTreeRoot();
    if (wholeTreeRoot != null) {
      if (wholeTreeRoot.observeNodeList == null) {
        wholeTreeRoot.observeNodeList = new ArrayList<>();
      }
      wholeTreeRoot.observeNodeList.add(currentNode);
    }
  }

  /**
   * Used when a node turns gone, so mount animations do not run for it.
   */
  public void removeFromObserveListOfWholeTree(DREFlexBase currentNode) {
    DREFlexBase wholeTreeRoot = this.getVNWholeTreeRoot();
    if (wholeTreeRoot != null && wholeTreeRoot.observeNodeList != null) {
      wholeTreeRoot.observeNodeList.remove(currentNode);
    }
  }

  public void addToSubscribeListOfWholeTree(DREFlexBase currentNode) {
    DREFlexBase wholeTreeRoot = this.getVNWholeTreeRoot();
    if (wholeTreeRoot != null) {
      if (wholeTreeRoot.subscribeNodeList == null) {
        wholeTreeRoot.subscribeNodeList = new ArrayList<>();
      }
      wholeTreeRoot.subscribeNodeList.add(currentNode);
    }
  }

  public void removeFromSubscribeListOfWholeTree(DREFlexBase currentNode) {
    DREFlexBase wholeTreeRoot = this.getVNWholeTreeRoot();
    if (wholeTreeRoot != null && wholeTreeRoot.subscribeNodeList != null) {
      wholeTreeRoot.subscribeNodeList.remove(currentNode);
    }
  }

  /**
   * The canceled flag lets a runnable that has already started notice the cancel, while removal
   * stops one that is still queued.
   */
  public void cancelPendingDataBindingRunnable() {
    if (pendingDataBindingRunnable != null) {
      pendingDataBindingRunnable.canceled = true;
      mContext.getThreadManager().removeOnDataBindingThread(pendingDataBindingRunnable);
      pendingDataBindingRunnable = null;
    }
  }

  /**
   * Clears this node's own lists; only the whole-tree root fills them.
   */
  public void clearObserveSubscribeNodeList() {
    if (observeNodeList != null) {
      observeNodeList.clear();
    }
    if (subscribeNodeList != null) {
      subscribeNodeList.clear();
    }
  }

  /**
   * Chooses the holder in order: the node's container parent, then its root's container parent,
   * then the whole-tree root, which is used only while its sendOnMountEvent is true; otherwise the
   * node is not recorded.
   */
  public void addToOnMountEventNodeListOfWholeTree(DREFlexBase currentNode) {
    DREFlexBase viewBase = ((DREViewBase) currentNode).containerParent;
    if (viewBase == null) {
      viewBase = ((DREViewBase) currentNode.getRoot()).containerParent;
    }
    if (viewBase != null) {
      if (viewBase.onMountEventNodeList == null) {
        viewBase.onMountEventNodeList = new ArrayList<>();
      }
      viewBase.onMountEventNodeList.add(currentNode);
    } else {
      DREFlexBase wholeTreeRoot = this.getVNWholeTreeRoot();
      if (wholeTreeRoot != null && wholeTreeRoot.sendOnMountEvent != null &&
          wholeTreeRoot.sendOnMountEvent) {
        if (wholeTreeRoot.onMountEventNodeList == null) {
          wholeTreeRoot.onMountEventNodeList = new ArrayList<>();
        }
        wholeTreeRoot.onMountEventNodeList.add(currentNode);
      }
    }
  }

  /**
   * Registers a tooltip that has a click handler with the page, once only, because the contains
   * check blocks duplicates.
   */
  public void addToToolTipListOfWholeTree(DREFlexBase currentNode) {
    if (currentNode instanceof DREToolTipView &&
        ((DREToolTipView) currentNode).hasOnClickEvent() && !getContext().pageContext.getToolTipList()
        .contains(currentNode)) {
      getContext().pageContext.getToolTipList().add(currentNode);
    }
  }

  /**
   * Every updateViewForSubTree() call ends here, including nested calls, but only the whole-tree
   * root runs the mount animations and notifies the listener. Failures are reported rather than
   * thrown, so the view update is not interrupted.
   */
  public void onMountOfWholeTree() {
    try {
      if (this.isWholeTreeRoot()) {
        WholeTreeAnimationExecutor.INSTANCE.executeMontEvent(this.observeNodeList, this.subscribeNodeList);
        IRenderListener renderListener = this.renderListener;
        if (renderListener != null) {
          renderListener.onChildMountWholeTree();
        }
      }
    } catch (Throwable t) {
      DRERenderSDK.INSTANCE.reportException(
          new Exception("DREFlexBase#onMountOfWholeTree", t));
    }
  }

  public final void bindDataForSubTree(Object data, DataWrapper dataWrapper, String translateText) {
    // Thread.interrupted clears the flag. On interrupt the hashes are zeroed so the next setData
    // binds again, the root is reset in full, queued UI tasks are flushed, and DREIgnoreException
    // unwinds the whole bind.
    if (Thread.interrupted()) {
      this.lastDataHash = 0;
      this.lastTranslateHash = 0;
      this.getRoot().reset(true);
      this.mContext.getThreadManager().flushUiThreadTaskBatch();
      throw new DREIgnoreException(" bind interrupt");
    }
    // Visibility before binding is kept so that a node shown again during a partial render can
    // trigger a layout afterwards.
    boolean visible = !this.isFinallyGone();
    bindDataForNode(data, dataWrapper, translateText);
    // Children of a node that is gone after binding are not bound or created.
    if (isFinallyGone()) return;
    // Loop layouts are excluded; they manage their own children.
    if ((this instanceof DRELayout) && !(this instanceof DREFlexLoop)) {
      // Builds the children from the template on the first bind, when the layout has none yet.
      lazyCreateChild(data);
      DRELayout layout = (DRELayout) this;
      DREViewBase[] subViews = layout.mSubViews;
      for (DREViewBase child : subViews) {
        // A child inherits the partial-render flag only while it is being bound, and the key from
        // its layout.
        child.isPartRender = this.isPartRender;
        child.setDreKey(layout.getDreKey());
        child.bindDataForSubTree(data, dataWrapper, translateText);
        child.isPartRender = false;
      }
    }
    // A node that was gone and is now visible during a partial render forces a synchronous layout
    // of its root, because its size was not part of the previous layout.
    if (isPartRender && !visible) {
      Logs.t("PartRender").d("make it visible," + nodePath);
      getRoot().doLayout(true);
    }
  }

  @Override
  public FlexModel getDREComLayoutParams() {
    return this.mLayoutParams;
  }

  /**
   * Valid only after the root has run calculateLayout and updateLayoutResult or updateViewForNode
   * has copied the result.
   */
  public int getComMeasuredHeight() {
    return this.layoutResult.height;
  }

  public int getComMeasuredWidth() {
    return this.layoutResult.width;
  }

  @Override
  public abstract View getNativeView();

  /**
   * Reads the node's own value, not mFinalVisibility, so an invisible ancestor does not affect it.
   */
  @Override
  public final boolean isVisible() {
    return this.mVisibility == 1;
  }

  public int getVisibility() {
    return this.mVisibility;
  }

  /**
   * Recomputes final visibility when the value changes, or during a partial render when the stored
   * final value differs from the node's own. Example: own 1 and final 2 in a partial render means
   * setVisibility(1) still recomputes, which picks up an ancestor that has been shown again.
   */
  public void setVisibility(int visibility) {
    if (this.mVisibility != visibility
        || (isPartRender && this.mVisibility != this.mFinalVisibility)) {
      this.mVisibility = visibility;
      changeVirtualVisibility();
    }
  }

  public boolean isGone() {
    return this.mVisibility == 2;
  }

  /**
   * This field, not the node's own value, is what causes binding, view creation and layout updates
   * to skip the node.
   */
  public boolean isFinallyGone() {
    return this.mFinalVisibility == 2;
  }

  /**
   * Falls back to type plus "-unknown" so logs and recycle keys still have a value before a
   * template is bound.
   */
  public String getNodePath() {
    if (this.templateNode == null) {
      return mViewType + "-" + "unknown";
    } else return nodePath;
  }

  /**
   * A negative incoming value replaces only a negative stored one, so a real size is never
   * replaced by a sentinel. Example: stored 300 with incoming -1 stays 300; stored -1 with
   * incoming -2 becomes -2.
   */
  @Override
  public void setExternalLayoutParams(int parentWidth, int parentHeight) {
    if (this.externalLayoutWidth < 0 || parentWidth >= 0) {
      this.externalLayoutWidth = parentWidth;
    }
    if (this.externalLayoutHeight < 0 || parentHeight >= 0) {
      this.externalLayoutHeight = parentHeight;
    }
  }

  /**
   * Returns the measured height as the baseline; subclasses with text override this.
   */
  public int getComBaseline() {
    return this.getComMeasuredHeight();
  }

  /**
   * Moves the native view from other to this node and leaves other with none. Nodes of different
   * classes are still swapped after the toString calls.
   */
  public void swapNativeView(DREViewBase other) {
    if (other == this) {
      return;
    }
    if (other.getClass() != this.getClass()) {
      other.getClass().toString();
      this.toString();
    }
    // 接管 other 的 nativeView
    this.setNativeView(other.getNativeView());
    other.setNativeView(null);
  }

  public abstract void setNativeView(View nativeView);

  /**
   * Reads null as false.
   */
  public boolean getSendOnMountEvent() {
    if (sendOnMountEvent == null) {
      return false;
    } else {
      return sendOnMountEvent;
    }
  }

  public void setSendOnMountEvent(Boolean sendOnMountEvent) {
    this.sendOnMountEvent = sendOnMountEvent;
  }

  public void setRenderListener(IRenderListener renderListener) {
    this.renderListener = renderListener;
  }

  /**
   * Implemented by subclasses; the mount-event lists collected above are their input.
   */
  public abstract void sendOnMountEventOfWholeTree();

  public abstract void sendOnMountEventWithWH();

  public abstract void restBxId();

  public abstract String getBxId();

  public abstract void setBxIdChanged(boolean bxIdChanged);

  public abstract boolean getBxIdChanged();

  public abstract void setDreKey(String dreKey);

  /**
   * The main synchronous pipeline. A child node on a full render only binds, because its root lays
   * it out and renders it. A root, or any node on a partial render, then checks the early exits,
   * computes layout, notifies the listener and, if bindAndLayout is true, posts the native view
   * update to the UI thread.
   */
  public synchronized void setVDataSync(
      final Object data, boolean bindAndLayout, final DataWrapper dataWrapper) {
    // The flag is set before setData so bindDataForSubTree passes it to the children.
    if (dataWrapper != null) {
      this.isPartRender = dataWrapper.getPartRender();
    }
    setData(data, dataWrapper);
    if (mParent != null && (dataWrapper == null || !dataWrapper.getPartRender())) {
      /** 不是container中的根节点,只渲染container父节点即可 */
      if (this.renderListener != null) {
        // Tells the listener that data was bound without a render of its own.
        this.renderListener.onBindDataNotRender();
      }
    } else {
      // Holds the wrapper's request-layout flag, which decides whether the UI step forces
      // requestLayout.
      boolean isPartRenderCpy = false;
      Set<Object> dirtyNodes = null;
      if (dataWrapper != null && this.isPartRender) {
        // A data-only refresh stops after binding, with no layout and no view update.
        if (dataWrapper.getOnlyRefreshData()) {
          Logs.t("PartRender").d("setVDataSync, only refresh data");
          isPartRender = false;
          return;
        }
        isPartRenderCpy = dataWrapper.getRequestLayout();
        dirtyNodes = dataWrapper.getDirtyNodes();
        // Nothing to update when expression matching found no dirty node and no layout was
        // requested.
        if (dirtyNodes.isEmpty() && dataWrapper.needMatchExpression() && !isPartRenderCpy) {
          Logs.t("PartRender").d("setVDataSync, dirtyNode is empty,not update view");
          isPartRender = false;
          return;
        }
      }
      // Does nothing for a node with a parent, so a partial render started on a child computes no
      // layout here.
      calculateLayout();
      IRenderListener renderListener = this.renderListener;
      if (renderListener != null) {
        renderListener.onBindDataDone(bindAndLayout);
      }
      // When views are not to be updated, the pipeline stops after layout and the listener call.
      if (!bindAndLayout) {
        isPartRender = false;
        return;
      }
      // Final copies for the runnable. The isPartRender field is cleared right after posting, and
      // updateViewForSubTree(nodes) sets the flag again on its own.
      Set<Object> finalDirtyNode = dirtyNodes;
      boolean finalIsPartRender = isPartRenderCpy;
      ThreadUtils.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.start(
                    mContext.getCurActivity(), getNodePath() + ".updateView", null, "");
              }
              IRenderListener currentListener = DREFlexBase.this.renderListener;
              if (currentListener != null) {
                currentListener.onUpdateViewStart();
              }
              // Checked before views update, so mount-event nodes are recorded in the same pass.
              final View nativeView = getNativeView();
              if (nativeView != null) {
                Object isFirstTimeMount =
                    nativeView.getTag(R.id.DRE_TEMPLATE_VIEW_FIRST_TIME_ON_MOUNT);
                if (isFirstTimeMount instanceof Boolean) {
                  if ((Boolean) isFirstTimeMount) {
                    sendOnMountEvent = true;
                  }
                }
              }
              // The dirty set limits the refresh to the marked nodes and is emptied once used; a
              // full render refreshes the whole subtree.
              if (finalDirtyNode != null) {
                updateViewForSubTree(finalDirtyNode);
                finalDirtyNode.clear();
              } else {
                updateViewForSubTree();
              }
              // A partial render that asked for layout always requests it. Otherwise a request is
              // made only under the toggle and only when none is pending or running.
              if (finalIsPartRender) {
                Logs.t("PartRender").d("setVDataSync, do request layout");
                // 部分渲染要求重新布局，通知容器重新布局
                getNativeView().requestLayout();
              } else if (ToggleManager.INSTANCE.getDreSetVDataSyncAndParamUpdateViewIsTrueNotCallRequestLayout()) {
                // nativeView 有变化，请求重新布局以更新到渲染页面上
                final View finalView = getNativeView();
                if (finalView != null
                    && !finalView.isLayoutRequested()
                    && !finalView.isInLayout()) {
                  finalView.requestLayout();
                }
              }

              if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.end(
                    mContext.getCurActivity(), getNodePath() + ".updateView", null, "");
              }
            }
          });
    }
    // Reached only for child nodes on a full render and for roots that posted the UI update; every
    // early return above clears the flag itself.
    isPartRender = false;
    if (DREViewBase.DETAIL_TRACE) {
      Trace.endSection();
    }
  }

  /**
   * Lays out the Yoga tree from the root and returns at once for any other node. Synchronized on
   * the root node, the same monitor markSelfYogaDirty and tree building hold.
   */
  public synchronized void calculateLayout() {
    if (mParent != null) {
      return;
    }
    // Same interrupt handling as binding, so a canceled bind does not go on to lay out.
    if (Thread.interrupted()) {
      throw new DREIgnoreException(" calculateLayout interrupt");
    }
    if (DREViewBase.DETAIL_TRACE) {
      Trace.beginSection("calculateLayout " + nodeHash);
    }
    FlexModel layoutParams = this.getDREComLayoutParams();
    YogaNode yogaNode = layoutParams.yogaNode;
    // A Yoga node that already has an owner belongs to another Yoga tree and cannot be laid out as
    // a root, so the problem is reported and layout is skipped.
    if (yogaNode.getOwner() != null) {
      ExceptionReporter.INSTANCE.report(new Exception(this.getNodePath() + " yogaParent is not null"));
      return;
    }
    // NaN means undefined to Yoga, so that dimension sizes to its content. A width defined in
    // points also stays NaN because Yoga takes it from the style.
    float width = Float.NaN;
    float height = Float.NaN;
    if (yogaNode.getWidth().unit != YogaUnit.POINT) {
      // Percent widths need a reference: the external width if positive, otherwise the screen
      // width.
      if (yogaNode.getWidth().unit == YogaUnit.PERCENT) {
        width = this.externalLayoutWidth > 0 ? this.externalLayoutWidth : ValueUtils.getScreenWidth();
      } else if (externalLayoutWidth == -1) {
        width = ValueUtils.getScreenWidth();
      } else if (externalLayoutWidth <= 0) {
        width = Float.NaN;
      } else {
        width = externalLayoutWidth;
      }
    }
    // Height is never defaulted to the screen height; only a positive external height fixes it, so
    // a root normally grows to fit its content.
    if (yogaNode.getHeight().unit != YogaUnit.POINT) {
      if (externalLayoutHeight <= 0) {
        height = Float.NaN;
      } else {
        height = externalLayoutHeight;
      }
    }

    // Yoga fills layout values for the whole tree; the native views see them only when
    // updateLayoutResult or updateViewForNode copies them into layoutResult.
    yogaNode.calculateLayout(width, height);
    if (DREViewBase.DETAIL_TRACE) {
      Trace.endSection();
    }
  }

  /**
   * Ensures the flatten decision is logged only once per node.
   */
  public boolean logDone = false;

  /**
   * The first call decides for good. A root is never flattened, because a parent is required, and
   * a flattened node creates no native view of its own.
   */
  public boolean isFlattened() {
    if (this.isFlattened == null) {
      if (this.mParent != null && canBeFlattened()) {
        this.isFlattened = true;
        if (!logDone) {
          if (DREViewBase.LOG_LAYOUT) {
            this.toString();
          }
          logDone = true;
        }
      } else {
        this.isFlattened = false;
      }
    }
    return isFlattened;
  }

  /**
   * Cached on the first call, like isFlattened, in canLayerUpper.
   */
  public boolean isLayerOpt() {
    if (canLayerUpper == null) {
      canLayerUpper = !formsStackContext();
    }
    return canLayerUpper;
  }

  /**
   * Checks the global switch, the node type, the collapsable flag and the test id, then applies
   * one of two rule sets. The V2 rules use the final CSS and ask style and flexbox whether they
   * allow flattening, and ignore data binding. The older rules need an empty base style and a data
   * binding that is absent or layout-only. Both rule sets also need no nested-view style,
   * animation, event or tracking binding.
   */
  public boolean canBeFlattened() {
    if (!ViewFlattenOptimizer.INSTANCE.getConfig().getFlattenOptEnable()) return false;
    if (!this.templateNode.isCanBeMergedType()) return false; // 判断node类型是否能被合并
    if (!this.templateNode.getCollapsable()) {
      Logs.i("CannotFlattenView[" + this.nodePath + " " + this.mViewType + "] not Collapsable");
      return false;
    }
    if (this.templateNode.getTestId() != null) { // testId不为空，不折叠
      Logs.i("CannotFlattenView["
          + this.nodePath
          + " "
          + this.mViewType
          + "] has test id "
          + this.templateNode.getTestId());
      return false;
    }
    boolean newFlatten = ViewFlattenOptimizer.INSTANCE.getFlattenV2();
    // V2 judges the CSS as resolved after binding; the older rules judge the template's declared
    // CSS.
    final GXCss css = newFlatten ? this.templateNode.getFinalCss() : this.templateNode.getCss();
    boolean emptyBaseStyle = !newFlatten && css.getStyle().isEmptyStyle();
    boolean emptyFlexBoardProperties = newFlatten && css.getStyle().canBeFlatten();
    boolean emptySimpleFlexBox = newFlatten && css.getFlexBox().canBeFlatten();
    boolean emptyDataBinding =
        this.templateNode.getDataBinding() == null
            || this.templateNode.getDataBinding().isLayoutOnly();
    boolean emptyNestedStyle =
        this.templateNode.getVisualTemplateNode() == null
            || this.templateNode.getVisualTemplateNode().getCss().getStyle().isEmptyStyle();
    boolean isEmptyAnimation = this.templateNode.getAnimationBinding() == null;
    boolean isEmptyEvent = this.templateNode.getEventBinding() == null;
    boolean isEmptyTrackBinding = this.templateNode.getTrackBinding() == null;
    boolean canBeFlatten =
        newFlatten
            ? (emptyFlexBoardProperties
                && emptySimpleFlexBox
                && emptyNestedStyle
                && isEmptyAnimation
                && isEmptyEvent
                && isEmptyTrackBinding)
            : (emptyBaseStyle
                && emptyDataBinding
                && emptyNestedStyle
                && isEmptyAnimation
                && isEmptyEvent
                && isEmptyTrackBinding);
    if (canBeFlatten) {
      Logs.i("CanFlattenView[" + this.nodePath + " " + this.mViewType + "]");
    } else {
      // Builds a reason string only when logging is on, listing each condition that failed.
      if (DRELogger.INSTANCE.isLogEnable()) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CannotFlattenView[" + this.nodePath + " " + this.mViewType + "]");
        if (newFlatten) {
          if (!emptySimpleFlexBox) {
            stringBuilder.append(" " + css.getFlexBox().getFlattenDebugString());
          }
          if (!emptyFlexBoardProperties) {
            stringBuilder.append(" " + css.getStyle().getFlattenDebugString());
          }
        } else {
          if (!emptyBaseStyle) {
            stringBuilder.append(" " + css.getStyle().getFlattenDebugString());
          }
          if (!emptyDataBinding) {
            stringBuilder.append(" " + this.templateNode.getDataBinding());
          }
        }
        if (!isEmptyEvent) {
          stringBuilder.append(" events=" + this.templateNode.getEventBinding().getEvent()
              .getTypeNames());
        }
        if (!isEmptyTrackBinding) {
          stringBuilder.append(", trackingBinding: " + this.templateNode.getTrackBinding().getTrack()
              .getTypeNames());
        }
        if (!emptyNestedStyle) {
          stringBuilder.append(
              ", nestedStyle: "
                  + this.templateNode.getVisualTemplateNode().getCss().getStyle()
                  .getFlattenDebugString());
        }
        if (!isEmptyAnimation) {
          stringBuilder.append(", animationBinding: " + this.templateNode.getAnimationBinding()
              .getBindId());
        }
        Logs.i(stringBuilder.toString());
      }
    }
    return canBeFlatten;
  }

  /**
   * Creates views down the tree ahead of time, skipping gone subtrees. Flattened nodes create
   * nothing themselves, but their children are still visited.
   */
  public void createNativeViews() {
    if (isFinallyGone()) {
      return;
    }
    createNativeViewIfNeeded();
    if (this instanceof DRELayout) {
      DREViewBase[] children = ((DRELayout) this).mSubViews;
      for (DREViewBase child : children) {
        child.createNativeViews();
      }
    }
  }

  public final void createNativeViewIfNeeded() {
    // Flattened nodes never get a native view here.
    if (!isFlattened()) {
      if (!isFinallyGone() && getNativeView() == null) {
        // Double-checked under this node's lock, so two threads cannot both create a view for the
        // same node.
        synchronized (this) {
          if (getNativeView() == null) {
            if (DREViewBase.DETAIL_TRACE) {
              Trace.beginSection(getVVClassName() + ".createNativeView");
            }
            try {
              // Failures are caught, so a bad node is reported with code 80006 instead of stopping
              // the tree; a null result is reported as well.
              createNativeView(mContext.forViewConstruction());
              // A view created during a partial render has no children yet, so the next pass must
              // refresh all of its children.
              if (this.isPartRender) {
                this.needUpdateChild = true;
              }
            } catch (Throwable t) {
              mContext.getExceptionCallback().onException(new DREVVException(80006,
                  "createNativeView fail " + this.getNodePath() + " " + t.getMessage()));
            }
            if (getNativeView() == null) {
              mContext.getExceptionCallback().onException(new DREVVException(80006,
                  "createNativeView return null " + this.getNodePath() + " "));
            }
            if (DREViewBase.DETAIL_TRACE) {
              Trace.endSection();
            }
          }
        }
      }
    }
  }

  public abstract void createNativeView(Context context);

  /**
   * Pushes one node's state into its native view. A gone node has its view hidden or recycled, is
   * taken out of the lists and returns early. A visible node gets, in this order: view creation,
   * VISIBLE, the new layout result, attachment, animation binding, padding, attributes and list
   * registration.
   */
  public void updateViewForNode() {
    // 单个节点 绑定属性到view
    if (DREViewBase.DETAIL_TRACE) {
      Trace.beginSection(getVVClassName() + ".updateViewForNode");
    }
    // Read before creation, so for a view created just now finalView is null and the check below
    // is skipped.
    final View finalView = this.getNativeView();
    if (isFinallyGone()) { // visibility==gone不创建/更新到view
      if (finalView != null) {
        // With optimized rendering, gone non-tooltip views are recycled instead of hidden;
        // tooltips fade out and then become GONE in either mode.
        if (mContext.optRender()) {
          if (this instanceof DREToolTipView) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    finalView.setVisibility(View.GONE);
                }
            };
            ((DREToolTipView) this).executeFadeOutAnimation(finalView, runnable);
          } else {
            recycleNativeView();
          }
        } else {
          if (this instanceof DREToolTipView) {
            Runnable runnable = new Runnable() {
              @Override
              public void run() {
                finalView.setVisibility(View.GONE);
              }
            };
            ((DREToolTipView) this).executeFadeOutAnimation(finalView, runnable);
          } else {
            finalView.setVisibility(View.GONE);
          }
        }
      }
      // A gone node is taken out of both lists, so mount animations skip it.
      if (isObserveNode()) {
        // view gone 不需要添加
        removeFromObserveListOfWholeTree(this);
      }
      if (isSubscribeNode()) {
        // view gone 不需要添加
        removeFromSubscribeListOfWholeTree(this);
      }
      // A layer-optimized node that turns gone forces a full refresh of its children on the next
      // partial pass.
      if (isLayerOpt()) {
        needUpdateChild = true;
      }
      return;
    }

    createNativeViewIfNeeded();
    // 如果本节点非gone，且nativeView是visibility==View.GONE，更新完children，本节点一定要visibility==View.Visible
    if (this.isPartRender && !needUpdateChild && finalView != null &&
        finalView.getVisibility() != View.VISIBLE) {
      // A view that was hidden while the node is now visible means its children may be stale, so
      // all of them are refreshed.
      needUpdateChild = true;
    }
    final View nativeView = this.getNativeView();
    if (nativeView != null) {
      if (this instanceof DREToolTipView) {
        ((DREToolTipView) this).executeFadeInAnimation(nativeView);
        nativeView.setVisibility(View.VISIBLE);
      } else {
        nativeView.setVisibility(View.VISIBLE);
      }
    }

    // Copies the Yoga result before attaching, so the view is inserted with current bounds.
    if (layoutResult.update(mLayoutParams.yogaNode)) {
      final View finalView1 = getNativeView();
      if (finalView1 != null
          && !finalView1.isLayoutRequested()
          && !finalView1.isInLayout()) {
        // nativeView 有变化，请求重新布局以更新到渲染页面上
        finalView1.requestLayout();
      }
    }

    // No view (for example a flattened node) or a child's detached view goes through
    // prepareNativeView, which does nothing for flattened nodes.
    if (nativeView == null || (mParent != null && nativeView.getParent() == null)) {
      prepareNativeView();
    }
    // With the switch off, animation binding runs on every update regardless of whether the bx id
    // changed.
    if (!DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_animation_binding_missing_fix_revert", false)) {
      final String bxId = getBxId();
      if (!TextUtils.isEmpty(bxId)) {
        IDREAnimationManager manager = mContext.getService(IDREAnimationManager.class);
        manager.makeUpBindAnimation(bxId);
        VVAnimationManager.Companion.collectBxId2VV(mContext, bxId, (DREViewBase) this);
        setBxIdChanged(false);
      }
    }

    // Padding comes from the flex model, not from the native view's own state.
    if (nativeView != null) {
      nativeView.setPadding(
          mLayoutParams.paddingLeft(),
          mLayoutParams.paddingTop(),
          mLayoutParams.paddingRight(),
          mLayoutParams.paddingBottom());
    }
    // Attributes are applied after attachment and layout so subclasses see the final view state.
    applyAttrsToNativeView();
    // Registration happens on each update; the root's lists are cleared only when new data reaches
    // it.
    if (isObserveNode()) {
      addToObserveListOfWholeTree(this);
    }
    if (isSubscribeNode()) {
      addToSubscribeListOfWholeTree(this);
    }
    addToToolTipListOfWholeTree(this);
    try {
      // Errors in mount-event registration are reported and do not stop the view update.
      if (ToggleManager.INSTANCE.getDreOnMountEvent() && isOnMountEventNode()) {
        addToOnMountEventNodeListOfWholeTree(this);
      }
    } catch (Throwable t) {
      ExceptionReporter.INSTANCE.report(t);
    }
    if (DREViewBase.DETAIL_TRACE) {
      Trace.endSection();
    }
  }

  /**
   * Refreshes in pre-order, the parent before its children, so a parent's view exists before
   * children attach to it; the whole-tree hook runs after the subtree.
   */
  public final void updateViewForSubTree() {
    this.updateViewForNode();
    if (this instanceof DRELayout) {
      DRELayout viewGroup = (DRELayout) this;
      DREViewBase subViews[] = viewGroup.mSubViews;
      for (DREViewBase virtualView : subViews) {
        virtualView.updateViewForSubTree();
      }
    }
    this.onMountOfWholeTree();
  }

  /**
   * A null or empty set refreshes the whole subtree in partial mode. Otherwise only nodes in the
   * set are refreshed while the walk continues through all layouts. Example: tree A→B→C with dirty
   * set {B}: A is walked through, B is refreshed, and if B's view was just created its
   * needUpdateChild makes C refresh in full.
   */
  public final void updateViewForSubTree(final Set<Object> nodes) {
    if (nodes == null || nodes.isEmpty()) {
      isPartRender = true;
      updateViewForSubTree();
      isPartRender = false;
      return;
    }
    // isPartRender is on only around this node's own update, so view creation inside it sets
    // needUpdateChild.
    if (nodes.contains(this)) {
      isPartRender = true;
      this.updateViewForNode();
      isPartRender = false;
    }
    if ((this instanceof DRELayout)) {
      final DREViewBase[] subViews = ((DRELayout) this).mSubViews;
      final int length = subViews.length;
      for (int i = 0; i < length; i++) {
        final DREFlexBase virtualView = subViews[i];
        // needUpdateChild was just set by this node's own update when it was dirty, so the
        // decision applies to its direct children.
        if (needUpdateChild) {
          virtualView.updateViewForSubTree();
        } else {
          virtualView.updateViewForSubTree(nodes);
        }
      }
    }
    // Cleared after the children are handled, so the next pass starts fresh.
    this.needUpdateChild = false;
  }

  /**
   * Shifts only the cached result; the Yoga node keeps its own position.
   */
  public void offsetLeftAndRight(int offset) {
    layoutResult.x += offset;
  }

  public void offsetTopAndBottom(int offset) {
    layoutResult.y += offset;
  }

  /**
   * Recomputes the root layout on the caller's thread or on a pool thread, then copies the results
   * into views on the UI thread. For a child node calculateLayout does nothing, but the UI step
   * still runs.
   */
  public void doLayout(boolean isSync) {
    Runnable runnable = new SafeRunnable() {
      @Override
      public void runMethod() {
        calculateLayout();
        ThreadUtils.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                updateLayoutResult();
              }
            });
      }
    };
    if (isSync) {
      runnable.run();
    } else {
      ThreadManager.runOnPoolThread(runnable);
    }
  }

  /**
   * Asynchronous by default.
   */
  public void doLayout(final int parentWidth, final int parentHeight) {
    doLayout(parentWidth, parentHeight, false);
  }

  /**
   * Lays out again at a new host size, only for roots. Example: layout 300x120 with a call (300,
   * 0) while the external height is still -2 returns without work, because only the height differs
   * and it is 0 from a host that never set one; a fixed pixel width also skips the work when only
   * the width would change.
   */
  public void doLayout(final int parentWidth, final int parentHeight, boolean isSync) {
    if (mParent != null) {
      return;
    }
    // Compares against the last layout result, not against the stored external size.
    boolean sameWidth = layoutResult.width == parentWidth;
    boolean sameHeight = layoutResult.height == parentHeight;
    if (sameWidth && sameHeight) {
      return;
    }
    if (parentHeight == 0 && externalLayoutHeight == -2) {
      // 没setSize，外部宽度没变
      if (sameWidth) {
        return;
      }
      if (mLayoutParams.flexBox != null
          && mLayoutParams.flexBox.getSize() != null
          && mLayoutParams.flexBox.getSize().getWidth() instanceof GXSize.PX) {
        return;
      }
    }
    Runnable runnable = new SafeRunnable() {
      @Override
      public void runMethod() {
        // Stores the new size with the sentinel-keeping rule before layout reads it.
        setExternalLayoutParams(parentWidth, parentHeight);
        calculateLayout();
        ThreadUtils.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                updateLayoutResult();
              }
            });
      }
    };
    if (isSync) {
      runnable.run();
    } else {
      ThreadManager.runOnPoolThread(runnable);
    }
  }

  /**
   * Copies Yoga results into layoutResult down the tree and requests a native relayout where a
   * value changed; gone subtrees are skipped.
   */
  public final void updateLayoutResult() {
    if (isFinallyGone()) {
      return;
    }
    if (layoutResult.update(mLayoutParams.yogaNode)) {
      final View finalView = getNativeView();
      if (finalView != null
          && !finalView.isLayoutRequested()
          && !finalView.isInLayout()) {
        // nativeView 有变化，请求重新布局以更新到渲染页面上
        finalView.requestLayout();
      }
    }
    if (this instanceof DRELayout) {
      DRELayout viewGroup = (DRELayout) this;
      DREViewBase subViews[] = viewGroup.mSubViews;
      for (DREViewBase virtualView : subViews) {
        virtualView.updateLayoutResult();
      }
    }
  }

  /**
   * Tries the style first, then Yoga through YogaUpdateHelper, then the node flags below. A null
   * value resets a flag to its default: clickable, long-clickable and collapsable become true,
   * send-click and layout-id optimization become false, and visible distances become "0". Unknown
   * keys return false so subclasses can handle them.
   */
  public boolean updateProperty(Object key, Object value) {
    boolean done = true;
    if (this.templateNode.getFinalCss().getStyle().updateProperty(key, value)) {
      return true;
    }
    // A key consumed by Yoga stops here, so it never reaches the flag handling below.
    if (YogaUpdateHelper.INSTANCE.updateProperty(
        this.mLayoutParams.yogaNode, key, value, this.templateNode.getFinalCss().getFlexBox()))
      return true;

    if (key.equals(-900587599)) {
      templateNode.setDrawerDraggable(TypeUtils.castToBoolean(value));
    } else if (key.equals(-1964681502)) {
      if (value != null) {
        templateNode.setClickable(TypeUtils.castToBoolean(value));
      } else {
        templateNode.setClickable(true);
      }
    } else if (key.equals(-1199928726)) {
      if (value != null) {
        templateNode.setSendSDKClickUbt(TypeUtils.castToBoolean(value));
      } else {
        templateNode.setSendSDKClickUbt(false);
      }
    } else if (key.equals(1720194257)) {
      if (value != null) {
        templateNode.setLongClickable(TypeUtils.castToBoolean(value));
      } else {
        templateNode.setLongClickable(true);
      }
    } else if (key.equals(-1325118190)) {
      if (value != null) {
        templateNode.setCollapsable(TypeUtils.castToBoolean(value));
      } else {
        templateNode.setCollapsable(true);
      }
    } else if (key.equals(-243914575)) {
      if (value != null) {
        templateNode.setOptWithLayoutId(TypeUtils.castToBoolean(value));
      } else {
        templateNode.setOptWithLayoutId(false);
      }
    } else if (key.equals(1520771855)) {
      if (value != null) {
        templateNode.setLayoutVisibleDistance(GXSize.Companion.create(value.toString()));
      } else {
        templateNode.setLayoutVisibleDistance(GXSize.Companion.create("0"));
      }
    } else if (key.equals(2125631358)) {
      if (value != null) {
        templateNode.setLayoutBottomVisibleDistance(GXSize.Companion.create(value.toString()));
      } else {
        templateNode.setLayoutBottomVisibleDistance(GXSize.Companion.create("0"));
      }
    } else {
      done = false;
    }
    return done;
  }

  /**
   * Builds children from the template only while the layout has none, under the root lock.
   * Item-card roots use the item-card factory for their template version; everything else uses the
   * page's view factory. Any failure is reported and leaves the layout with no children rather
   * than a partial set.
   */
  public void lazyCreateChild(Object data) {
    if (((DRELayout) this).mSubViews.length == 0) {
      List<GXTemplateInfo> templateItems = this.templateNode.getTemplateInfo().getChildren();
      if (templateItems != null && !templateItems.isEmpty()) {
        synchronized (this.getRoot()) {
          try {
            // Null data becomes an empty object so child templates can still be evaluated.
            if (data == null) {
              data = new JSONObject();
            }
            for (GXTemplateInfo templateItem : templateItems) {
              ItemCardInfo itemCardInfo = getRoot().getItemCardInfo();
              if (itemCardInfo != null) {
                String itemCardTemplateId = itemCardInfo.getItemCardTemplateId();
                String itemCardTemplateVersion = itemCardInfo.getItemCardTemplateVersion();
                ViewFactoryOfItemCard viewFactoryOfItemCard =
                    (ViewFactoryOfItemCard) ItemCardSDK.INSTANCE.getViewFactoryOfItemCard(
                        !(mContext instanceof ItemCardVafContext),
                        mContext.getDreBundleName(),
                        mContext.getDreVersionCode(),
                        itemCardTemplateId,
                        itemCardTemplateVersion);
                // Inside an item card, a root that is not itself an item-card root still uses the
                // regular factory.
                if (!(getRoot().isItemCardRootViwOfDRENativeItermCard() || getRoot().isItemCardRootViw())) {
                  mContext
                      .getViewManager()
                      .getViewFactory()
                      .buildTree(templateItem, (DREViewBase) this, null, mContext, null, data);
                } else {
                  if (viewFactoryOfItemCard != null) {
                    viewFactoryOfItemCard.buildTreeOfItemCard(templateItem, itemCardTemplateId,
                        itemCardTemplateVersion, (DREViewBase) this, null, mContext, null, data);
                  } else {
                    ExceptionReporter.INSTANCE.report(new Exception(
                        "viewFactoryOfItemCard is null " + itemCardTemplateId + " "
                            + itemCardTemplateVersion));
                  }
                }
              } else {
                mContext
                    .getViewManager()
                    .getViewFactory()
                    .buildTree(templateItem, (DREViewBase) this, null, mContext, null, data);
              }
            }

            ((DRELayout) this).childrenChanged();
          } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
            // Both the mutable list and the array are cleared under the list's lock, so the two
            // views of the children stay in step.
            synchronized (((DRELayout) this).mMutableSubViews) {
              ((DRELayout) this).mMutableSubViews.clear();
              ((DRELayout) this).mSubViews = new DREViewBase[0];
            }
          }
        }
      }
    }
  }

  /**
   * The first template node registered for an item wins, and later ones are ignored.
   */
  public void addChildTemplateItems(@NotNull GXTemplateEngine.GXTemplateItem templateItem, @NotNull GXTemplateNode templateNode) {
    if (childTemplates == null) {
      childTemplates = new ArrayMap<>();
    }
    if (!childTemplates.containsKey(templateItem)) {
      childTemplates.put(templateItem, templateNode);
    }
  }

  public Map<GXTemplateEngine.GXTemplateItem, GXTemplateNode> getChildTemplates() {
    return childTemplates;
  }

  public void markYogaDirty() {
  }

  public boolean isItemCard() {
    return itemCardInfo != null;
  }

  @Override
  public void onParseValueFinished() {
  }

  /**
   * Only a refresh passes through to the no-argument hook that subclasses override.
   */
  public void onParseValueFinished(boolean isRefresh) {
    if (isRefresh) {
      onParseValueFinished();
    }
  }

  public boolean isRtl() {
    return RtlHelper.isRtl();
  }

  public int getLastTranslateHash() {
    return this.lastTranslateHash;
  }

  public String getNotFlattenedReason() {
    return notFlattenedReason;
  }

  public GXTemplateNode getTemplateNode() {
    return this.templateNode;
  }

  public ItemCardInfo getItemCardInfo() {
    return this.itemCardInfo;
  }

  public void setItemCardTemplateInfo(ItemCardInfo itemCardInfo) {
    this.itemCardInfo = itemCardInfo;
  }

  public boolean isItemCardRootViw() {
    if (this.itemCardInfo == null) {
      return false;
    }
    return this.itemCardInfo.isItemCardRootViw();
  }

  public boolean isItemCardRootViwOfDRENativeItermCard() {
    if (this.itemCardInfo == null) {
      return false;
    }
    return this.itemCardInfo.isItemCardRootViwOfDRENativeItermCard();
  }

  /**
   * Item-card nodes get a type name that also depends on the card's template id and version.
   */
  public String getViewTypeOrItemCardType() {
    if (this.itemCardInfo != null) {
      return ViewFactoryOfItemCard.getViewTypeOfItemCard(this.mViewType, this.itemCardInfo.getItemCardTemplateId(),
          this.itemCardInfo.getItemCardTemplateVersion());
    }
    return this.mViewType;
  }

  /**
   * Returns null when no template node is bound.
   */
  public String getTemplateViewTemplateName() {
    if (getTemplateNode() == null) return null;
    return getTemplateNode().getLayer().getTemplateViewTemplate();
  }

  /**
   * Walks parents up to the node with no parent, without using mRoot.
   */
  public DREViewBase findTemplateRoot() {
    DREViewBase parent = (DREViewBase) this;
    while (!parent.isRoot()) {
      parent = parent.mParent;
    }
    return parent;
  }

  /**
   * Hops from each tree's root to the root of the container that holds it, up to the outermost
   * tree. Errors are reported and give null, which the list helpers check for.
   */
  public DREFlexBase getVNWholeTreeRoot() {
    try {
      DREFlexBase wholeTreeRoot = this.getRoot();
      while (wholeTreeRoot instanceof DREViewBase && ((DREViewBase) wholeTreeRoot).containerParent != null) {
        if (((DREViewBase) wholeTreeRoot).containerParent != null) {
          wholeTreeRoot = ((DREViewBase) wholeTreeRoot).containerParent.getRoot();
        }
      }
      return wholeTreeRoot;
    } catch (Throwable t) {
      AppHelper.reportException(
          "DREFlexBase#getVNWholeTreeRoot", t, ExceptionReporter.INSTANCE);
    }
    return null;
  }

  public boolean shouldDraw() {
    return mVisibility == 1;
  }

  /**
   * A node without a parent is a template root, which is where layout starts.
   */
  public boolean isRoot() {
    return mParent == null;
  }

  public Boolean canLayerUpper = null; // 可以叠加层级，相当于一个层叠上下文
}

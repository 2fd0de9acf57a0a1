// Stands in for Yoga's YogaNode (com.facebook.yoga), whose layout engine is native and can't load
// on the JVM. This node keeps every style value it is given and lays its children out with a
// plain-Java, single-line flexbox: sizes from the style (points or percents of the owner), from the
// measure function or from the content; flex grow and shrink along the main axis; justify-content,
// align-items/align-self (stretch included), margins, padding, borders, min/max sizes, aspect
// ratio, relative and absolute positions, display none. Wrapping is not done (one line).
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.List;

public class YogaNode {

  private static final int EDGE_COUNT = 9;

  private YogaNode mOwner;
  private final List<YogaNode> mChildren = new ArrayList<>();
  private YogaMeasureFunction mMeasureFunction;
  private YogaBaselineFunction mBaselineFunction;
  private Object mData;

  private YogaDirection mDirection = YogaDirection.INHERIT;
  private YogaFlexDirection mFlexDirection = YogaFlexDirection.COLUMN;
  private YogaJustify mJustifyContent = YogaJustify.FLEX_START;
  private YogaAlign mAlignItems = YogaAlign.STRETCH;
  private YogaAlign mAlignSelf = YogaAlign.AUTO;
  private YogaAlign mAlignContent = YogaAlign.FLEX_START;
  private YogaPositionType mPositionType = YogaPositionType.RELATIVE;
  private YogaWrap mWrap = YogaWrap.NO_WRAP;
  private YogaOverflow mOverflow = YogaOverflow.VISIBLE;
  private YogaDisplay mDisplay = YogaDisplay.FLEX;
  private float mFlex = YogaConstants.UNDEFINED;
  private float mFlexGrow = YogaConstants.UNDEFINED;
  private float mFlexShrink = YogaConstants.UNDEFINED;
  private YogaValue mFlexBasis = YogaValue.AUTO;
  private final YogaValue[] mMargin = newEdges();
  private final YogaValue[] mPadding = newEdges();
  private final float[] mBorder = newBorders();
  private final YogaValue[] mPosition = newEdges();
  private YogaValue mWidth = YogaValue.AUTO;
  private YogaValue mHeight = YogaValue.AUTO;
  private YogaValue mMinWidth = YogaValue.UNDEFINED;
  private YogaValue mMinHeight = YogaValue.UNDEFINED;
  private YogaValue mMaxWidth = YogaValue.UNDEFINED;
  private YogaValue mMaxHeight = YogaValue.UNDEFINED;
  private float mAspectRatio = YogaConstants.UNDEFINED;

  private float mLayoutX;
  private float mLayoutY;
  private float mLayoutWidth = YogaConstants.UNDEFINED;
  private float mLayoutHeight = YogaConstants.UNDEFINED;
  private YogaDirection mLayoutDirection = YogaDirection.LTR;
  private boolean mHasNewLayout = true;
  private boolean mIsDirty = true;

  public YogaNode() {
  }

  public YogaNode(YogaConfig config) {
  }

  private static YogaValue[] newEdges() {
    YogaValue[] edges = new YogaValue[EDGE_COUNT];
    java.util.Arrays.fill(edges, YogaValue.UNDEFINED);
    return edges;
  }

  private static float[] newBorders() {
    float[] edges = new float[EDGE_COUNT];
    java.util.Arrays.fill(edges, YogaConstants.UNDEFINED);
    return edges;
  }

  // ---- tree ----

  public void reset() {
    if (!mChildren.isEmpty() || mOwner != null) {
      throw new IllegalStateException("Cannot reset a node which still has children or is attached to a parent");
    }
    YogaNode fresh = new YogaNode();
    mMeasureFunction = null;
    mBaselineFunction = null;
    mData = null;
    mDirection = fresh.mDirection;
    mFlexDirection = fresh.mFlexDirection;
    mJustifyContent = fresh.mJustifyContent;
    mAlignItems = fresh.mAlignItems;
    mAlignSelf = fresh.mAlignSelf;
    mAlignContent = fresh.mAlignContent;
    mPositionType = fresh.mPositionType;
    mWrap = fresh.mWrap;
    mOverflow = fresh.mOverflow;
    mDisplay = fresh.mDisplay;
    mFlex = fresh.mFlex;
    mFlexGrow = fresh.mFlexGrow;
    mFlexShrink = fresh.mFlexShrink;
    mFlexBasis = fresh.mFlexBasis;
    System.arraycopy(fresh.mMargin, 0, mMargin, 0, EDGE_COUNT);
    System.arraycopy(fresh.mPadding, 0, mPadding, 0, EDGE_COUNT);
    System.arraycopy(fresh.mBorder, 0, mBorder, 0, EDGE_COUNT);
    System.arraycopy(fresh.mPosition, 0, mPosition, 0, EDGE_COUNT);
    mWidth = fresh.mWidth;
    mHeight = fresh.mHeight;
    mMinWidth = fresh.mMinWidth;
    mMinHeight = fresh.mMinHeight;
    mMaxWidth = fresh.mMaxWidth;
    mMaxHeight = fresh.mMaxHeight;
    mAspectRatio = fresh.mAspectRatio;
    mLayoutX = 0;
    mLayoutY = 0;
    mLayoutWidth = YogaConstants.UNDEFINED;
    mLayoutHeight = YogaConstants.UNDEFINED;
    mHasNewLayout = true;
    mIsDirty = true;
  }

  public int getChildCount() {
    return mChildren.size();
  }

  public YogaNode getChildAt(int i) {
    return mChildren.get(i);
  }

  public void addChildAt(YogaNode child, int i) {
    if (child.mOwner != null) {
      throw new IllegalStateException("Child already has a parent, it must be removed first.");
    }
    if (mMeasureFunction != null) {
      throw new IllegalStateException("Cannot add child: Nodes with measure functions cannot have children.");
    }
    mChildren.add(i, child);
    child.mOwner = this;
    markDirty();
  }

  public YogaNode removeChildAt(int i) {
    YogaNode child = mChildren.remove(i);
    child.mOwner = null;
    markDirty();
    return child;
  }

  public int indexOf(YogaNode child) {
    return mChildren.indexOf(child);
  }

  public YogaNode getOwner() {
    return mOwner;
  }

  public YogaNode getParent() {
    return mOwner;
  }

  // ---- dirtiness ----

  private void markDirty() {
    YogaNode node = this;
    while (node != null && !node.mIsDirty) {
      node.mIsDirty = true;
      node = node.mOwner;
    }
  }

  public void dirty() {
    markDirty();
  }

  public boolean isDirty() {
    return mIsDirty;
  }

  public boolean hasNewLayout() {
    return mHasNewLayout;
  }

  public void markLayoutSeen() {
    mHasNewLayout = false;
  }

  // ---- functions and data ----

  public void setMeasureFunction(YogaMeasureFunction measureFunction) {
    if (measureFunction != null && !mChildren.isEmpty()) {
      throw new IllegalStateException("Cannot set measure function: Nodes with measure functions cannot have children.");
    }
    mMeasureFunction = measureFunction;
    markDirty();
  }

  public boolean isMeasureDefined() {
    return mMeasureFunction != null;
  }

  public void setBaselineFunction(YogaBaselineFunction baselineFunction) {
    mBaselineFunction = baselineFunction;
  }

  public boolean isBaselineDefined() {
    return mBaselineFunction != null;
  }

  public void setData(Object data) {
    mData = data;
  }

  public Object getData() {
    return mData;
  }

  // ---- style ----

  public YogaDirection getStyleDirection() {
    return mDirection;
  }

  public void setDirection(YogaDirection direction) {
    mDirection = direction;
    markDirty();
  }

  public YogaFlexDirection getFlexDirection() {
    return mFlexDirection;
  }

  public void setFlexDirection(YogaFlexDirection flexDirection) {
    mFlexDirection = flexDirection;
    markDirty();
  }

  public YogaJustify getJustifyContent() {
    return mJustifyContent;
  }

  public void setJustifyContent(YogaJustify justifyContent) {
    mJustifyContent = justifyContent;
    markDirty();
  }

  public YogaAlign getAlignItems() {
    return mAlignItems;
  }

  public void setAlignItems(YogaAlign alignItems) {
    mAlignItems = alignItems;
    markDirty();
  }

  public YogaAlign getAlignSelf() {
    return mAlignSelf;
  }

  public void setAlignSelf(YogaAlign alignSelf) {
    mAlignSelf = alignSelf;
    markDirty();
  }

  public YogaAlign getAlignContent() {
    return mAlignContent;
  }

  public void setAlignContent(YogaAlign alignContent) {
    mAlignContent = alignContent;
    markDirty();
  }

  public YogaPositionType getPositionType() {
    return mPositionType;
  }

  public void setPositionType(YogaPositionType positionType) {
    mPositionType = positionType;
    markDirty();
  }

  public YogaWrap getWrap() {
    return mWrap;
  }

  public void setWrap(YogaWrap wrap) {
    mWrap = wrap;
    markDirty();
  }

  public YogaOverflow getOverflow() {
    return mOverflow;
  }

  public void setOverflow(YogaOverflow overflow) {
    mOverflow = overflow;
    markDirty();
  }

  public YogaDisplay getDisplay() {
    return mDisplay;
  }

  public void setDisplay(YogaDisplay display) {
    mDisplay = display;
    markDirty();
  }

  public float getFlex() {
    return mFlex;
  }

  public void setFlex(float flex) {
    mFlex = flex;
    markDirty();
  }

  public float getFlexGrow() {
    return mFlexGrow;
  }

  public void setFlexGrow(float flexGrow) {
    mFlexGrow = flexGrow;
    markDirty();
  }

  public float getFlexShrink() {
    return mFlexShrink;
  }

  public void setFlexShrink(float flexShrink) {
    mFlexShrink = flexShrink;
    markDirty();
  }

  public YogaValue getFlexBasis() {
    return mFlexBasis;
  }

  public void setFlexBasis(float flexBasis) {
    mFlexBasis = YogaValue.point(flexBasis);
    markDirty();
  }

  public void setFlexBasisPercent(float percent) {
    mFlexBasis = YogaValue.percent(percent);
    markDirty();
  }

  public void setFlexBasisAuto() {
    mFlexBasis = YogaValue.AUTO;
    markDirty();
  }

  public YogaValue getMargin(YogaEdge edge) {
    return mMargin[edge.intValue()];
  }

  public void setMargin(YogaEdge edge, float margin) {
    mMargin[edge.intValue()] = YogaValue.point(margin);
    markDirty();
  }

  public void setMarginPercent(YogaEdge edge, float percent) {
    mMargin[edge.intValue()] = YogaValue.percent(percent);
    markDirty();
  }

  public void setMarginAuto(YogaEdge edge) {
    mMargin[edge.intValue()] = YogaValue.AUTO;
    markDirty();
  }

  public YogaValue getPadding(YogaEdge edge) {
    return mPadding[edge.intValue()];
  }

  public void setPadding(YogaEdge edge, float padding) {
    mPadding[edge.intValue()] = YogaValue.point(padding);
    markDirty();
  }

  public void setPaddingPercent(YogaEdge edge, float percent) {
    mPadding[edge.intValue()] = YogaValue.percent(percent);
    markDirty();
  }

  public float getBorder(YogaEdge edge) {
    return mBorder[edge.intValue()];
  }

  public void setBorder(YogaEdge edge, float border) {
    mBorder[edge.intValue()] = border;
    markDirty();
  }

  public YogaValue getPosition(YogaEdge edge) {
    return mPosition[edge.intValue()];
  }

  public void setPosition(YogaEdge edge, float position) {
    mPosition[edge.intValue()] = YogaValue.point(position);
    markDirty();
  }

  public void setPositionPercent(YogaEdge edge, float percent) {
    mPosition[edge.intValue()] = YogaValue.percent(percent);
    markDirty();
  }

  public YogaValue getWidth() {
    return mWidth;
  }

  public void setWidth(float width) {
    mWidth = YogaConstants.isUndefined(width) ? YogaValue.AUTO : YogaValue.point(width);
    markDirty();
  }

  public void setWidthPercent(float percent) {
    mWidth = YogaConstants.isUndefined(percent) ? YogaValue.AUTO : YogaValue.percent(percent);
    markDirty();
  }

  public void setWidthAuto() {
    mWidth = YogaValue.AUTO;
    markDirty();
  }

  public YogaValue getHeight() {
    return mHeight;
  }

  public void setHeight(float height) {
    mHeight = YogaConstants.isUndefined(height) ? YogaValue.AUTO : YogaValue.point(height);
    markDirty();
  }

  public void setHeightPercent(float percent) {
    mHeight = YogaConstants.isUndefined(percent) ? YogaValue.AUTO : YogaValue.percent(percent);
    markDirty();
  }

  public void setHeightAuto() {
    mHeight = YogaValue.AUTO;
    markDirty();
  }

  public YogaValue getMinWidth() {
    return mMinWidth;
  }

  public void setMinWidth(float minWidth) {
    mMinWidth = YogaValue.point(minWidth);
    markDirty();
  }

  public void setMinWidthPercent(float percent) {
    mMinWidth = YogaValue.percent(percent);
    markDirty();
  }

  public YogaValue getMinHeight() {
    return mMinHeight;
  }

  public void setMinHeight(float minHeight) {
    mMinHeight = YogaValue.point(minHeight);
    markDirty();
  }

  public void setMinHeightPercent(float percent) {
    mMinHeight = YogaValue.percent(percent);
    markDirty();
  }

  public YogaValue getMaxWidth() {
    return mMaxWidth;
  }

  public void setMaxWidth(float maxWidth) {
    mMaxWidth = YogaValue.point(maxWidth);
    markDirty();
  }

  public void setMaxWidthPercent(float percent) {
    mMaxWidth = YogaValue.percent(percent);
    markDirty();
  }

  public YogaValue getMaxHeight() {
    return mMaxHeight;
  }

  public void setMaxHeight(float maxHeight) {
    mMaxHeight = YogaValue.point(maxHeight);
    markDirty();
  }

  public void setMaxHeightPercent(float percent) {
    mMaxHeight = YogaValue.percent(percent);
    markDirty();
  }

  public float getAspectRatio() {
    return mAspectRatio;
  }

  public void setAspectRatio(float aspectRatio) {
    mAspectRatio = aspectRatio;
    markDirty();
  }

  // ---- layout results ----

  public float getLayoutX() {
    return mLayoutX;
  }

  public float getLayoutY() {
    return mLayoutY;
  }

  public float getLayoutWidth() {
    return mLayoutWidth;
  }

  public float getLayoutHeight() {
    return mLayoutHeight;
  }

  public YogaDirection getLayoutDirection() {
    return mLayoutDirection;
  }

  // ---- layout ----

  /** Lays the tree out in a box of the given size (NaN: not bounded on that axis). */
  public void calculateLayout(float width, float height) {
    float ownerWidth = width;
    float ownerHeight = height;
    float w = resolveStyleSize(mWidth, ownerWidth);
    YogaMeasureMode wMode;
    if (!YogaConstants.isUndefined(w)) {
      w += marginHorizontal(ownerWidth);
      wMode = YogaMeasureMode.EXACTLY;
    } else if (!YogaConstants.isUndefined(mMaxWidth.resolve(ownerWidth))) {
      w = mMaxWidth.resolve(ownerWidth);
      wMode = YogaMeasureMode.AT_MOST;
    } else {
      w = ownerWidth;
      wMode = YogaConstants.isUndefined(w) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY;
    }
    float h = resolveStyleSize(mHeight, ownerHeight);
    YogaMeasureMode hMode;
    if (!YogaConstants.isUndefined(h)) {
      h += marginVertical(ownerWidth);
      hMode = YogaMeasureMode.EXACTLY;
    } else if (!YogaConstants.isUndefined(mMaxHeight.resolve(ownerHeight))) {
      h = mMaxHeight.resolve(ownerHeight);
      hMode = YogaMeasureMode.AT_MOST;
    } else {
      h = ownerHeight;
      hMode = YogaConstants.isUndefined(h) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY;
    }
    YogaDirection direction = mDirection == YogaDirection.INHERIT ? YogaDirection.LTR : mDirection;
    layout(w - marginHorizontal(ownerWidth), wMode, h - marginVertical(ownerWidth), hMode,
        ownerWidth, ownerHeight, direction);
    mLayoutX = edgeValue(mMargin, YogaEdge.LEFT, direction).resolve(ownerWidth);
    mLayoutY = edgeValue(mMargin, YogaEdge.TOP, direction).resolve(ownerWidth);
    if (YogaConstants.isUndefined(mLayoutX)) {
      mLayoutX = 0;
    }
    if (YogaConstants.isUndefined(mLayoutY)) {
      mLayoutY = 0;
    }
    round(this, 0, 0);
  }

  private static void round(YogaNode node, float absoluteLeft, float absoluteTop) {
    float left = absoluteLeft + node.mLayoutX;
    float top = absoluteTop + node.mLayoutY;
    float roundedLeft = Math.round(left);
    float roundedTop = Math.round(top);
    node.mLayoutWidth = Math.round(left + node.mLayoutWidth) - roundedLeft;
    node.mLayoutHeight = Math.round(top + node.mLayoutHeight) - roundedTop;
    node.mLayoutX = Math.round(node.mLayoutX);
    node.mLayoutY = Math.round(node.mLayoutY);
    for (YogaNode child : node.mChildren) {
      round(child, left, top);
    }
  }

  private static boolean isRow(YogaFlexDirection direction) {
    return direction == YogaFlexDirection.ROW || direction == YogaFlexDirection.ROW_REVERSE;
  }

  private static boolean isReverse(YogaFlexDirection direction) {
    return direction == YogaFlexDirection.ROW_REVERSE || direction == YogaFlexDirection.COLUMN_REVERSE;
  }

  /** The value of an edge: START/END first on the horizontal edges, then the edge, its axis, ALL. */
  private static YogaValue edgeValue(YogaValue[] values, YogaEdge edge, YogaDirection direction) {
    boolean rtl = direction == YogaDirection.RTL;
    if (edge == YogaEdge.LEFT || edge == YogaEdge.RIGHT) {
      YogaEdge relative = (edge == YogaEdge.LEFT) != rtl ? YogaEdge.START : YogaEdge.END;
      if (values[relative.intValue()].unit != YogaUnit.UNDEFINED) {
        return values[relative.intValue()];
      }
    }
    if (values[edge.intValue()].unit != YogaUnit.UNDEFINED) {
      return values[edge.intValue()];
    }
    YogaEdge axis = (edge == YogaEdge.TOP || edge == YogaEdge.BOTTOM) ? YogaEdge.VERTICAL : YogaEdge.HORIZONTAL;
    if (values[axis.intValue()].unit != YogaUnit.UNDEFINED) {
      return values[axis.intValue()];
    }
    return values[YogaEdge.ALL.intValue()];
  }

  private float edge(YogaValue[] values, YogaEdge edge, float base) {
    float value = edgeValue(values, edge, mLayoutDirection).resolve(base);
    return YogaConstants.isUndefined(value) ? 0 : value;
  }

  private float border(YogaEdge edge) {
    boolean rtl = mLayoutDirection == YogaDirection.RTL;
    if (edge == YogaEdge.LEFT || edge == YogaEdge.RIGHT) {
      YogaEdge relative = (edge == YogaEdge.LEFT) != rtl ? YogaEdge.START : YogaEdge.END;
      if (!YogaConstants.isUndefined(mBorder[relative.intValue()])) {
        return mBorder[relative.intValue()];
      }
    }
    float[] order = {
        mBorder[edge.intValue()],
        mBorder[(edge == YogaEdge.TOP || edge == YogaEdge.BOTTOM) ? YogaEdge.VERTICAL.intValue() : YogaEdge.HORIZONTAL.intValue()],
        mBorder[YogaEdge.ALL.intValue()]};
    for (float value : order) {
      if (!YogaConstants.isUndefined(value)) {
        return value;
      }
    }
    return 0;
  }

  private float marginHorizontal(float base) {
    return edge(mMargin, YogaEdge.LEFT, base) + edge(mMargin, YogaEdge.RIGHT, base);
  }

  private float marginVertical(float base) {
    return edge(mMargin, YogaEdge.TOP, base) + edge(mMargin, YogaEdge.BOTTOM, base);
  }

  private static float resolveStyleSize(YogaValue value, float base) {
    return value.resolve(base);
  }

  private static float clamp(float value, YogaValue min, YogaValue max, float base) {
    float lo = min.resolve(base);
    float hi = max.resolve(base);
    if (!YogaConstants.isUndefined(hi) && value > hi) {
      value = hi;
    }
    if (!YogaConstants.isUndefined(lo) && value < lo) {
      value = lo;
    }
    return value;
  }

  private float effectiveGrow() {
    if (!YogaConstants.isUndefined(mFlexGrow)) {
      return mFlexGrow;
    }
    return !YogaConstants.isUndefined(mFlex) && mFlex > 0 ? mFlex : 0;
  }

  private float effectiveShrink() {
    if (!YogaConstants.isUndefined(mFlexShrink)) {
      return mFlexShrink;
    }
    return !YogaConstants.isUndefined(mFlex) && mFlex < 0 ? -mFlex : 0;
  }

  private YogaAlign alignOf(YogaNode child) {
    return child.mAlignSelf == YogaAlign.AUTO ? mAlignItems : child.mAlignSelf;
  }

  /**
   * Lays this node out in a border box of at most/exactly (width, height) as the modes say, and
   * its children inside it; ownerWidth/ownerHeight are the bases of its percents.
   */
  private void layout(float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode,
      float ownerWidth, float ownerHeight, YogaDirection ownerDirection) {
    mLayoutDirection = mDirection == YogaDirection.INHERIT ? ownerDirection : mDirection;
    mHasNewLayout = true;
    mIsDirty = false;
    if (mDisplay == YogaDisplay.NONE) {
      mLayoutWidth = 0;
      mLayoutHeight = 0;
      for (YogaNode child : mChildren) {
        child.layout(0, YogaMeasureMode.EXACTLY, 0, YogaMeasureMode.EXACTLY, 0, 0, mLayoutDirection);
        child.mLayoutX = 0;
        child.mLayoutY = 0;
      }
      return;
    }
    float paddingLeft = edge(mPadding, YogaEdge.LEFT, ownerWidth) + border(YogaEdge.LEFT);
    float paddingRight = edge(mPadding, YogaEdge.RIGHT, ownerWidth) + border(YogaEdge.RIGHT);
    float paddingTop = edge(mPadding, YogaEdge.TOP, ownerWidth) + border(YogaEdge.TOP);
    float paddingBottom = edge(mPadding, YogaEdge.BOTTOM, ownerWidth) + border(YogaEdge.BOTTOM);
    float paddingH = paddingLeft + paddingRight;
    float paddingV = paddingTop + paddingBottom;

    // Aspect ratio: an exact side gives the other.
    if (!YogaConstants.isUndefined(mAspectRatio) && mAspectRatio > 0) {
      if (widthMode == YogaMeasureMode.EXACTLY && heightMode != YogaMeasureMode.EXACTLY) {
        height = width / mAspectRatio;
        heightMode = YogaMeasureMode.EXACTLY;
      } else if (heightMode == YogaMeasureMode.EXACTLY && widthMode != YogaMeasureMode.EXACTLY) {
        width = height * mAspectRatio;
        widthMode = YogaMeasureMode.EXACTLY;
      }
    }

    if (mMeasureFunction != null && mChildren.isEmpty()) {
      float innerWidth = widthMode == YogaMeasureMode.UNDEFINED ? YogaConstants.UNDEFINED : Math.max(0, width - paddingH);
      float innerHeight = heightMode == YogaMeasureMode.UNDEFINED ? YogaConstants.UNDEFINED : Math.max(0, height - paddingV);
      float measuredWidth;
      float measuredHeight;
      if (widthMode == YogaMeasureMode.EXACTLY && heightMode == YogaMeasureMode.EXACTLY) {
        measuredWidth = innerWidth;
        measuredHeight = innerHeight;
      } else {
        long measured = mMeasureFunction.measure(this, innerWidth, widthMode, innerHeight, heightMode);
        measuredWidth = widthMode == YogaMeasureMode.EXACTLY ? innerWidth : YogaMeasureOutput.getWidth(measured);
        measuredHeight = heightMode == YogaMeasureMode.EXACTLY ? innerHeight : YogaMeasureOutput.getHeight(measured);
      }
      mLayoutWidth = clamp(fit(measuredWidth + paddingH, width, widthMode), mMinWidth, mMaxWidth, ownerWidth);
      mLayoutHeight = clamp(fit(measuredHeight + paddingV, height, heightMode), mMinHeight, mMaxHeight, ownerHeight);
      return;
    }

    boolean row = isRow(mFlexDirection);
    float innerWidth = widthMode == YogaMeasureMode.UNDEFINED ? YogaConstants.UNDEFINED : Math.max(0, width - paddingH);
    float innerHeight = heightMode == YogaMeasureMode.UNDEFINED ? YogaConstants.UNDEFINED : Math.max(0, height - paddingV);
    float innerMain = row ? innerWidth : innerHeight;
    float innerCross = row ? innerHeight : innerWidth;
    YogaMeasureMode mainMode = row ? widthMode : heightMode;
    YogaMeasureMode crossMode = row ? heightMode : widthMode;

    // 1. Each flowing child at its base size.
    List<YogaNode> flow = new ArrayList<>();
    float usedMain = 0;
    float totalGrow = 0;
    float totalShrinkScaled = 0;
    for (YogaNode child : mChildren) {
      if (child.mPositionType == YogaPositionType.ABSOLUTE || child.mDisplay == YogaDisplay.NONE) {
        continue;
      }
      flow.add(child);
      layoutChildAtBase(child, row, innerWidth, innerHeight, innerMain, innerCross, crossMode);
      usedMain += child.mainSize(row) + child.marginMain(row, innerWidth);
      totalGrow += child.effectiveGrow();
      totalShrinkScaled += child.effectiveShrink() * child.mainSize(row);
    }

    // 2. Grow or shrink along the main axis.
    if (!YogaConstants.isUndefined(innerMain)) {
      float remaining = innerMain - usedMain;
      boolean canGrow = remaining > 0 && totalGrow > 0 && mainMode == YogaMeasureMode.EXACTLY;
      boolean canShrink = remaining < 0 && totalShrinkScaled > 0;
      if (canGrow || canShrink) {
        usedMain = 0;
        for (YogaNode child : flow) {
          float base = child.mainSize(row);
          float size = base;
          if (canGrow && child.effectiveGrow() > 0) {
            size = base + remaining * child.effectiveGrow() / totalGrow;
          } else if (canShrink && child.effectiveShrink() > 0) {
            size = Math.max(0, base + remaining * child.effectiveShrink() * base / totalShrinkScaled);
          }
          if (size != base) {
            layoutChildWithMain(child, row, size, innerWidth, innerHeight, innerCross, crossMode);
          }
          usedMain += child.mainSize(row) + child.marginMain(row, innerWidth);
        }
      }
    }

    // 3. This node's size.
    float contentCross = 0;
    for (YogaNode child : flow) {
      contentCross = Math.max(contentCross, child.crossSize(row) + child.marginCross(row, innerWidth));
    }
    float contentWidth = (row ? usedMain : contentCross) + paddingH;
    float contentHeight = (row ? contentCross : usedMain) + paddingV;
    mLayoutWidth = clamp(fit(contentWidth, width, widthMode), mMinWidth, mMaxWidth, ownerWidth);
    mLayoutHeight = clamp(fit(contentHeight, height, heightMode), mMinHeight, mMaxHeight, ownerHeight);
    if (!YogaConstants.isUndefined(mAspectRatio) && mAspectRatio > 0) {
      if (widthMode == YogaMeasureMode.EXACTLY || heightMode != YogaMeasureMode.EXACTLY) {
        mLayoutHeight = mLayoutWidth / mAspectRatio;
      } else {
        mLayoutWidth = mLayoutHeight * mAspectRatio;
      }
    }
    float finalInnerWidth = Math.max(0, mLayoutWidth - paddingH);
    float finalInnerHeight = Math.max(0, mLayoutHeight - paddingV);
    float finalMain = row ? finalInnerWidth : finalInnerHeight;
    float finalCross = row ? finalInnerHeight : finalInnerWidth;

    // 4. Stretch children whose cross size is not set.
    for (YogaNode child : flow) {
      YogaValue crossStyle = row ? child.mHeight : child.mWidth;
      if (alignOf(child) == YogaAlign.STRETCH
          && YogaConstants.isUndefined(crossStyle.resolve(row ? finalInnerHeight : finalInnerWidth))) {
        float crossSize = Math.max(0, finalCross - child.marginCross(row, finalInnerWidth));
        if (child.crossSize(row) != crossSize) {
          float mainSize = child.mainSize(row);
          if (row) {
            child.layout(mainSize, YogaMeasureMode.EXACTLY, crossSize, YogaMeasureMode.EXACTLY,
                finalInnerWidth, finalInnerHeight, mLayoutDirection);
          } else {
            child.layout(crossSize, YogaMeasureMode.EXACTLY, mainSize, YogaMeasureMode.EXACTLY,
                finalInnerWidth, finalInnerHeight, mLayoutDirection);
          }
        }
      }
    }

    // 5. Positions along the main axis (justify-content) and the cross axis (align).
    float free = Math.max(0, finalMain - usedMain);
    int count = flow.size();
    float leading = 0;
    float between = 0;
    switch (mJustifyContent) {
      case CENTER:
        leading = free / 2;
        break;
      case FLEX_END:
        leading = free;
        break;
      case SPACE_BETWEEN:
        between = count > 1 ? free / (count - 1) : 0;
        break;
      case SPACE_AROUND:
        between = count > 0 ? free / count : 0;
        leading = between / 2;
        break;
      case SPACE_EVENLY:
        between = free / (count + 1);
        leading = between;
        break;
      default:
        break;
    }
    boolean reverse = isReverse(mFlexDirection) != (row && mLayoutDirection == YogaDirection.RTL);
    float mainStart = row ? paddingLeft : paddingTop;
    float crossStart = row ? paddingTop : paddingLeft;
    float cursor = leading;
    for (YogaNode child : flow) {
      float leadMargin = row ? child.edge(child.mMargin, YogaEdge.LEFT, finalInnerWidth) : child.edge(child.mMargin, YogaEdge.TOP, finalInnerWidth);
      float trailMargin = row ? child.edge(child.mMargin, YogaEdge.RIGHT, finalInnerWidth) : child.edge(child.mMargin, YogaEdge.BOTTOM, finalInnerWidth);
      float size = child.mainSize(row);
      float mainPos = reverse
          ? finalMain - cursor - trailMargin - size
          : cursor + leadMargin;
      cursor += leadMargin + size + trailMargin + between;

      float crossLead = row ? child.edge(child.mMargin, YogaEdge.TOP, finalInnerWidth) : child.edge(child.mMargin, YogaEdge.LEFT, finalInnerWidth);
      float crossOuter = child.crossSize(row) + child.marginCross(row, finalInnerWidth);
      float crossPos;
      switch (alignOf(child)) {
        case CENTER:
          crossPos = (finalCross - crossOuter) / 2 + crossLead;
          break;
        case FLEX_END:
          crossPos = finalCross - crossOuter + crossLead;
          break;
        default:
          crossPos = crossLead;
          break;
      }
      float x = row ? mainStart + mainPos : crossStart + crossPos;
      float y = row ? crossStart + crossPos : mainStart + mainPos;
      // Relative offsets move the child from where the flow put it.
      float left = child.mPosition[YogaEdge.LEFT.intValue()].resolve(finalInnerWidth);
      float right = child.mPosition[YogaEdge.RIGHT.intValue()].resolve(finalInnerWidth);
      float top = child.mPosition[YogaEdge.TOP.intValue()].resolve(finalInnerHeight);
      float bottom = child.mPosition[YogaEdge.BOTTOM.intValue()].resolve(finalInnerHeight);
      if (!YogaConstants.isUndefined(left)) {
        x += left;
      } else if (!YogaConstants.isUndefined(right)) {
        x -= right;
      }
      if (!YogaConstants.isUndefined(top)) {
        y += top;
      } else if (!YogaConstants.isUndefined(bottom)) {
        y -= bottom;
      }
      child.mLayoutX = x;
      child.mLayoutY = y;
    }

    // 6. Absolute children: their own size, placed by their position edges in the padding box.
    for (YogaNode child : mChildren) {
      if (child.mPositionType != YogaPositionType.ABSOLUTE || child.mDisplay == YogaDisplay.NONE) {
        continue;
      }
      float boxWidth = mLayoutWidth - border(YogaEdge.LEFT) - border(YogaEdge.RIGHT);
      float boxHeight = mLayoutHeight - border(YogaEdge.TOP) - border(YogaEdge.BOTTOM);
      float left = child.mPosition[YogaEdge.LEFT.intValue()].resolve(boxWidth);
      float right = child.mPosition[YogaEdge.RIGHT.intValue()].resolve(boxWidth);
      float top = child.mPosition[YogaEdge.TOP.intValue()].resolve(boxHeight);
      float bottom = child.mPosition[YogaEdge.BOTTOM.intValue()].resolve(boxHeight);
      float marginH = child.marginHorizontal(boxWidth);
      float marginV = child.marginVertical(boxWidth);
      float childWidth = child.mWidth.resolve(boxWidth);
      YogaMeasureMode childWidthMode = YogaMeasureMode.EXACTLY;
      if (YogaConstants.isUndefined(childWidth)) {
        if (!YogaConstants.isUndefined(left) && !YogaConstants.isUndefined(right)) {
          childWidth = Math.max(0, boxWidth - left - right - marginH);
        } else {
          childWidth = Math.max(0, boxWidth - marginH);
          childWidthMode = YogaMeasureMode.AT_MOST;
        }
      }
      float childHeight = child.mHeight.resolve(boxHeight);
      YogaMeasureMode childHeightMode = YogaMeasureMode.EXACTLY;
      if (YogaConstants.isUndefined(childHeight)) {
        if (!YogaConstants.isUndefined(top) && !YogaConstants.isUndefined(bottom)) {
          childHeight = Math.max(0, boxHeight - top - bottom - marginV);
        } else {
          childHeight = YogaConstants.UNDEFINED;
          childHeightMode = YogaMeasureMode.UNDEFINED;
        }
      }
      child.layout(childWidth, childWidthMode, childHeight, childHeightMode, boxWidth, boxHeight, mLayoutDirection);
      float x;
      if (!YogaConstants.isUndefined(left)) {
        x = border(YogaEdge.LEFT) + left + child.edge(child.mMargin, YogaEdge.LEFT, boxWidth);
      } else if (!YogaConstants.isUndefined(right)) {
        x = mLayoutWidth - border(YogaEdge.RIGHT) - right - child.edge(child.mMargin, YogaEdge.RIGHT, boxWidth) - child.mLayoutWidth;
      } else {
        x = paddingLeft + child.edge(child.mMargin, YogaEdge.LEFT, boxWidth);
      }
      float y;
      if (!YogaConstants.isUndefined(top)) {
        y = border(YogaEdge.TOP) + top + child.edge(child.mMargin, YogaEdge.TOP, boxWidth);
      } else if (!YogaConstants.isUndefined(bottom)) {
        y = mLayoutHeight - border(YogaEdge.BOTTOM) - bottom - child.edge(child.mMargin, YogaEdge.BOTTOM, boxWidth) - child.mLayoutHeight;
      } else {
        y = paddingTop + child.edge(child.mMargin, YogaEdge.TOP, boxWidth);
      }
      child.mLayoutX = x;
      child.mLayoutY = y;
    }
  }

  /** The size a node takes: the available size when exact, else its content (capped when at-most). */
  private static float fit(float content, float available, YogaMeasureMode mode) {
    switch (mode) {
      case EXACTLY:
        return available;
      case AT_MOST:
        return Math.min(content, available);
      default:
        return content;
    }
  }

  private float mainSize(boolean row) {
    return row ? mLayoutWidth : mLayoutHeight;
  }

  private float crossSize(boolean row) {
    return row ? mLayoutHeight : mLayoutWidth;
  }

  private float marginMain(boolean row, float base) {
    return row ? marginHorizontal(base) : marginVertical(base);
  }

  private float marginCross(boolean row, float base) {
    return row ? marginVertical(base) : marginHorizontal(base);
  }

  /** Lays a flowing child out at its flex basis (or its style/content size) along the main axis. */
  private void layoutChildAtBase(YogaNode child, boolean row, float innerWidth, float innerHeight,
      float innerMain, float innerCross, YogaMeasureMode crossMode) {
    float marginMain = child.marginMain(row, innerWidth);
    float marginCross = child.marginCross(row, innerWidth);
    float main = child.mFlexBasis.resolve(innerMain);
    if (YogaConstants.isUndefined(main)) {
      main = (row ? child.mWidth : child.mHeight).resolve(innerMain);
    }
    YogaMeasureMode mainMode;
    if (!YogaConstants.isUndefined(main)) {
      mainMode = YogaMeasureMode.EXACTLY;
    } else if (!YogaConstants.isUndefined(innerMain)) {
      main = Math.max(0, innerMain - marginMain);
      mainMode = YogaMeasureMode.AT_MOST;
    } else {
      mainMode = YogaMeasureMode.UNDEFINED;
    }
    float cross = (row ? child.mHeight : child.mWidth).resolve(innerCross);
    YogaMeasureMode childCrossMode;
    if (!YogaConstants.isUndefined(cross)) {
      childCrossMode = YogaMeasureMode.EXACTLY;
    } else if (!YogaConstants.isUndefined(innerCross)) {
      cross = Math.max(0, innerCross - marginCross);
      childCrossMode = alignOf(child) == YogaAlign.STRETCH && crossMode == YogaMeasureMode.EXACTLY
          ? YogaMeasureMode.EXACTLY : YogaMeasureMode.AT_MOST;
    } else {
      childCrossMode = YogaMeasureMode.UNDEFINED;
    }
    if (row) {
      child.layout(main, mainMode, cross, childCrossMode, innerWidth, innerHeight, mLayoutDirection);
    } else {
      child.layout(cross, childCrossMode, main, mainMode, innerWidth, innerHeight, mLayoutDirection);
    }
  }

  /** Lays a flowing child out again at a main size that flexing gave it. */
  private void layoutChildWithMain(YogaNode child, boolean row, float main, float innerWidth,
      float innerHeight, float innerCross, YogaMeasureMode crossMode) {
    float cross = (row ? child.mHeight : child.mWidth).resolve(innerCross);
    YogaMeasureMode childCrossMode;
    if (!YogaConstants.isUndefined(cross)) {
      childCrossMode = YogaMeasureMode.EXACTLY;
    } else if (!YogaConstants.isUndefined(innerCross)) {
      cross = Math.max(0, innerCross - child.marginCross(row, innerWidth));
      childCrossMode = alignOf(child) == YogaAlign.STRETCH && crossMode == YogaMeasureMode.EXACTLY
          ? YogaMeasureMode.EXACTLY : YogaMeasureMode.AT_MOST;
    } else {
      childCrossMode = YogaMeasureMode.UNDEFINED;
    }
    if (row) {
      child.layout(main, YogaMeasureMode.EXACTLY, cross, childCrossMode, innerWidth, innerHeight, mLayoutDirection);
    } else {
      child.layout(cross, childCrossMode, main, YogaMeasureMode.EXACTLY, innerWidth, innerHeight, mLayoutDirection);
    }
  }
}

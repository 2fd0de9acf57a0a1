// Stands in for Yoga's YogaLayout (com.facebook.yoga.android): a ViewGroup whose children are laid
// out by a tree of YogaNodes (the plain-Java YogaNode here). Each child view gets a node (a nested
// YogaLayout brings its own, so nested layouts form one tree laid out by the outermost one); a
// leaf view is measured through ViewMeasureFunction.
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeJNIFinalizer;

import java.util.HashMap;
import java.util.Map;

public class YogaLayout extends ViewGroup {
  private final Map<View, YogaNode> mYogaNodes;
  private final YogaNode mYogaNode;
  private YogaNode mNodeForNextChild;

  public YogaLayout(Context context) {
    this(context, null, 0);
  }

  public YogaLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public YogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mYogaNode = new YogaNodeJNIFinalizer();
    mYogaNodes = new HashMap<>();
    mYogaNode.setData(this);
    mYogaNode.setMeasureFunction(new ViewMeasureFunction());
  }

  public YogaNode getYogaNode() {
    return mYogaNode;
  }

  public YogaNode getYogaNodeForView(View view) {
    return mYogaNodes.get(view);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // The node is now a container: its size comes from its children, not from measuring.
    mYogaNode.setMeasureFunction(null);
    super.addView(child, index, params);
    if (mYogaNodes.containsKey(child)) {
      return;
    }
    YogaNode childNode;
    if (child instanceof YogaLayout) {
      childNode = ((YogaLayout) child).getYogaNode();
    } else if (mNodeForNextChild != null) {
      childNode = mNodeForNextChild;
      childNode.setData(child);
      childNode.setMeasureFunction(new ViewMeasureFunction());
    } else {
      childNode = new YogaNodeJNIFinalizer();
      childNode.setData(child);
      childNode.setMeasureFunction(new ViewMeasureFunction());
    }
    mYogaNodes.put(child, childNode);
    int nodeIndex = index < 0 || index > mYogaNode.getChildCount() ? mYogaNode.getChildCount() : index;
    mYogaNode.addChildAt(childNode, nodeIndex);
  }

  /** Adds a child laid out by the given node (with the style it already holds). */
  public void addView(View child, YogaNode node) {
    mNodeForNextChild = node;
    try {
      addView(child);
    } finally {
      mNodeForNextChild = null;
    }
  }

  @Override
  public void removeView(View view) {
    removeViewFromYogaTree(view, false);
    super.removeView(view);
  }

  @Override
  public void removeViewAt(int index) {
    removeViewFromYogaTree(getChildAt(index), false);
    super.removeViewAt(index);
  }

  @Override
  public void removeViewInLayout(View view) {
    removeViewFromYogaTree(view, true);
    super.removeViewInLayout(view);
  }

  @Override
  public void removeViews(int start, int count) {
    for (int i = start; i < start + count; i++) {
      removeViewFromYogaTree(getChildAt(i), false);
    }
    super.removeViews(start, count);
  }

  @Override
  public void removeViewsInLayout(int start, int count) {
    for (int i = start; i < start + count; i++) {
      removeViewFromYogaTree(getChildAt(i), true);
    }
    super.removeViewsInLayout(start, count);
  }

  @Override
  public void removeAllViews() {
    for (int i = 0; i < getChildCount(); i++) {
      removeViewFromYogaTree(getChildAt(i), false);
    }
    super.removeAllViews();
  }

  @Override
  public void removeAllViewsInLayout() {
    for (int i = 0; i < getChildCount(); i++) {
      removeViewFromYogaTree(getChildAt(i), true);
    }
    super.removeAllViewsInLayout();
  }

  /** Marks the node of a view (a child here or deeper in nested YogaLayouts) to be measured again. */
  public void invalidate(View view) {
    if (mYogaNodes.containsKey(view)) {
      mYogaNodes.get(view).dirty();
      return;
    }
    for (int i = 0; i < mYogaNode.getChildCount(); i++) {
      YogaNode childNode = mYogaNode.getChildAt(i);
      if (childNode.getData() instanceof YogaLayout) {
        ((YogaLayout) childNode.getData()).invalidate(view);
      }
    }
    invalidate();
  }

  private void removeViewFromYogaTree(View view, boolean inLayout) {
    YogaNode node = mYogaNodes.get(view);
    if (node == null) {
      return;
    }
    YogaNode owner = node.getOwner();
    if (owner != null) {
      for (int i = 0; i < owner.getChildCount(); i++) {
        if (owner.getChildAt(i).equals(node)) {
          owner.removeChildAt(i);
          break;
        }
      }
    }
    node.setData(null);
    mYogaNodes.remove(view);
    if (inLayout) {
      mYogaNode.calculateLayout(com.facebook.yoga.YogaConstants.UNDEFINED, com.facebook.yoga.YogaConstants.UNDEFINED);
    }
  }

  private void applyLayoutRecursive(YogaNode node, float xOffset, float yOffset) {
    View view = (View) node.getData();
    if (view != null && view != this) {
      if (view.getVisibility() == GONE) {
        return;
      }
      int left = Math.round(xOffset + node.getLayoutX());
      int top = Math.round(yOffset + node.getLayoutY());
      view.measure(
          MeasureSpec.makeMeasureSpec(Math.round(node.getLayoutWidth()), MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(Math.round(node.getLayoutHeight()), MeasureSpec.EXACTLY));
      view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }
    final int childrenCount = node.getChildCount();
    for (int i = 0; i < childrenCount; i++) {
      if (this.equals(view)) {
        applyLayoutRecursive(node.getChildAt(i), xOffset, yOffset);
      } else if (view instanceof YogaLayout) {
        // A nested YogaLayout places its own children in its onLayout.
        continue;
      } else {
        applyLayoutRecursive(node.getChildAt(i), xOffset + node.getLayoutX(), yOffset + node.getLayoutY());
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The outermost YogaLayout lays the whole tree out; nested ones only place their children.
    if (!(getParent() instanceof YogaLayout)) {
      createLayout(
          MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
    }
    applyLayoutRecursive(mYogaNode, 0, 0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!(getParent() instanceof YogaLayout)) {
      createLayout(widthMeasureSpec, heightMeasureSpec);
    }
    setMeasuredDimension(
        Math.round(mYogaNode.getLayoutWidth()),
        Math.round(mYogaNode.getLayoutHeight()));
  }

  private void createLayout(int widthMeasureSpec, int heightMeasureSpec) {
    final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    if (heightMode == MeasureSpec.EXACTLY) {
      mYogaNode.setHeight(heightSize);
    }
    if (widthMode == MeasureSpec.EXACTLY) {
      mYogaNode.setWidth(widthSize);
    }
    if (heightMode == MeasureSpec.AT_MOST) {
      mYogaNode.setMaxHeight(heightSize);
    }
    if (widthMode == MeasureSpec.AT_MOST) {
      mYogaNode.setMaxWidth(widthSize);
    }
    mYogaNode.calculateLayout(com.facebook.yoga.YogaConstants.UNDEFINED, com.facebook.yoga.YogaConstants.UNDEFINED);
  }

  /** Measures the view that is a leaf node's data, under the node's size and modes. */
  public static class ViewMeasureFunction implements YogaMeasureFunction {

    @Override
    public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height,
        YogaMeasureMode heightMode) {
      final View view = (View) node.getData();
      if (view == null || view instanceof YogaLayout) {
        return YogaMeasureOutput.make(0, 0);
      }
      final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
          com.facebook.yoga.YogaConstants.isUndefined(width) ? 0 : (int) width,
          viewMeasureSpecFromYogaMeasureMode(widthMode));
      final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
          com.facebook.yoga.YogaConstants.isUndefined(height) ? 0 : (int) height,
          viewMeasureSpecFromYogaMeasureMode(heightMode));
      view.measure(widthMeasureSpec, heightMeasureSpec);
      return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private int viewMeasureSpecFromYogaMeasureMode(YogaMeasureMode mode) {
      if (mode == YogaMeasureMode.AT_MOST) {
        return MeasureSpec.AT_MOST;
      } else if (mode == YogaMeasureMode.EXACTLY) {
        return MeasureSpec.EXACTLY;
      } else {
        return MeasureSpec.UNSPECIFIED;
      }
    }
  }
}

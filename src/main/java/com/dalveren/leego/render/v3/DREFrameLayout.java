/*
 * Hosts a DREViewBase virtual view inside an Android FrameLayout and bridges platform callbacks to
 * it. Measurement uses the virtual view's computed sizes, and triggers a fresh doLayout when an
 * exact parent size disagrees with a point-sized yoga node. Layout can fire a whole-tree onMount
 * event. Touch dispatch can emit throttled onTouchNotify events through the context's
 * ICallEventEmitter, and on a root template view, touches that land on page tooltips are
 * intercepted and turned into clicks. An optional global layout listener reports keyboard open and
 * close transitions, with the keyboard height in dp.
 */
package com.dalveren.leego.render.v3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaUnit;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.render.common.ICallEventEmitter;
import com.dalveren.leego.render.utility.DPUtil;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItemCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DREFrameLayout extends FrameLayout implements IContainer<DREViewBase> {
  /**
   * Minimum gap in milliseconds between two notifications of the same action; null or non-positive
   * disables throttling. It is set together with the action list by setMotionEventTypeList.
   */
  private Long throttleTime = null;
  /**
   * Action codes that trigger onTouchNotify; null means no notifications are sent at all.
   */
  private List<Integer> touchNotifyMotionEventTypeList;
  /**
   * Last notify time per action code, seeded with 0 so the first event of each listed type passes
   * the throttle.
   */
  private Map<Integer, Long> touchThrottleTimeMap;
  private DREViewBase viewBase;
  /**
   * Fallback sizes set by setHintSize, used in onMeasure only when the virtual view has no
   * measured size yet and a template view's inner view measured 0.
   */
  private int hintWidth;
  private int hintHeight;
  private KeyboardHeightOnGlobalLayoutListener keyboardHeightOnGlobalLayoutListener;
  /**
   * Read by the keyboard listener on every layout pass, so clearing it silences a listener that is
   * still registered.
   */
  private boolean notifyKeyboardStatus = false;
  /**
   * Raw screen coordinates of the last ACTION_DOWN inside a tooltip; onTouchEvent treats an UP at
   * exactly these coordinates as a tap.
   */
  public float downXOfOnTouch = 0, downYOfOnTouch = 0;
  public float downXOfOnInterceptTouchEvent = 0, downYOfOnInterceptTouchEvent = 0;

  public DREFrameLayout(@NonNull Context context) {
    super(context);
  }

  public DREFrameLayout(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DREFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public DREFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Measuring, touch notification and tooltip handling fall back to plain FrameLayout behaviour
   * while the virtual view is null.
   */
  @Override
  public DREViewBase getVirtualView() {
    return this.viewBase;
  }

  @Override
  public void setVirtualView(DREViewBase view) {
    this.viewBase = view;
  }

  @Override
  public View getHolderView() {
    return null;
  }

  @Override
  public void attachViews() {

  }

  @Override
  public void destroy() {

  }

  @Override
  public boolean checkAndRebindImpression(@NonNull ImpressionManager ipm) {
    return false;
  }

  /**
   * Emits onTouchNotify for listed actions before normal dispatch. The notification never consumes
   * the event, because super.dispatchTouchEvent always runs and decides the return value.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (touchNotifyMotionEventTypeList != null) {
      if (touchNotifyMotionEventTypeList.contains(ev.getAction())) {
        if (viewBase != null) {
          VafContext vafContext = viewBase.getContext();
          if (vafContext != null) {
            ICallEventEmitter eventEmitter = vafContext.getService(ICallEventEmitter.class);
            if (eventEmitter != null) {
              boolean dispatch = true;
              // With throttleTime 500, a DOWN at 1000 ms passes and is recorded, one at 1300 ms is
              // dropped (300 < 500), and one at 1600 ms passes. An action absent from the map
              // (lastTime null) is always dropped.
              if (throttleTime != null && throttleTime > 0) {
                Long lastTime = touchThrottleTimeMap.get(ev.getAction());
                long curTime = System.currentTimeMillis();
                if (lastTime == null || curTime - lastTime < throttleTime) {
                  dispatch = false;
                } else {
                  touchThrottleTimeMap.put(ev.getAction(), curTime);
                }
              }
              if (dispatch) {
                Map<String, Object> args = new HashMap<>();
                args.put("pageId", vafContext.pageContext.getPageId());
                // Only DOWN and UP get an eventType; any other listed action is sent with pageId
                // alone.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                  args.put("eventType", "DOWN");
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                  args.put("eventType", "UP");
                }
                eventEmitter.callEventEmitter("onTouchNotify", args);
              }
            }
          }
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * 布局信息，可在调试工具中查看 DREFrameLayout 的属性获取
   * */
  @ViewDebug.ExportedProperty(category = "DRE")
  public String getLayoutInfo() {
    return null == viewBase ? null : viewBase.getLayoutInfo();
  }

  /**
   * 获取 node 的节点路径，可在调试工具中查看 DREFrameLayout 的属性获取
   * */
  @ViewDebug.ExportedProperty(category = "DRE")
  public String getNodePath() {
    return null == viewBase ? null : viewBase.getNodePath();
  }

  @ViewDebug.ExportedProperty(category = "DRE")
  public String getNodeCount() {
    return null == viewBase ? null : "nodeCount: " + viewBase.getContext().getPageContext().getTotalNodeCount();
  }

  /**
   * When the root template view has tooltips and the touch lands on one, this returns true, so the
   * gesture goes to this view's onTouchEvent instead of its children.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean intercept = super.onInterceptTouchEvent(ev);
    if (viewBase instanceof DRETemplateView
        && ((DRETemplateView) viewBase).isRootView()
        && !viewBase.getContext().pageContext.getToolTipList().isEmpty()) {
      float rawX = ev.getRawX();
      float rawY = ev.getRawY();
      List<DREFlexBase> touchToolTips = findTouchedToolTipView(rawX, rawY);
      if (touchToolTips != null && !touchToolTips.isEmpty()) {
        return true;
      }
    }
    return intercept;
  }

  /**
   * Turns a tap on a tooltip into clicks. A DOWN inside a tooltip is consumed and its raw position
   * stored. A later UP is consumed only at exactly the same raw coordinates, and then every
   * tooltip under that point gets performClick. Any other case falls through to FrameLayout.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (viewBase instanceof DRETemplateView
            && ((DRETemplateView) viewBase).isRootView()
            && !viewBase.getContext().pageContext.getToolTipList().isEmpty()) {
      float rawX = ev.getRawX();
      float rawY = ev.getRawY();
      List<DREFlexBase> touchToolTips = findTouchedToolTipView(rawX, rawY);
      if (touchToolTips != null && !touchToolTips.isEmpty()) {
        // 查找到toolTips区域内的touch事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
          downXOfOnTouch = rawX;
          downYOfOnTouch = rawY;
          if (touchToolTips.size() > 0) {
            return true;
          }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
          // 当ACTION_DOWN落在toolTips区域时，才进行click事件的响应
          if (rawX == downXOfOnTouch && rawY == downYOfOnTouch) {
            for (int i = 0; i < touchToolTips.size(); i++) {
              DREFlexBase toolTipView = touchToolTips.get(i);
              View nativeView = toolTipView.getNativeView();
              if (nativeView != null) {
                nativeView.performClick();
              }
            }
            return true;
          }
        }
      }
      return super.onTouchEvent(ev);
    }
    return super.onTouchEvent(ev);
  }

  /**
   * Hit-tests the raw point against each tooltip's native view bounds on screen. It returns null,
   * not an empty list, when nothing matches, and both callers check for that.
   */
  private List<DREFlexBase> findTouchedToolTipView(float rawX, float rawY) {
    List<DREFlexBase> result = null;
    List<DREFlexBase> toolTips = viewBase.getContext().pageContext.getToolTipList();
    if (!toolTips.isEmpty()) {
      for (int i = 0; i < toolTips.size(); i++) {
        DREFlexBase toolTipView = toolTips.get(i);
        if (toolTipView == null) {
          continue;
        }

        View nativeView = toolTipView.getNativeView();
        if (nativeView != null) {
          try {
            float width = nativeView.getWidth();
            float height = nativeView.getHeight();
            int[] location = new int[2];
            toolTipView.getNativeView().getLocationOnScreen(location);
            float startX = location[0];
            float startY = location[1];
            // Bounds are exclusive: for a tooltip at (100, 200) sized 50x30, the point (120, 210)
            // hits but (100, 210) misses.
            if (!(rawX > startX && rawX < startX + width && rawY > startY && rawY < startY + height)) {
              continue;
            }
            if (result == null) {
              result = new ArrayList<>();
            }
            result.add(toolTipView);
          } catch (Throwable e) {
            ExceptionReporter.INSTANCE.report(e);
          }
        }
      }
    }

    return result;
  }

  /**
   * Stores fallback sizes for onMeasure; values of 0 or less leave the incoming specs untouched.
   */
  public void setHintSize(int hintWidth, int hintHeight) {
    this.hintWidth = hintWidth;
    this.hintHeight = hintHeight;
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
  }

  /**
   * Sizes come from the virtual view's own layout rather than FrameLayout's child measurement,
   * except when the parent forces a size the virtual view has not been laid out to.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    if (viewBase == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    boolean relayout = false;
    final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    final int width = View.MeasureSpec.getSize(widthMeasureSpec);
    final int height = View.MeasureSpec.getSize(heightMeasureSpec);

    int finalWidth = 0;
    int finalHeight = 0;

    // With an EXACTLY spec of 300, a yoga width in POINT units and a measured width of 280, the
    // mismatch forces doLayout(300, height) before measuring.
    if (widthMode == View.MeasureSpec.EXACTLY) {
      finalWidth = width;
      if (viewBase.mLayoutParams.yogaNode.getWidth().unit == YogaUnit.POINT && width != viewBase.getComMeasuredWidth()) {
        relayout = true;
      }
    } else {
      finalWidth = viewBase.getComMeasuredWidth();
    }

    if (heightMode == View.MeasureSpec.EXACTLY) {
      finalHeight = height;
      if (viewBase.mLayoutParams.yogaNode.getHeight().unit == YogaUnit.POINT && height != viewBase.getComMeasuredHeight()) {
        relayout = true;
      }
    } else {
      finalHeight = viewBase.getComMeasuredHeight();
    }


    // On relayout the original specs go to FrameLayout unchanged. doLayout receives the spec sizes
    // of both axes, including an axis whose mode was not EXACTLY.
    if (relayout) {
      viewBase.doLayout(width, height);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {

      // Otherwise each axis is pinned to EXACTLY the measured size: an AT_MOST 500 spec with a
      // measured width of 200 becomes EXACTLY 200. The hint applies only when nothing has been
      // measured yet.
      if (viewBase != null && viewBase.getComMeasuredWidth() > 0) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewBase.getComMeasuredWidth(), MeasureSpec.EXACTLY);
      } else if (viewBase instanceof DRETemplateView && ((DRETemplateView) viewBase).getInnerViewMeasuredWidth() == 0 && hintWidth > 0) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(hintWidth, MeasureSpec.EXACTLY);
      }
      if (viewBase != null && viewBase.getComMeasuredHeight() > 0) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewBase.getComMeasuredHeight(), MeasureSpec.EXACTLY);
      } else if (viewBase instanceof DRETemplateView && ((DRETemplateView) viewBase).getInnerViewMeasuredHeight() == 0 && hintHeight > 0) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(hintHeight, MeasureSpec.EXACTLY);
      }
      // Reports the chosen outer size to the virtual view. For non-exact axes this is its own
      // measured size, which stays 0 even when a hint was applied to the spec.
      viewBase.setExternalLayoutParams(finalWidth, finalHeight);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }


  /**
   * After children are positioned, fires onMount for the whole inner tree when the toggle is on
   * and the inner view asks for it. Only template views and native item cards expose an inner view
   * here. Errors are reported rather than thrown, so layout still completes.
   */
  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // 布局完成后发送整棵树的 onMount 事件
    try {
      if (ToggleManager.INSTANCE.getDreOnMountEvent() && this.viewBase != null) {

        DREViewBase virtualView = null;
        if (this.viewBase instanceof DRETemplateView) {
          virtualView = ((DRETemplateView) viewBase).getInnerDREViewBase();
        } else if (this.viewBase instanceof DRENativeItemCard) {
          virtualView = ((DRENativeItemCard) viewBase).getInnerDREViewBase();
        }

        if (virtualView != null && virtualView.getSendOnMountEvent()) {
          virtualView.sendOnMountEventOfWholeTree();
        }
      }
    } catch (Exception exception) {
      ExceptionReporter.INSTANCE.report(exception);
    }
  }


  /**
   * A null or empty list turns notifications off entirely. Otherwise the list is kept by reference
   * and old throttle times are cleared. When throttleTime is non-null, every listed action is
   * seeded with 0 so its first event is not throttled.
   */
  public void setMotionEventTypeList(List<Integer> motionEventTypeList, Long throttleTime) {
    if (null == motionEventTypeList || motionEventTypeList.isEmpty()) {
      this.touchNotifyMotionEventTypeList = null;
      this.touchThrottleTimeMap = null;
      this.throttleTime = null;
    } else {
      this.touchNotifyMotionEventTypeList = motionEventTypeList;
      if (this.touchThrottleTimeMap != null) {
        this.touchThrottleTimeMap.clear();
      }
      this.throttleTime = throttleTime;
      if (this.throttleTime != null) {
        if (this.touchThrottleTimeMap == null) {
          this.touchThrottleTimeMap = new HashMap<>();
        }
        for (int i = 0; i < this.touchNotifyMotionEventTypeList.size(); i++) {
          this.touchThrottleTimeMap.put(this.touchNotifyMotionEventTypeList.get(i), 0L);
        }
      }
    }
  }


  /**
   * 监听键盘亮起状态，高度变化
   * */
  public void registerKeyboardStatusChange(boolean needEvent) {
    // Repeated calls with the same value are ignored, which keeps the listener from being added
    // twice.
    if (needEvent == this.notifyKeyboardStatus) {
      return;
    }

    if (needEvent) {
      if (keyboardHeightOnGlobalLayoutListener==null) {
        // viewBase must already be set here, since its context is handed to the listener that
        // emits the events. The listener is created once and reused afterwards.
        keyboardHeightOnGlobalLayoutListener = new KeyboardHeightOnGlobalLayoutListener(viewBase.getContext(), this);
      }
      getViewTreeObserver().addOnGlobalLayoutListener(keyboardHeightOnGlobalLayoutListener);
    } else {
      // Removing the listener does not call reset. After re-enabling, the first event fires only
      // if the status differs from the last one sent.
      if (keyboardHeightOnGlobalLayoutListener != null) {
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardHeightOnGlobalLayoutListener);
      }
    }
    notifyKeyboardStatus = needEvent;
  }

  /**
   * Detects keyboard visibility on each global layout by comparing the root view's height with the
   * bottom of the visible window frame. It emits keyboardStatusChangeEvent only when the status
   * changes.
   */
  public static class KeyboardHeightOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public VafContext vafContext;
    public DREFrameLayout rootView;
    /**
     * -1 matches neither 2 nor 4, so the first layout after creation or reset always emits.
     */
    public int lastKeyboardStatus = -1;
    public KeyboardHeightOnGlobalLayoutListener(VafContext vafContext, DREFrameLayout rootView) {
      this.vafContext = vafContext;
      this.rootView = rootView;
    }
    @Override
    public void onGlobalLayout() {
      if (!rootView.notifyKeyboardStatus) {
        return;
      }
      Rect r = new Rect();
      //获取当前界面可视部分
      rootView.getWindowVisibleDisplayFrame(r);
      //获取根视图的高度
      int screenHeight = rootView.getHeight();
      //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度应该为0 键盘弹出的时候为 一个正数
      int keyboardHeight = screenHeight - r.bottom;
      // The threshold is 15% of the root height. With height 2000 and a frame bottom of 1200, the
      // 800px gap exceeds 300 and gives 2; a bottom of 1950 leaves 50 and gives 4.
      int keyboardStatus = keyboardHeight > 0.15 * screenHeight ? 2 : 4;// 2、表示打开键盘；4、表示关闭键盘
      if (keyboardStatus != lastKeyboardStatus) {
        Map<String, Object> args = new HashMap<>();
        args.put("pageId", vafContext.pageContext.getPageId());
        args.put("status", keyboardStatus);
        // The raw gap, converted to dp with the current activity, is sent even when the status is
        // 4.
        args.put("height", DPUtil.px2dp(vafContext.pageContext.getCurActivity(), keyboardHeight));
        vafContext.pageContext.getServiceManager().getService(ICallEventEmitter.class).callEventEmitter("keyboardStatusChangeEvent", args);
        lastKeyboardStatus = keyboardStatus;
      }
    }

    /**
     * Forces the next layout pass to emit the current status even if it has not changed.
     */
    public void reset() {
      lastKeyboardStatus = -1;
    }
  }
}

// Stand-in for React Native's ReactViewGroup (fork com.facebook.shopee.react): the plain container
// behind <View>. Children are placed by the UI manager, so layout here keeps their frames as set.
package com.facebook.shopee.react.views.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.facebook.shopee.react.touch.OnInterceptTouchEventListener;

public class ReactViewGroup extends ViewGroup {
  private OnInterceptTouchEventListener mOnInterceptTouchEventListener;

  public ReactViewGroup(Context context) {
    super(context);
  }

  public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
    mOnInterceptTouchEventListener = listener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (mOnInterceptTouchEventListener != null
        && mOnInterceptTouchEventListener.onInterceptTouchEvent(this, ev)) {
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(
        MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The UI manager lays out the children.
  }
}

// Stand-in for React Native's ReactViewGroup (com.facebook.react): the plain container behind
// <View>. Children are placed by the UI manager, so layout here keeps their frames as set; it
// takes the size its parent gives it.
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

public class ReactViewGroup extends ViewGroup {

  public ReactViewGroup(Context context) {
    super(context);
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

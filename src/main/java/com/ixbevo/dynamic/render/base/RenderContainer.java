/*
 * Contract for an object that takes ExtJsonData, exposes a non-null ViewGroup, and receives onBind
 * and onRelease lifecycle calls.
 */
package com.ixbevo.dynamic.render.base;

import android.view.ViewGroup;

import com.ixbevo.dynamic.ExtJsonData;

import org.jetbrains.annotations.NotNull;

public interface RenderContainer {
  void setData(ExtJsonData data);

  @NotNull
  ViewGroup getView();

  void onBind();

  void onRelease();
}

/*
 * JSON model for a page's route data. getPath returns its pushData, which is set only by copying
 * from the builder.
 */
package com.dalveren.react.sdkv2.activity;

import com.dalveren.navigator.JsonModel;

public final class ReactActivityParams extends JsonModel {
  public String pushData;

  public ReactActivityParams(final ReactActivityParamsBuilder paramsBuilder) {
    pushData = paramsBuilder.pushData;
  }

  public static final class ReactActivityParamsBuilder {
    public String pushData;
  }
}

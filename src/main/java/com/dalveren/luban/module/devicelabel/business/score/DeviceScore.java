package com.dalveren.luban.module.devicelabel.business.score;

import com.dalveren.luban.common.utils.lazy.LazyUtils;

/**
 * Constructing this sets no field and keeps no state on the instance.
 */
public final class DeviceScore {
  public DeviceScore() {
    // The returned lazy holder is not kept.
    LazyUtils.lazy(DeviceScoreInitializer.INSTANCE);
  }
}

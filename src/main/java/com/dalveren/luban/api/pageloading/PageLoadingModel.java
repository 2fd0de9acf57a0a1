package com.dalveren.luban.api.pageloading;

import com.dalveren.luban.common.model.EventInfo;
import com.dalveren.luban.common.model.MonitorType;

/**
 * Abstract base for page loading events; its constructor passes MonitorType.PAGE_LOADING to
 * EventInfo with fixed remaining arguments.
 */
public abstract class PageLoadingModel extends EventInfo {
   public PageLoadingModel() {
      super(MonitorType.PAGE_LOADING, null, null, 6, null);
   }
}

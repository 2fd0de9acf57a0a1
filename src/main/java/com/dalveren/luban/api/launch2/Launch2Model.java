package com.dalveren.luban.api.launch2;

import com.dalveren.luban.common.model.EventInfo;
import com.dalveren.luban.common.model.MonitorType;

/**
 * Abstract base for launch events; its constructor passes MonitorType.LAUNCH2 to EventInfo with
 * fixed remaining arguments.
 */
public abstract class Launch2Model extends EventInfo {
   public Launch2Model() {
      super(MonitorType.LAUNCH2, null, null, 6, null);
   }
}

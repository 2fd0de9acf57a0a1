package com.dalveren.luban.api.memory;

import com.dalveren.luban.common.model.EventInfo;
import com.dalveren.luban.common.model.MonitorType;

/**
 * Abstract base for memory events; its constructor passes MonitorType.MEMORY to EventInfo with
 * fixed remaining arguments.
 */
public abstract class MemoryModel extends EventInfo {
   public MemoryModel() {
      super(MonitorType.MEMORY, null, null, 6, null);
   }
}

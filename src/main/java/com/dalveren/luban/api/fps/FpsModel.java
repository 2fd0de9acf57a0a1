/*
 * Abstract base for FPS events; its constructor tags every instance with MonitorType.FPS through
 * EventInfo.
 */
package com.dalveren.luban.api.fps;

import com.dalveren.luban.common.model.EventInfo;
import com.dalveren.luban.common.model.MonitorType;

public abstract class FpsModel extends EventInfo {
   public FpsModel() {
      super(MonitorType.FPS, null, null, 6, null);
   }
}

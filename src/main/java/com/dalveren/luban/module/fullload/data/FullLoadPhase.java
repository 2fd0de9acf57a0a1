/*
 * Names the three phases a full-load recording can enter; the constants carry no data.
 */
package com.dalveren.luban.module.fullload.data;

public enum FullLoadPhase {

  /**
   * 暂停打点
   */
  PAUSE,

  /**
   * 终止打点
   */
  STOP,

  /**
   * 销毁
   */
  DESTROY,
}

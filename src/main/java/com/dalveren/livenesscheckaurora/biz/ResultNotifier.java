/*
 * Passes a flow result to the host listener, together with the stored request code and session id
 * and a null description. For result 1 it also sends a monitor flow event that carries the
 * orchestrator's monitorExtra data. Every field is fixed at construction. A null listener only
 * skips the callback, and the monitor step still runs.
 */
package com.dalveren.livenesscheckaurora.biz;

import com.dalveren.iv.utils.Monitor;
import com.dalveren.livenesscheckaurora.LivenessCheckListener;

public final class ResultNotifier implements NewLcFlowHandler.ResultFlowContext {

  public final NewLcFlowHandler orchestrator;
  public final LivenessCheckListener userListener;
  public final int requestCode;
  public final String sessionId;
  public final String productLine;
  public final String userId;

  public ResultNotifier(NewLcFlowHandler orchestrator,
      LivenessCheckListener userListener,
      int requestCode,
      String sessionId,
      String productLine,
      String userId) {
    this.orchestrator = orchestrator;
    this.userListener = userListener;
    this.requestCode = requestCode;
    this.sessionId = sessionId;
    this.productLine = productLine;
    this.userId = userId;
  }

  @Override
  public void notifyResult(int result) {
    if (userListener != null) {
      userListener.onResult(requestCode, result, null, sessionId);
    }
    if (result == 1) {
      Monitor.monitorFlow(Monitor.MonitorType.MEMVIDEO, productLine, userId, "12.4.0", sessionId, "4",
          99999, orchestrator.monitorExtra);
    }
  }
}

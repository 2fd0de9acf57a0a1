package com.dalveren.luban.api.aptlog;

import java.util.List;

public interface LogTaskHandler {
  /**
   * Receives the log tasks the server handed out for this device; the list may be empty.
   */
  void handleTasks(List<LogTask> taskLists);
}

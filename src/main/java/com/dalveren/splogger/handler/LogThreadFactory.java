/*
 * Creates unstarted threads that run the given task, each named SPLoggerNew.
 */
package com.dalveren.splogger.handler;

import java.util.concurrent.ThreadFactory;

public final class LogThreadFactory implements ThreadFactory {

  @Override
  public final Thread newThread(Runnable r) {
    Thread thread = new Thread(r);
    thread.setName("SPLoggerNew");
    return thread;
  }
}

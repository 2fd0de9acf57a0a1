/*
 * Creates a thread for each given task and names every one ABT-Thread.
 */
package com.dalveren.abt;

import java.util.concurrent.ThreadFactory;

public final class AbtThreadFactory implements ThreadFactory {
   @Override
   public final Thread newThread(Runnable r) {
      return new Thread(r, "ABT-Thread");
   }
}

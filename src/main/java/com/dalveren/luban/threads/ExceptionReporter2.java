/*
 * Forwards errors to one static, optional handler; while it is unset, reportError does nothing.
 * Anything thrown during forwarding is swallowed unless it is a WrappedException. That wrapper is
 * rethrown, so it is the only throwable that can escape reportError.
 */
package com.dalveren.luban.threads;

public final class ExceptionReporter2
{
  public static ErrorHandler errorHandler;
  
  public static void reportError(Throwable error)
  {
    WrappedException localWrappedException = null;
    try
    {
      ErrorHandler handler = errorHandler;
      if (handler != null) {
        ((com.facebook.appevents.ApmErrorHandler)handler).c(error);
      }
    }
    catch (Throwable t)
    {
      boolean bool = t instanceof WrappedException;
      if (bool) {
        localWrappedException = (WrappedException)t;
      }
      if (localWrappedException == null) {
        return;
      }
      throw localWrappedException;
    }
  }
  
  public static abstract interface ErrorHandler {}
  
  public static final class WrappedException
    extends RuntimeException
  {
    public WrappedException(Throwable cause)
    {
      super(cause);
    }
  }
}

/*
 * A Kotlin Function1 callback bound to a target object and an exception. When invoked with false,
 * it finds the target's declared onNativeException(Exception) by reflection and calls it. Any
 * reflection or invocation failure is logged under the tag "safemode".
 */
package com.dalveren.app.asm.fix.rn;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function1;

/**
 * 参数为 false 时, 通过反射调用 target 的 onNativeException(Exception) 转交异常.
 */
public final class SafeModeInvoker implements Function1 {
  public final Object target;
  public final Exception exception;
  public SafeModeInvoker(Object target, Exception exception) {
    this.target = target;
    this.exception = exception;
  }

  @Override
  public Object invoke(Object hit) {
    // hit must be a non-null Boolean. A null or another type throws here, outside the try.
    if (!((Boolean) hit)) {
      try {
        Class<?> aClass = target.getClass();
        // getDeclaredMethod searches only the target's runtime class, not its superclasses.
        Method onNativeExceptionMethod = aClass.getDeclaredMethod("onNativeException", new Class[]{Exception.class});
        onNativeExceptionMethod.setAccessible(true);
        onNativeExceptionMethod.invoke(target, exception);
      } catch (Exception exception) {
        com.tencent.mars.xlog.a_2.b("safemode", exception.getMessage(), exception);
      }
    }
    return null;
  }
}

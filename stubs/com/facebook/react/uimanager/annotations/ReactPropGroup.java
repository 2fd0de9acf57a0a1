// Stand-in for React Native's com.facebook.react.uimanager.annotations.ReactPropGroup: marks a setter for a group of props.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactPropGroup {
    String USE_DEFAULT_TYPE = "__default_type__";

    String[] names();

    String customType() default USE_DEFAULT_TYPE;

    double defaultDouble() default Double.NaN;

    float defaultFloat() default Float.NaN;

    int defaultInt() default 0;

    long defaultLong() default 0L;
}

package com.dalveren.shpssdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained marker for fields and methods, carrying a required value
 * and optional additional tags.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ReflectionHint {
    /**
     * Optional additional entries.
     */
    String[] tags() default {};

    // Required, since it has no default, so every use of the annotation must supply it.
    String value();
}

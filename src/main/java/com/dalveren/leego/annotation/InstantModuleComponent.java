package com.dalveren.leego.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an instant module class; value is the name JS looks the module up by. Kept at run time,
 * because the module registry reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InstantModuleComponent {
    String value();
}

/*
 * Adapts a Kotlin two-argument function to a Java Comparator: each compare call runs the function
 * and takes its Number result as an int.
 */
package com.dalveren.app.ui.gallery.helper;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class FunctionComparator implements Comparator {
    public final Function2 function;

    public FunctionComparator(Function2 function2) {
        this.function = function2;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((Number) this.function.invoke(obj, obj2)).intValue();
    }
}

/*
 * Holds one shared static Boolean, which starts out as null.
 */
package com.dalveren.app.asm.fix.androidx;

public final class FlagHolder {
    public static Boolean flag;
}

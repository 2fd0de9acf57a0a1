/*
 * Abstract base class with no members; only subclasses can be instantiated.
 */
package com.dalveren.luban.module.react;

public abstract class ReactMonitorBase {
}

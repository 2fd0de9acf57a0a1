/*
 * Abstract generic subclass of BaseTarget that declares no members of its own.
 */
package com.dalveren.core.imageloader.target;

public abstract class GenericTarget<T> extends BaseTarget<T> {
}

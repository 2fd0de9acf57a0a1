package com.dalveren.leego.render.common;

/**
 * Holds something (a JS callback) that must be given back when its owner no longer needs it.
 */
public interface IReleaseable {

    void release();
}

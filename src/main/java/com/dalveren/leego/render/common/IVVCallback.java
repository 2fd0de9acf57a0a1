package com.dalveren.leego.render.common;

/**
 * A callback that the page or a script hands to a view: called with the event's arguments, it
 * returns its answer (or null).
 */
public interface IVVCallback {
    Object call(Object... params);
}

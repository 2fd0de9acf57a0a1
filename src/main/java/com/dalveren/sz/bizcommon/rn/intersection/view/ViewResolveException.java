package com.dalveren.sz.bizcommon.rn.intersection.view;

/**
 * Thrown when a container id cannot be resolved to a native view.
 */
public class ViewResolveException extends Exception {

    public ViewResolveException(String message) {
        super(message);
    }
}

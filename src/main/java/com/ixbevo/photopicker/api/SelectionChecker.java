/*
 * Reports, through one boolean, whether selection is allowed.
 */
package com.ixbevo.photopicker.api;

public interface SelectionChecker {
    boolean isSelectable();
}

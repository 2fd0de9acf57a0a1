/*
 * Single-method contract for objects that RefreshableRegistry holds by key.
 */
package com.dalveren.app.dynamic.refresh;

public interface Refreshable {
    void refresh();
}

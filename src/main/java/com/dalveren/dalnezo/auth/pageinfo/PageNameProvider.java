/*
 * Lets a page supply a non-null page name string to callers.
 */
package com.dalveren.dalnezo.auth.pageinfo;

import org.jetbrains.annotations.NotNull;

public interface PageNameProvider {
    @NotNull String getPageName();
}

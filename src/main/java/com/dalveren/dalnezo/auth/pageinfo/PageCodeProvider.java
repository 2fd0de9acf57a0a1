/*
 * Lets a page supply a non-null page code string to callers.
 */
package com.dalveren.dalnezo.auth.pageinfo;

import org.jetbrains.annotations.NotNull;

public interface PageCodeProvider {
    @NotNull String getPageCode();
}

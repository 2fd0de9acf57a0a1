/*
 * Generic holder exposing a mutable LinkedList of items; it adds no ordering rules or locking of
 * its own.
 */
package com.dalveren.luban.common.utils.page;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public final class PageStack<T> {

    @NotNull
    public final LinkedList<T> items = new LinkedList<>();
}

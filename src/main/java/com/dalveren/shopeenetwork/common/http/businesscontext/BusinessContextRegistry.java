/*
 * Contract for a registry of ConnectionListener contexts: a non-null list to read and a way to add
 * one listener.
 */
package com.dalveren.shopeenetwork.common.http.businesscontext;

import com.dalveren.shopeenetwork.common.ConnectionListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BusinessContextRegistry {

    @NotNull
    List<ConnectionListener> getContexts();

    void addContext(@NotNull ConnectionListener listener);
}

/*
 * Defines two shared constant lists of AppSource values, built once when the class loads through
 * Kotlin's listOf.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import com.ixbevo.network.gateway.api.AppSource;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ApiTypeLists {

    /**
     * Contains all three sources, in the order written.
     */
    @NotNull
    public static final List<AppSource> allApiTypes = CollectionsKt.listOf(new AppSource[]{
            AppSource.SHOPEE,
            AppSource.SHOPEE_PAY,
            AppSource.SHOPEE_SELLER
    });

    /**
     * The same as allApiTypes without its last entry, so it holds two sources.
     */
    @NotNull
    public static final List<AppSource> shopeeApiTypes = CollectionsKt.listOf(new AppSource[]{
            AppSource.SHOPEE,
            AppSource.SHOPEE_PAY
    });

}

/*
 * Looks up a CustomSpan dashboard by a non-null name.
 */
package com.dalveren.luban.api.custom;

import com.dalveren.luban.module.custom.data.customdashboard.CustomSpan;

import org.jetbrains.annotations.NotNull;

public interface CustomDashboardProvider {

    CustomSpan getDashboard(@NotNull String name);

}

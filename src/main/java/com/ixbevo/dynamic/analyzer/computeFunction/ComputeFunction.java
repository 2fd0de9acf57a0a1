/*
 * Named computation with a type support check, giving a Long from source, sourceBak and param.
 */
package com.ixbevo.dynamic.analyzer.computeFunction;

import org.jetbrains.annotations.NotNull;

public interface ComputeFunction {

	@NotNull
	String getName();

	Long compute(@NotNull Object source, Object sourceBak , @NotNull String param);

	boolean supports(@NotNull String type);
}

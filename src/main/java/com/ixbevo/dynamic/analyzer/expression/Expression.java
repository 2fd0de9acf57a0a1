/*
 * Computes left and right JSON values from the parent and current objects, and gives a non-null
 * list of ComputeValue entries.
 */
package com.ixbevo.dynamic.analyzer.expression;

import com.google.gson.JsonElement;
import com.ixbevo.dynamic.analyzer.computevalue.ComputeValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Expression {

    JsonElement computeLeft(Object parent, Object current);

    JsonElement computeRight(Object parent, Object current);

    @NotNull List<ComputeValue> getComputeValues();
}

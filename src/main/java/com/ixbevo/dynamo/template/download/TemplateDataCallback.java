package com.ixbevo.dynamo.template.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Receives the outcome of a template data request: whether the data was stored, and a result code
 * (0 on success, an error code otherwise).
 */
public interface TemplateDataCallback extends Function2<Boolean, Integer, Unit> {
}

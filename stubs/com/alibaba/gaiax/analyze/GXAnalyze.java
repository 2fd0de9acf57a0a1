// Stand-in for GaiaX's expression analyser (com.alibaba.gaiax.analyze.GXAnalyze), whose evaluator is
// native in the real library. It shares the value handles and the Java evaluator of the dre copy
// (com.alibaba.gaiax.analyze.dre.GXAnalyze): values made here are handles there, a(handle) gives
// them back as this package's value classes, and getResult evaluates with the registered
// IComputeExtend answering paths and functions.
package com.alibaba.gaiax.analyze;

import androidx.transition.j;
import androidx.transition.q;

import com.alibaba.gaiax.analyze.dre.DreAnyValue;
import com.alibaba.gaiax.analyze.dre.DreBooleanValue;
import com.alibaba.gaiax.analyze.dre.DreFloatValue;
import com.alibaba.gaiax.analyze.dre.DreLongValue;
import com.alibaba.gaiax.analyze.dre.DreRawValue;
import com.alibaba.gaiax.analyze.dre.DreStringValue;

public final class GXAnalyze {

    public interface IComputeExtend {
        long computeFunctionExpression(String functionName, long[] params);

        long computeValueExpression(String valuePath, Object data);
    }

    private final com.alibaba.gaiax.analyze.dre.GXAnalyze analyze = new com.alibaba.gaiax.analyze.dre.GXAnalyze();

    public GXAnalyze() {
        analyze.initGXAnalyze();
    }

    public void initComputeExtend(final IComputeExtend extend) {
        analyze.initComputeExtend(new com.alibaba.gaiax.analyze.dre.GXAnalyze.IComputeExtend() {
            @Override
            public long computeFunctionExpression(String functionName, long[] params) {
                return extend.computeFunctionExpression(functionName, params);
            }

            @Override
            public long computeValueExpression(String valuePath, Object data) {
                return extend.computeValueExpression(valuePath, data);
            }
        });
    }

    /** Evaluates the expression against data (see the dre analyser for the syntax). */
    public Object getResult(Object expression, Object data) {
        return analyze.getResult(expression, data);
    }

    public static long createValueFloat64(float value) {
        return com.alibaba.gaiax.analyze.dre.GXAnalyze.createValueFloat64(value);
    }

    public static long createValueString(String value) {
        return com.alibaba.gaiax.analyze.dre.GXAnalyze.createValueString(value);
    }

    public static long createValueBool(boolean value) {
        return com.alibaba.gaiax.analyze.dre.GXAnalyze.createValueBool(value);
    }

    public static long createValueLong(long value) {
        return com.alibaba.gaiax.analyze.dre.GXAnalyze.createValueLong(value);
    }

    public static long createValueNull() {
        return com.alibaba.gaiax.analyze.dre.GXAnalyze.createValueNull();
    }

    public static long createValueMap(Object value) {
        return com.alibaba.gaiax.analyze.dre.GXAnalyze.createValueMap(value);
    }

    public static long createValueArray(Object value) {
        return com.alibaba.gaiax.analyze.dre.GXAnalyze.createValueArray(value);
    }

    /** The value a handle stands for, as this package's value class; null for an unknown handle. */
    public static j a(long handle) {
        q value = com.alibaba.gaiax.analyze.dre.GXAnalyze.wrapAsGXValue(handle);
        if (value == null) {
            return null;
        }
        Object raw = value.c();
        if (value instanceof DreStringValue) return new g((String) raw);
        if (value instanceof DreFloatValue) return new d(raw == null ? null : ((Number) raw).floatValue());
        if (value instanceof DreLongValue) {
            LongValue longValue = new LongValue();
            longValue.value = raw == null ? null : ((Number) raw).longValue();
            return longValue;
        }
        if (value instanceof DreBooleanValue) return new BooleanValue(Boolean.TRUE.equals(raw));
        if (value instanceof DreAnyValue) return new e(raw);
        if (value instanceof DreRawValue) return new a_2(raw);
        return new NullValue();
    }

    /** The same as a(handle). */
    public static j wrapAsGXValue(long handle) {
        return a(handle);
    }

    public static void releaseGXValue(long handle) {
        com.alibaba.gaiax.analyze.dre.GXAnalyze.releaseGXValue(handle);
    }
}

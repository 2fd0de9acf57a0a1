package com.ixbevo.dynamic.analyzer.expression.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.internal.LazilyParsedNumber
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.AnalyzerException
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.analyzer.computeFunction.ComputeFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.AlipayAcceptanceMarkLogosFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.CompareWithServerTimestampFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.DisplayLimitEnableFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.EnvFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.FindIndexFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.GenerateUniqueIdFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.GetDataFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.GetLanguageFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.GetMultiRedDotStatusFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.GetServerTimestampFunction
import com.ixbevo.dynamic.analyzer.computeFunction.gaiax.SizeFunction
import com.ixbevo.dynamic.analyzer.computevalue.ComputeValue
import com.ixbevo.dynamic.analyzer.computevalue.common.CcmsValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.ExtValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.MetaValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.PoolValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.RootValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.SetValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.common.StoreValueComputer
import com.ixbevo.dynamic.analyzer.computevalue.gaiax.NotComputeValue
import com.ixbevo.dynamic.analyzer.expression.BaseDUExpression
import java.math.BigDecimal

object GXAnalyzeWrapper2 : BaseDUExpression() {

    private val gaiaxAnalyze = GXAnalyze()

    override val computeValues: List<ComputeValue> = listOf(
        NotComputeValue(this),
        ExtValueComputer(),
        PoolValueComputer(),
        MetaValueComputer(),
        SetValueComputer(),
        StoreValueComputer(),
        CcmsValueComputer(),
        RootValueComputer()
    )

    private val computeFunctions: List<ComputeFunction> = listOf(
        SizeFunction(),
        EnvFunction(),
        DisplayLimitEnableFunction(this),
        CompareWithServerTimestampFunction(),
        FindIndexFunction(this),
        GetDataFunction(this),
        GetMultiRedDotStatusFunction(this),
        GetLanguageFunction(),
        GetServerTimestampFunction(),
        GenerateUniqueIdFunction(),
        AlipayAcceptanceMarkLogosFunction(this)
    )

    init {
        gaiaxAnalyze.initComputeExtend(object : GXAnalyze.IComputeExtend {

            override fun computeFunctionExpression(
                functionName: String,
                params: LongArray,
                source: Any?
            ): Long {
                return kotlin.runCatching {
                    computeFunctions.firstOrNull { it.supports(functionName) }
                        ?.compute(params, source, functionName)
                }.onFailure {
                    DynamicLogger.logError("GXAnalyzeWrapper", "computeFunctionExpression, error ", it)
                }.getOrNull() as? Long ?: 0
            }

            override fun computeValueExpression(valuePath: String, sourceData: Any?): Long {
                // "$$" refers to the source data itself
                if (valuePath == "$\$") {
                    return when (sourceData) {
                        is JsonArray -> {
                            GXAnalyze.createValueArray(sourceData)
                        }
                        is JsonObject -> {
                            GXAnalyze.createValueMap(sourceData)
                        }
                        else -> {
                            val errorMsg = "computeValueExpression, " +
                                    "expect source value, " +
                                    "but source is not Array or Map $sourceData"
                            DynamicLogger.logError(
                                "GXAnalyzeWrapper",
                                errorMsg,
                                AnalyzerException(errorMsg)
                            )
                            0L
                        }
                    }
                }

                val rawValue = kotlin.runCatching {
                    computeValues.firstOrNull { it.supports(valuePath) }
                        ?.compute(sourceData, valuePath)
                }.onFailure {
                    DynamicLogger.logError("GXAnalyzeWrapper", "computeValueExpression, error", it)
                }.getOrNull()

                val jsonElement = rawValue ?: return GXAnalyze.createValueNull()

                if (jsonElement !is JsonElement) {
                    val errorMsg = "computeValueExpression, error, " +
                            "expect JsonElement type, " +
                            "but got $rawValue"
                    DynamicLogger.logError("GXAnalyzeWrapper", errorMsg, AnalyzerException(errorMsg))
                    return GXAnalyze.createValueNull()
                }
                return when (jsonElement) {
                    is JsonNull -> {
                        GXAnalyze.createValueNull()
                    }
                    is JsonPrimitive -> {
                        if (jsonElement.isNumber) {
                            when (val numberValue = jsonElement.asNumber) {
                                is Int -> {
                                    GXAnalyze.createValueLong(numberValue.toLong())
                                }
                                is Float -> {
                                    GXAnalyze.createValueFloat64(numberValue.toFloat())
                                }
                                is Double -> {
                                    GXAnalyze.createValueFloat64(numberValue.toFloat())
                                }
                                is BigDecimal -> {
                                    GXAnalyze.createValueFloat64(numberValue.toFloat())
                                }
                                is Long -> {
                                    GXAnalyze.createValueLong(numberValue.toLong())
                                }
                                is LazilyParsedNumber -> {
                                    if (numberValue.toString().contains(".")) {
                                        GXAnalyze.createValueFloat64(numberValue.toFloat())
                                    } else {
                                        GXAnalyze.createValueLong(numberValue.toLong())
                                    }
                                }
                                else -> {
                                    with("computeValueNumber, error, Not recognize value = $numberValue") {
                                        DynamicLogger.logError(
                                            "GXAnalyzeWrapper",
                                            this,
                                            AnalyzerException(this)
                                        )
                                    }
                                    GXAnalyze.createValueNull()
                                }
                            }
                        } else if (jsonElement.isBoolean) {
                            GXAnalyze.createValueBool(jsonElement.asBoolean)
                        } else if (jsonElement.isString) {
                            val source = jsonElement.asString
                            GXAnalyze.createValueString(source)
                        } else {
                            with("createValuePrimitive, error, Not recognize value = $jsonElement") {
                                DynamicLogger.logError(
                                    "GXAnalyzeWrapper",
                                    this,
                                    AnalyzerException(this)
                                )
                            }
                            GXAnalyze.createValueNull()
                        }
                    }
                    is JsonObject -> {
                        GXAnalyze.createValueMap(jsonElement)
                    }
                    is JsonArray -> {
                        GXAnalyze.createValueArray(jsonElement)
                    }
                    else -> {
                        with("computeValueExpression, error, Not recognize value = $jsonElement") {
                            DynamicLogger.logError(
                                "GXAnalyzeWrapper",
                                this,
                                AnalyzerException(this)
                            )
                        }
                        GXAnalyze.createValueNull()
                    }
                }
            }

            override fun logError(errorMsg: String) {
                DynamicLogger.logError(
                    "GXAnalyzeWrapper",
                    "logError, $errorMsg",
                    AnalyzerException(errorMsg)
                )
            }
        })
    }

    override fun computeLeft(leftValuePath: Any?, source: Any?): JsonElement? {
        if (leftValuePath == null) {
            return null
        }

        return kotlin.runCatching {
            gaiaxAnalyze.getResult(leftValuePath, source) ?: return null
        }.onFailure {
            DynamicLogger.logError("GXAnalyzeWrapper", "value, error", it)
        }.getOrNull()?.let {
            if (it is JsonElement) {
                it
            } else {
                DynamicLogger.gson.toJsonTree(it)
            }
        }

    }

    fun evaluateString(expression: String, data: AnalyzerSourceData): String? {
        val result = computeRight(expression, data) ?: return null
        return if (result is JsonPrimitive) {
            result.asString
        } else {
            result.toString()
        }
    }

}

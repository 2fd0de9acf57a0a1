package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.wrapper.WrapperRegistry

/**
 * getLanguage() 函数实现 - 获取当前应用语言代码
 * 
 * 用法：
 * 1. 在 Gaiax 模板中使用 getLanguage() 获取当前应用语言
 * 2. 使用 languageProvider 获取语言信息
 */
class GetLanguageFunction : GaiaxComputeFunction {
    constructor() : super(null)
    override fun getName() = "getLanguage"
    override fun getFunctionId(): Int = 0
    
    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long? {
        // Get language from languageProvider
        val languageFromProvider = WrapperRegistry.getWrapper(source.duContext.accessKey).tertiaryHandler.key
        return GXAnalyze.createValueString(languageFromProvider)
    }
}

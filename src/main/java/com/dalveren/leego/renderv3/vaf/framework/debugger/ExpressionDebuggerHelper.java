/*
 * Walks a dotted binding expression through a JSON root, and only while the debug switch is on.
 * Each distinct expression is handled once, because the singleton keeps a set of seen expressions.
 * The synchronized method guards that set. Expressions containing ? or [ are set aside. The rest
 * lose their braces, @ and $ signs and are followed key by key for as long as the values are
 * nested objects.
 */
package com.dalveren.leego.renderv3.vaf.framework.debugger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ExpressionDebuggerHelper {

    @NotNull
    public static final ExpressionDebuggerHelper INSTANCE = new ExpressionDebuggerHelper();

    /*
    正则表达式上报校验
    */
    @NotNull
    private static final Set<String> expressionSet = new LinkedHashSet<>();
    public final synchronized void recordError(
            String expr,
            JSON thisValue
    ) {
        if (!DREDebugUtil.INSTANCE.getEnable()) return;
        if (expr == null) {
            return;
        }
        if (expressionSet.contains(expr)) {
            return;
        }
        //最多存储1000条正则表达式缓存
        if (expressionSet.size() > 1000) {
            // The check is > 1000, so the set can hold 1001 entries before it is emptied. Emptying
            // it forgets every expression, so all of them can be handled again.
            expressionSet.clear();
        }
        // The expression is recorded before the JSON and ? or [ checks, so a rejected expression
        // is never retried either.
        expressionSet.add(expr);
        if (!(thisValue instanceof JSONObject)) {
            // 若是正则表达式的根节点内容，不是json对象，即是非法结构，直接跳出
            return;
        }
        if (StringsKt.contains(expr, "?", false)
                || StringsKt.contains(expr, "[", false)) {
            // 包含 中括号 ? : 的正则表达式，暂不做处理
            return;
        }
        // Example: ${data.title} becomes data.title, which splits into data and title.
        String hpExpr = new Regex("([{}@$])").replace(expr, "");
        List<String> expressionSplit = StringsKt.split(hpExpr, new String[]{"."}, false, 0);
        String errorKey = "";
        for (String key : expressionSplit) {
            if (!(thisValue instanceof JSONObject)) {
                break;
            }
            JSONObject currentThisValue = (JSONObject) thisValue;
            Object value = currentThisValue.get(key);
            // Only a Map value keeps the walk going, so errorKey ends as the longest prefix whose
            // values are objects. For data.title, with data an object and title a string, errorKey
            // ends as data.
            thisValue = value instanceof Map ? currentThisValue.getJSONObject(key) : null;
            if (thisValue == null) {
                break;
            }
            if (errorKey.length() == 0) {
                errorKey = key;
            } else {
                errorKey = errorKey + "." + key;
            }
        }

        if (errorKey.length() == 0) {
            String rootKey = expressionSplit.get(0);
        }
    }

    private ExpressionDebuggerHelper() {}
}

/*
 * String helpers that remove the layout characters people type around phone digits before parsing.
 */
package com.dalveren.phonenumber

import java.util.Stack

/**
 * Spaces always go; parentheses go only when they pair up, which a stack checks: "(011) 4567"
 * gives "0114567", while "(011 4567" or ")(" keeps its parentheses.
 */
fun String.stripFormatting(): String {
    val stringBuilder = StringBuilder()
    val stack = Stack<Char>()
    for (i in 0 until this.length) {
        val c = this[i]
        if (c != ' ') {
            stringBuilder.append(c)
        }
        if (c == '(') {
            stack.push('(')
        } else if (c == ')') {
            if (stack.isEmpty() || stack.peek() != '(') {
                stack.push(')')
            } else {
                stack.pop()
            }
        }
    }
    if (stack.isEmpty()) {
        val str2 = stringBuilder.toString()
        stringBuilder.setLength(0)
        for (j in 0 until str2.length) {
            val c2 = str2[j]
            if (c2 != '(' && c2 != ')') {
                stringBuilder.append(c2)
            }
        }
    }
    return stringBuilder.toString()
}

/**
 * Keeps only what follows the first ')', so "(011) 4567" gives " 4567" and a string with no ')'
 * gives "".
 */
fun String.stripAreaCodeParens(): String {
    val stringBuilder = StringBuilder()
    var code = false
    for (i in 0 until this.length) {
        val c = this[i]
        if (code) {
            stringBuilder.append(c)
        }
        if (c == ')') {
            code = true
        }
    }
    return stringBuilder.toString()
}

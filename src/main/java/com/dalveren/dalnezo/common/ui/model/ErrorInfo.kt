/*
 * Holds an integer error code and its message, both fixed once the object is built.
 */
package com.dalveren.dalnezo.common.ui.model

class ErrorInfo(val code: Int, val msg: String)

package com.dalveren.luban.common.utils.extra

import java.io.BufferedWriter

/**
 * Writes content through the given writer; its objects are handed to the file write helpers.
 */
internal interface Writer : (BufferedWriter) -> Unit

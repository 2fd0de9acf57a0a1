@file:JvmName("TrimmedText")

package com.dalveren.app.ext

import com.ixbevo.merge_common.ui.edittext.SppTextInputLayout

/** The text typed into this layout, without leading and trailing blanks ("" when it has no field). */
internal fun SppTextInputLayout.getTrimmedText(): String = TextInputExt.getTrimmedText(this)

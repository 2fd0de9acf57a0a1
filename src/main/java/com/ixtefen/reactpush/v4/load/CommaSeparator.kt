/*
 * Ignores its input string and always returns a comma followed by a space.
 */
package com.ixtefen.reactpush.v4.load

object CommaSeparator : (String) -> CharSequence {

    override fun invoke(it: String): CharSequence {
        return ", "
    }

}

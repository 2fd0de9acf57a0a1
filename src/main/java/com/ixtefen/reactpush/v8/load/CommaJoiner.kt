package com.ixtefen.reactpush.v8.load

// Returns the ", " separator for any item.
object CommaJoiner : (String) -> String { override fun invoke(s: String) = ", " }

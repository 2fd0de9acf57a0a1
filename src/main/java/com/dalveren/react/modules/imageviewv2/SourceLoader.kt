/*
 * Defers resolving a source string through the view until invoked, passing the callback along.
 */
package com.dalveren.react.modules.imageviewv2

class SourceLoader(
    val view: ShopeeImageView,
    val source: String,
    val headers: ImageAccessedCallback?,
) : () -> Any? {
    override fun invoke(): Any? {
        return view.resolveSourceUrl(source, headers)
    }
}

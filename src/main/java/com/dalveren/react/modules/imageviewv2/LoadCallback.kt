/*
 * Reloads the view when a background step reports true and ignores any false result.
 */
package com.dalveren.react.modules.imageviewv2

class LoadCallback(val view: ShopeeImageView) : (Any?) -> Unit {
    override fun invoke(ok: Any?) {
        if (ok as Boolean) {
            view.dirty = true
            view.loadImage()
        }
    }
}

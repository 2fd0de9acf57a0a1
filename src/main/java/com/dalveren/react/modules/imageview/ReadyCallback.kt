/*
 * On a true result, flags the owner for reload and reapplies its image request; false is ignored.
 */
package com.dalveren.react.modules.imageview

class ReadyCallback(val owner: ReactImageView2):(Boolean)->Unit{
    override fun invoke(ready: Boolean) {
        if (ready) {
            owner.needsReload = true;
            owner.applyImageRequest();
        }
    }
}

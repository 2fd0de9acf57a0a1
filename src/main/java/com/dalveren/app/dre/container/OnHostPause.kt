/*
 * Forwards a host pause to the given DRE container.
 */
package com.dalveren.app.dre.container

internal object OnHostPause : (DREContainer) -> Unit {
    override fun invoke(dre: DREContainer) = dre.onHostPause()
}

/*
 * Forwards a host resume to the given DRE container.
 */
package com.dalveren.app.dre.container

internal object OnHostResume : (DREContainer) -> Unit {
    override fun invoke(dre: DREContainer) = dre.onHostResume()
}

/*
 * EsimAddon subclass that just hands the given EsimProvider to its superclass.
 */
package com.dalveren.addons.esim.impl

import com.dalveren.addons.esim.EsimAddon
import com.dalveren.addons.esim.EsimProvider

class DirectInstallEsimProvider(
    provider: EsimProvider
) : EsimAddon(provider)

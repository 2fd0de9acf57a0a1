/*
 * EsimAddonV2 built around any given EsimProvider, adding no behavior of its own.
 */
package com.dalveren.addons.esim.impl

import com.dalveren.addons.esim.EsimAddonV2
import com.dalveren.addons.esim.EsimProvider

class BasicEsimProvider(
    provider: EsimProvider
) : EsimAddonV2(provider)

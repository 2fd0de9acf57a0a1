package com.dalveren.addon.printer.impl

import com.dalveren.addon.printer.PrinterAddon

/**
 * A printer module to print documents
 */
class DefaultPrintService(
    provider: ActivityPrintService
) : PrinterAddon(provider)

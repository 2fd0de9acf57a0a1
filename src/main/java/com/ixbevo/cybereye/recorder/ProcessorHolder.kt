/*
 * Keeps a BatchProcessor but exposes it only as a ResultProcessor.
 */
package com.ixbevo.cybereye.recorder

import com.ixbevo.cybereye.processor.BatchProcessor
import com.ixbevo.cybereye.processor.ResultProcessor

class ProcessorHolder(processor: BatchProcessor) {
    val processor: ResultProcessor = processor
}

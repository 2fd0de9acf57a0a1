/*
 * Holds the virtual and real view creation counts that go with each GC report.
 */
package com.dalveren.leego.renderv3.vaf.perf

data class Creations(val virtualViewCreationCount: Int, val realViewCreationCount: Int)

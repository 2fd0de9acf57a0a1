package com.dalveren.luban.module.koom.business.dump

/**
 * The strip side of a KOOM dump: hprofName tells the native hook of koom-java (loaded by
 * NativeDumpHandler) which hprof file to write in stripped form during the next dump.
 */
class StripHprofHeapDumper {

  external fun hprofName(name: String)
}

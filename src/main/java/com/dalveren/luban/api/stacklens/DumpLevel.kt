package com.dalveren.luban.api.stacklens

/**
 * The sampling level a stack dump is asked at (StackLensModuleApi.dump). The levels themselves
 * are in no file, and nothing implements the module yet.
 */
class DumpLevel

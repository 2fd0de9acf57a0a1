package com.dalveren.app.safemode.data.model

/** One command, such as "relaunch" or "clean", with its arguments. */
class ExecutionDto(val cmd: String, val args: Array<String>)

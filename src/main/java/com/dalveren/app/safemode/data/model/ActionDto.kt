package com.dalveren.app.safemode.data.model

/** Commands to run before, as, and after the action. */
class ActionDto(
    val before: Array<ExecutionDto>?,
    val execute: Array<ExecutionDto>?,
    val after: Array<ExecutionDto>?,
)

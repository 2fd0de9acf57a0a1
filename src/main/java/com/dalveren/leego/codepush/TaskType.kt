package com.dalveren.leego.codepush

/**
 * Kinds of code-push task; typeStr is the text of CPTask.type in the profile JSON.
 */
enum class TaskType(val typeStr: String) {
    /** A task that opens a DRE page (its interactive option marks one with a screen). */
    TYPE_DRE("dre")
}

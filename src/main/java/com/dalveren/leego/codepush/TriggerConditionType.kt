package com.dalveren.leego.codepush

/**
 * The trigger condition types a profile sorts its tasks by (CPProfile.parseTasks); value is the
 * text of TriggerCondition.type in the profile JSON.
 */
enum class TriggerConditionType(val value: String) {
    TYPE_IMMEDIATE("immediate"),
    TYPE_SAFE_MODE("safeMode"),
    TYPE_TRIGGER_RN_EXCEPTION("rnException"),
    TYPE_ACTIVITY_RESUME("activityResume"),
    TYPE_APP_FOREGROUND("appForeground"),
    TYPE_APP_BACKGROUND("appBackground")
}

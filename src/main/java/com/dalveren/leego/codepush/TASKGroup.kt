package com.dalveren.leego.codepush

/**
 * The groups a profile sorts its code-push tasks into, by when they run: at once, in safe mode,
 * when a React Native exception matches, or at a step of the app's life cycle.
 */
enum class TASKGroup {
    TASK_GROUP_IMMEDIATE,
    TASK_GROUP_SAFE_MODE,
    TASK_GROUP_TRIGGER_RN_EXCEPTION,
    TASK_GROUP_ACTIVITY_RESUME,
    TASK_GROUP_APP_FOREGROUND,
    TASK_GROUP_APP_BACKGROUND
}

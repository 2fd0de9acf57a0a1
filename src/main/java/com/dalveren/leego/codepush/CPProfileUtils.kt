/*
 * Turns an asset's profile text into a CPProfile and answers questions about the state of its
 * tasks. parseProfile reads the text and accepts it only when supportCPProfileVersion finds the
 * expected protocol version. The status checks each walk one task list of the profile and read the
 * hasExecute and completedSuccess flags that task runs set, and the aggregate checks combine a
 * synchronous list with an unsynchronous one. The remaining helpers classify a single CPTask by
 * trigger type, re-run rule and invalidate condition. All the @Synchronized functions share one
 * lock, the file's generated class, not the profile instance.
 */
package com.dalveren.leego.codepush

import android.text.TextUtils
import com.google.gson.Gson
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.packagemanager.util.getProfileStr
import org.json.JSONObject

/** Log tag of the code-push profile helpers below. */
private const val TAG = "CodePush-CPProfileUtils"

/**
 * Returns null for an empty profile, an unsupported protocol version or any parse failure.
 * Exceptions are not thrown but passed to the exception handler registered under the default
 * namespace key, if there is one.
 */
fun parseProfile(dreAsset: DREAsset): CPProfile? {
    try {
        val profileStr = getProfileStr(dreAsset)
        // The null test after isEmpty lets the compiler treat profileStr as non-null below.
        if (TextUtils.isEmpty(profileStr) || profileStr == null) {
            return null
        }

        val supportCPProfileVersion = supportCPProfileVersion(profileStr)
        HMLog.d(TAG, "parseProfile supportCPProfileVersion $supportCPProfileVersion")

        if (!supportCPProfileVersion) {
            return null
        }

        val gson = Gson()
        val profile = gson.fromJson(profileStr, CPProfile::class.java)
        // Keeps the exact source text on the profile, since Gson builds the object from the text
        // but does not keep the text itself.
        profile?.orgStr = profileStr
        return profile
    } catch (e: Exception) {
        val exception = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
        exception?.onException(e)
    }
    return null
}

/**
 * Reads only the protocol version field, defaulting to 0 when it is missing. Text that is not a
 * JSON object, or that carries another version, gives false rather than an exception.
 */
fun supportCPProfileVersion(profile: String): Boolean {
    if (TextUtils.isEmpty(profile)) return false

    try {
        val jsonObject = JSONObject(profile)
        val version = jsonObject.optInt(CPProfile.PROTOCOL_VERSION_KEY, 0)
        if (CPProfile.PROTOCOL_VERSION == version) {
            return true
        }
    } catch (e: Exception) {
    }
    return false
}


/**
 * 哪些 Task 的执行结果决定了 Task 的有效性
 */
@Synchronized
fun CPProfile.isImmediateTasksCompletedSuccess(): Boolean {
    // True only when neither immediate list holds a task that ran and failed. Tasks not yet run do
    // not count against the result.
    val synchronousCompletedSuccess = isSynchronousImmediateTasksCompletedSuccess()
    val unsynchronousCompletedSuccess = isUnsynchronousImmediateTasksCompletedSuccess()
    return synchronousCompletedSuccess && unsynchronousCompletedSuccess
}

/**
 * 哪些 Task 的执行结果决定了 Task 的有效性
 */
@Synchronized
fun CPProfile.isImmediateTasksExecuted(): Boolean {
    // True only when every task in both immediate lists has run, whatever its outcome. Empty lists
    // count as run.
    val synchronousExecuted = isSynchronousImmediateTasksExecuted()
    val unsynchronousExecuted = isUnsynchronousImmediateTasksExecuted()
    return synchronousExecuted && unsynchronousExecuted
}

@Synchronized
fun CPProfile.isUnsynchronousImmediateTasksCompletedSuccess(): Boolean {
    // Skips tasks not yet run and tasks that ran successfully, so only a task that ran and failed
    // returns false. For example, A ran ok, B not run and C ran and failed gives false at C, while
    // A and B alone give true. An empty list gives true.
    for (task in unSynchronousImmediateTasks) {
        if (task.hasExecute && task.completedSuccess || !task.hasExecute) {
            continue
        }
        //有一个结果为 false 则返回结果
        if (!task.completedSuccess && task.hasExecute) {
            return false
        }
    }
    return true
}

@Synchronized
fun CPProfile.isUnsynchronousImmediateTasksExecuted(): Boolean {
    var unExecute2 = false
    // Any task still waiting makes the list count as not executed, and an empty list counts as
    // executed.
    for (task in unSynchronousImmediateTasks) {
        if (!task.hasExecute) {
            unExecute2 = true
            break
        }
    }
    return !unExecute2
}

@Synchronized
fun CPProfile.isSynchronousImmediateTasksCompletedSuccess(): Boolean {
    var isCompletedSuccess = true
    // Same rule as the unsynchronous check: only a task that ran and failed returns false.
    for (task in synchronousImmediateTasks) {
        if (task.hasExecute && task.completedSuccess || !task.hasExecute) {
            continue
        }
        //有一个结果为 false 则返回结果
        if (!task.completedSuccess && task.hasExecute) {
            return false
        }
    }
    return isCompletedSuccess
}

/**
 * 哪些 Task 的执行结果决定了 Task 的有效性
 */
@Synchronized
fun CPProfile.isSynchronousImmediateTasksExecuted(): Boolean {
    var unExecute2 = false
    // Same rule as the unsynchronous check: the first task that has not run gives false.
    for (task in synchronousImmediateTasks) {
        if (!task.hasExecute) {
            unExecute2 = true
            break
        }
    }
    return !unExecute2
}
@Synchronized
fun CPProfile.isRNExceptionTasksCompletedSuccess(): Boolean {
    // Both RN exception lists must be free of tasks that ran and failed.
    return isSynchronousRNExceptionTasksCompletedSuccess() && isUnSynchronousRNExceptionTasksCompletedSuccess()
}

@Synchronized
fun CPProfile.isRNExceptionTasksExecuted(): Boolean {
    // Both RN exception lists must have every task run.
    return isSynchronousRNExceptionTasksExecuted() && isUnSynchronousRNExceptionTasksExecuted()
}

@Synchronized
fun CPProfile.isUnSynchronousRNExceptionTasksCompletedSuccess(): Boolean {
    var isCompletedSuccess = true
    // Only a task that ran and failed returns false; pending tasks are skipped.
    for (task in unSynchronousTriggerRNExceptionTasksCurrent) {
        if (task.hasExecute && task.completedSuccess || !task.hasExecute) {
            continue
        }
        //有一个结果为 false 则返回结果
        if (!task.completedSuccess && task.hasExecute) {
            return false
        }
    }
    return isCompletedSuccess
}

@Synchronized
fun CPProfile.isUnSynchronousRNExceptionTasksExecuted(): Boolean {
    var unExecute2 = false
    // The first task in this list that has not run gives false.
    for (task in unSynchronousTriggerRNExceptionTasksCurrent) {
        if (!task.hasExecute) {
            unExecute2 = true
            break
        }
    }
    return !unExecute2
}

@Synchronized
fun CPProfile.isSynchronousRNExceptionTasksCompletedSuccess(): Boolean {
    var isCompletedSuccess = true
    // Only a task that ran and failed returns false; pending tasks are skipped.
    for (task in synchronousTriggerRNExceptionTasksCurrent) {
        if (task.hasExecute && task.completedSuccess || !task.hasExecute) {
            continue
        }
        //有一个结果为 false 则返回结果
        if (!task.completedSuccess && task.hasExecute) {
            return false
        }
    }
    return isCompletedSuccess
}

@Synchronized
fun CPProfile.isSynchronousRNExceptionTasksExecuted(): Boolean {
    var unExecute2 = false
    // The first task in this list that has not run gives false.
    for (task in synchronousTriggerRNExceptionTasksCurrent) {
        if (!task.hasExecute) {
            unExecute2 = true
            break
        }
    }
    return !unExecute2
}

@Synchronized
fun CPProfile.isTasksExecuted(taskIdsInExecuteGroup: List<String>): Boolean {
    var isExecuted = true
    for (id in taskIdsInExecuteGroup) {
        val cpTaskList = ArrayList<CPTask>()
        for (task in tasks) {
            if (task.id == id) {
                cpTaskList.add(task)
            }
        }
        if (cpTaskList.isNotEmpty() && cpTaskList[0].hasExecute) {
            continue
        }
        if (cpTaskList.isNotEmpty() && !cpTaskList[0].hasExecute) {
            HMLog.d(TAG, "isTasksExecuted false, task not Executed is ${cpTaskList[0].id}")
        }
        return false
    }
    return isExecuted
}

@Synchronized
fun CPProfile.isTasksExecutedCompletedSuccess(taskIdsInExecuteGroup: List<String>): Boolean {
    var isCompletedSuccess = true
    for (id in taskIdsInExecuteGroup) {
        val cpTaskList = ArrayList<CPTask>()
        for (task in tasks) {
            if (task.id == id) {
                cpTaskList.add(task)
            }
        }
        if (cpTaskList.isNotEmpty() && (cpTaskList[0].hasExecute && cpTaskList[0].completedSuccess)) {
            HMLog.d(TAG, "isTasksExecutedCompletedSuccess true, task success is ${cpTaskList[0].id}")
            continue
        }
        // a task that has not run yet does not fail the group
        if (cpTaskList.isNotEmpty() && (!cpTaskList[0].hasExecute || cpTaskList[0].completedSuccess)) {
            continue
        }
        if (cpTaskList.isNotEmpty() && (cpTaskList[0].hasExecute && !cpTaskList[0].completedSuccess)) {
            HMLog.d(TAG, "isTasksExecutedCompletedSuccess false, task not success is ${cpTaskList[0].id}")
        }
        // Reached when the first matching task ran and failed, or when no task carries the id.
        return false
    }
    return isCompletedSuccess
}

/**
 * A task runs again only when it is replicable; otherwise once.
 */
fun needExecute(task: CPTask): Boolean {
    // A replicable task is always due. A non-replicable one is due only until it has run once,
    // whatever the outcome.
    return task.replicable || !task.hasExecute
}

/**
 * Clears a task's last outcome before it runs again.
 */
fun resetExecuteResult(task: CPTask) {
    // Both flags go back to false, so the execution and success checks treat the task as pending
    // again.
    task.hasExecute = false
    task.completedSuccess = false
}

/**
 * A task stays valid until a version change of its invalidate condition names the running app,
 * React Native or DRE version.
 */
fun isValidate(task: CPTask, rnVersion: String?, appVersion: String?, dreVersion: String?): Boolean {
    // With no invalidate condition or no version change list, the task stays valid.
    val changes = task.invalidateCondition?.versionChanges ?: return true
    for (change in changes) {
        // An unknown change type maps to null and so never invalidates.
        val current = when (change.type) {
            "rn" -> rnVersion
            "app" -> appVersion
            "dre" -> dreVersion
            else -> null
        }
        // Matching is exact string equality, and an empty or null running version never matches.
        // For example, a change of type app with version 2.0 invalidates only when appVersion is
        // exactly 2.0.
        if (!TextUtils.isEmpty(current) && current == change.version) {
            HMLog.d(TAG, "isValidate false, task ${task.id} invalidated by $change")
            return false
        }
    }
    return true
}

fun isSynchronousTask(task: CPTask): Boolean = task.synchronous

/**
 * Each trigger predicate compares against the task's trigger type and is false when the task has
 * no trigger condition.
 */
fun isSafeModeTask(task: CPTask): Boolean =
    TriggerConditionType.TYPE_SAFE_MODE.value == task.triggerCondition?.type

fun isImmediateTask(task: CPTask): Boolean =
    TriggerConditionType.TYPE_IMMEDIATE.value == task.triggerCondition?.type

fun isTriggerRNExceptionTasks(task: CPTask): Boolean =
    TriggerConditionType.TYPE_TRIGGER_RN_EXCEPTION.value == task.triggerCondition?.type

fun isStandardLifeCycleTasksActivityResume(task: CPTask): Boolean =
    TriggerConditionType.TYPE_ACTIVITY_RESUME.value == task.triggerCondition?.type

fun isStandardLifeCycleTasksAppForeground(task: CPTask): Boolean =
    TriggerConditionType.TYPE_APP_FOREGROUND.value == task.triggerCondition?.type

fun isStandardLifeCycleTasksAppBackground(task: CPTask): Boolean =
    TriggerConditionType.TYPE_APP_BACKGROUND.value == task.triggerCondition?.type

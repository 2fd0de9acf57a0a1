/*
 * Holds an experiment group's nullable name, parameter, id and hotUpdate integer.
 */
package com.dalveren.abt.model

data class AbtV2Experiment(var groupName: String?, var parameter: String, var groupId: Long, var hotUpdate: Int)

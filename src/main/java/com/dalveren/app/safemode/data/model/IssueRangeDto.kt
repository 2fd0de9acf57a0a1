package com.dalveren.app.safemode.data.model

/** Where an issue applies: regions, and RN and app version ranges (null when not limited). */
class IssueRangeDto(val regions: Array<String>, val rnVersions: Range?, val appVersions: Range?)

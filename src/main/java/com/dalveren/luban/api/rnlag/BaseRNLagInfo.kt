package com.dalveren.luban.api.rnlag

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType

/**
 * The event that the RN lag module reports: an EventInfo of the RN_LAG monitor. The module's
 * RNLagInfo fills in its measurements and the config its extra info is sampled by.
 */
abstract class BaseRNLagInfo : EventInfo(MonitorType.RN_LAG)

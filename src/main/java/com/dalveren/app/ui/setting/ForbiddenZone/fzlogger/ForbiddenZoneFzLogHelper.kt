package com.dalveren.app.ui.setting.ForbiddenZone.fzlogger

import com.dalveren.fzlogger.FzLogHelper

/**
 * The log helper of the forbidden zone (the debug settings): its sections are the FzLogTag values.
 */
abstract class ForbiddenZoneFzLogHelper : FzLogHelper<FzLogTag>()

package com.dalveren.luban.module.custom.data.customdashboard

/**
 * Where a span link stands: not yet known, set up (INIT), started, ended. A span moves only
 * INIT -> START -> END (CustomSpan.updateLinkStatus).
 */
enum class SpanStage {
  UNKNOWN,
  INIT,
  START,
  END
}

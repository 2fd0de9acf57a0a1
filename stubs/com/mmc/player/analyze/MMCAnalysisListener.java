// Stand-in for the MMC player SDK's frame analysis listener (com.mmc.player.analyze.MMCAnalysisListener).
// The native renderer that would call it is not here, so nothing calls it.
package com.mmc.player.analyze;

public interface MMCAnalysisListener {
}

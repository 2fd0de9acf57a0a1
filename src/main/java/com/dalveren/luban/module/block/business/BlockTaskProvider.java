/*
 * Builds the block-monitor TaskProperty at priority 3 once, from the given or a default
 * BlockMonitor. Each createTask returns a new BlockTask sharing that property.
 */
package com.dalveren.luban.module.block.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class BlockTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    /**
     * The attribute flag is decided once per provider. A rate of 150 gives true with no draw, and
     * 0 gives false. A rate of 40 gives true only when SamplingHelper.a(100) returns less than 40.
     */
    public BlockTaskProvider(boolean isEnabled, CcmsApmConfig.BlockMonitor config) {
        int sampleRate;
        // attributes are always collected at a rate of 100 or more, never at 0 or less, otherwise sampled
        property = new TaskProperty(
                "BLOCK", 3, config != null ? config : new CcmsApmConfig.BlockMonitor(),
                isEnabled, false, true, true, null, false,
                (sampleRate = config != null ? config.getAttributeSampleRate() : (new CcmsApmConfig.BlockMonitor()).getAttributeSampleRate()) >= 100
                        ? true : sampleRate <= 0 ? false : com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sampleRate
        );

    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new BlockTask(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }
}

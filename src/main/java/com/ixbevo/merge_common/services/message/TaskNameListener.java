/*
 * A message listener that also supplies a task name, which is declared never null.
 */
package com.ixbevo.merge_common.services.message;

import org.jetbrains.annotations.NotNull;

public interface TaskNameListener extends MessageListener {

    @NotNull
    String getTaskName();
}

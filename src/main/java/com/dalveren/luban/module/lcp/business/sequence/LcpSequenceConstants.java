/*
 * Captures AppContext.isInitialized once, when the class is first initialised.
 */
package com.dalveren.luban.module.lcp.business.sequence;

import com.dalveren.luban.common.utils.context.AppContext;

public final class LcpSequenceConstants {

    public static final boolean enabled = AppContext.isInitialized;

}

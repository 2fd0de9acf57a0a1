// Stand-in for ML Kit's vision detector base (com.google.mlkit.vision.common.internal.MobileVisionBase),
// which no registry here serves: only its shared logger, under the short name the app's code reads it by.
package com.google.mlkit.vision.common.internal;

import com.google.android.gms.common.internal.GmsLogger;

public abstract class MobileVisionBase {

    public static final GmsLogger e = new GmsLogger("MobileVisionBase", "");
}

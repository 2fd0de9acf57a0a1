// Stand-in for Play Integrity (com.google.android.play.core.integrity; Google's repository only,
// not served): the factory of the integrity managers. No Play Store here: see
// StandardIntegrityManager.
package com.google.android.play.core.integrity;

import android.content.Context;

public class IntegrityManagerFactory {

    private IntegrityManagerFactory() {
    }

    public static StandardIntegrityManager createStandard(Context context) {
        return new StandardIntegrityManager.NoPlayStore();
    }
}
